/*
 * Wraps the server's queue endpoints: slot and queue actions, adding a turn, starting a queue, and
 * reading queues, turns and slots. Each method builds a Retrofit call through APIHelper and
 * registers an anonymous listener with APIHelper.handleApiResponses, whose onRefresh reruns the
 * same method with the same arguments. The four methods that change state return nothing and pass
 * only success on. The read methods return their Call and forward completion, and getQueue and
 * getSlots forward errors as well. None of them shows a loading dialog, and getShopSlots works out
 * the bounds of the current local day before querying.
 */
package com.calsarel.admin.API;

import android.app.Activity;

import com.google.gson.Gson;
import com.calsarel.admin.helpers.APIHelper;
import com.calsarel.admin.helpers.ApiStatusData;
import com.calsarel.admin.models.Data.Slot;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

import retrofit2.Call;

public class QueueAPI
{
    public static void actionSlot(final Activity currentActivity, final String queueId, final Slot slot, final String action, final APIHelper.ResponseSuccessListener listener)
    {
        // The action string is the first path segment, so action "a", queue "q" and slot "s" give
        // "queues/a/q/s", and an empty map is sent as the body. The slot must be non-null because
        // its id is read here.
        Call<ResponseBody> call = APIHelper.putMethod(currentActivity, "queues/" + action + "/" + queueId + "/" + slot.getId(), new HashMap<String, Object>());
        APIHelper.handleApiResponses(currentActivity, call, new APIHelper.ApiResponseListener()
        {
            @Override
            public void onRefresh()
            {
                actionSlot(currentActivity, queueId, slot, action, listener);
            }

            @Override
            public void onSuccess(String response)
            {
                // The response text is dropped and the listener always gets an empty string. The
                // listener is called without a null check, so it must be non-null, unlike in
                // addTurn and actionQueue.
                listener.onSuccess("");
            }

            @Override
            public void onError(String error)
            {
            }

            @Override
            public void onFinish()
            {
            }
        });
    }

    public static void addTurn(final Activity currentActivity, final String queueId, final Slot request, final String clientId, final APIHelper.ResponseSuccessListener listener)
    {
        // A null request is replaced by a fresh Slot, so a JSON object is always posted. The
        // client id is the last path segment.
        Call<ResponseBody> call = APIHelper.postMethod(currentActivity, "queues/add-turn/" + queueId + "/" + clientId, RequestBody.create(MediaType.parse("application/json; charset=utf-8"),(new Gson()).toJson(request != null ? request : new Slot())));
        APIHelper.handleApiResponses(currentActivity, call, new APIHelper.ApiResponseListener()
        {
            @Override
            public void onRefresh()
            {
                // The retry passes the original request, which may still be null, so the
                // replacement Slot is built again.
                addTurn(currentActivity, queueId, request, clientId, listener);
            }

            @Override
            public void onSuccess(String response)
            {
                // A null listener is allowed, and the turn is then added with no callback.
                if(listener != null)
                {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(String error)
            {
            }

            @Override
            public void onFinish()
            {
            }
        });
    }

    public static void actionQueue(final Activity currentActivity, final String queueId, final String action, final APIHelper.ResponseSuccessListener listener)
    {
        // This follows the same pattern as actionSlot without the slot segment, for example
        // "queues/a/q".
        Call<ResponseBody> call = APIHelper.putMethod(currentActivity, "queues/" + action + "/" + queueId, new HashMap<String, Object>());
        APIHelper.handleApiResponses(currentActivity, call, new APIHelper.ApiResponseListener()
        {
            @Override
            public void onRefresh()
            {
                actionQueue(currentActivity, queueId, action, listener);
            }

            @Override
            public void onSuccess(String response)
            {
                if(listener != null)
                {
                    // As in actionSlot, the body of the reply is not passed on.
                    listener.onSuccess("");
                }
            }

            @Override
            public void onError(String error)
            {
            }

            @Override
            public void onFinish()
            {
            }
        });
    }

    public static void createQueue(final Activity currentActivity, final String serviceId, final APIHelper.ResponseSuccessListener listener)
    {
        // The request is posted with a null body. The reply reaches the listener re-encoded as a
        // JSON string.
        Call<ResponseBody> call = APIHelper.postMethod(currentActivity, "queues/start-new-queue/" + serviceId, null);
        APIHelper.handleApiResponses(currentActivity, call, new APIHelper.ApiResponseListener()
        {
            @Override
            public void onRefresh()
            {
                createQueue(currentActivity, serviceId, listener);
            }

            @Override
            public void onSuccess(String response)
            {
                if(listener != null)
                {
                    // For example, a reply of {"id":1} reaches the listener as the quoted text
                    // "{\"id\":1}", so it has to be read as a JSON string before its content can
                    // be parsed.
                    listener.onSuccess(new Gson().toJson(response));
                }
            }

            @Override
            public void onError(String error)
            {
            }

            @Override
            public void onFinish()
            {
            }
        });
    }

    public static Call<ResponseBody> getQueue(final Activity currentActivity, final String serviceId, final APIHelper.ApiResponseListener listener)
    {
        Map<String, String> params = new HashMap<>();
        params.put("serviceId", serviceId);
        // The two statuses travel as one comma-separated value under a single "status" key.
        params.put("status", "SERVING,PAUSED");//Get PAUSED or SERVING queues

        Call<ResponseBody> call = APIHelper.getMethod(currentActivity, "queues/get-queue", params);
        APIHelper.handleApiResponses(currentActivity, call, new APIHelper.ApiResponseListener()
        {
            @Override
            public void onRefresh()
            {
                getQueue(currentActivity, serviceId, listener);
            }

            @Override
            public void onSuccess(String response)
            {
                listener.onSuccess(response);
            }

            // This read method forwards errors to the caller's own ApiResponseListener, so the
            // caller sees all three outcomes.
            @Override
            public void onError(String error)
            {
                listener.onError(error);
            }

            @Override
            public void onFinish()
            {
                listener.onFinish();
            }
        });

        return call;
    }

    public static Call<ResponseBody> getSlots(final Activity currentActivity, final String queueId, final APIHelper.ApiResponseListener listener)
    {
        Map<String, String> params = new HashMap<>();
        params.put("queueId", queueId);
        // Results are filtered by queue id. getShopTurns uses the same endpoint and status list
        // but keys it by shop id.
        params.put("status", "WAITING,SERVING_NOW");//Get waiting and serving slots

        Call<ResponseBody> call = APIHelper.getMethod(currentActivity, "queues/get-queue-turn", params);
        APIHelper.handleApiResponses(currentActivity, call, new APIHelper.ApiResponseListener()
        {
            @Override
            public void onRefresh()
            {
                getSlots(currentActivity, queueId, listener);
            }

            @Override
            public void onSuccess(String response)
            {
                listener.onSuccess(response);
            }

            @Override
            public void onError(String error)
            {
                listener.onError(error);
            }

            @Override
            public void onFinish()
            {
                listener.onFinish();
            }
        });

        return call;
    }

    public static Call<ResponseBody> getShopSlots(Activity currentActivity, final String shopId, final ApiStatusData apiStatusData, final APIHelper.ResponsesListener listener)
    {
        // One "now" feeds both bounds, so they fall on the same day even if the clock passes
        // midnight while this runs.
        DateTime now = new DateTime();

        // Query range covers today from 00:00:00.000 to 23:59:59.999
        Calendar from = Calendar.getInstance();
        from.setTime(new Date(now.getMillis()));
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.MILLISECOND, 0);
        // Day and month are set again from Joda's now, while the year comes from the setTime
        // above. Joda months start at 1 and Calendar months at 0, hence the minus one, so Joda
        // month 3 becomes Calendar month 2.
        from.set(Calendar.DAY_OF_MONTH, now.getDayOfMonth());
        from.set(Calendar.MONTH, now.getMonthOfYear() - 1);
        // The Calendar's wall-clock fields become a LocalDateTime, which is then placed in the
        // device's default zone, giving midnight at the local offset.
        DateTime fromDT = (new LocalDateTime(from)).toDateTime(DateTimeZone.getDefault());

        Calendar to = Calendar.getInstance();
        to.setTime(new Date(now.getMillis()));
        to.set(Calendar.HOUR_OF_DAY, 23);
        to.set(Calendar.MINUTE, 59);
        to.set(Calendar.SECOND, 59);
        // With 999 milliseconds the upper bound is the last instant of the day, so a slot at
        // 23:59:59.500 still falls inside.
        to.set(Calendar.MILLISECOND, 999);
        to.set(Calendar.DAY_OF_MONTH, now.getDayOfMonth());
        to.set(Calendar.MONTH, now.getMonthOfYear() - 1);

        // The upper bound is built from a Date rather than from the Calendar itself. Both carry
        // the same local wall-clock time, so the two bounds end up in the same zone.
        DateTime toDT = (new LocalDateTime(to.getTime())).toDateTime(DateTimeZone.getDefault());

        // Joda's toString writes ISO-8601 text with milliseconds and the zone offset, which is
        // what "from" and "to" carry.
        String queryFrom = fromDT.toString();
        String queryTo = toDT.toString();

        Map<String, String> params = new HashMap<>();
        params.put("from", queryFrom);
        params.put("to", queryTo);
        params.put("shopId", shopId);
        params.put("status", "WAITING,SERVING_NOW");

        Call<ResponseBody> call = APIHelper.getMethod(currentActivity, "slots", params);
        APIHelper.handleApiResponses(currentActivity, call, new APIHelper.ApiResponseListener()
        {
            @Override
            public void onRefresh()
            {
                // The retry computes the day range again, so a rerun after midnight asks for the
                // new day.
                getShopSlots(currentActivity, shopId, apiStatusData, listener);
            }

            @Override
            public void onSuccess(String response)
            {
                listener.onSuccess(response);
            }

            // Errors are not passed to the caller's ResponsesListener; only success and completion
            // are.
            @Override
            public void onError(String error)
            {
            }

            @Override
            public void onFinish()
            {
                listener.onFinish();
            }
        });

        return call;
    }

    public static Call<ResponseBody> getShopTurns(Activity currentActivity, final String shopId, final ApiStatusData apiStatusData, final APIHelper.ResponsesListener listener)
    {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("status", "WAITING,SERVING_NOW");//Get waiting and serving slots

        // This is the same endpoint as getSlots, but it is keyed by shopId instead of queueId and
        // has no date range, unlike getShopSlots.
        Call<ResponseBody> call = APIHelper.getMethod(currentActivity, "queues/get-queue-turn", params);
        APIHelper.handleApiResponses(currentActivity, call, new APIHelper.ApiResponseListener()
        {
            @Override
            public void onRefresh()
            {
                getShopTurns(currentActivity, shopId, apiStatusData, listener);
            }

            @Override
            public void onSuccess(String response)
            {
                listener.onSuccess(response);
            }

            @Override
            public void onError(String error)
            {
            }

            @Override
            public void onFinish()
            {
                listener.onFinish();
            }
        });

        return call;
    }
}
