/*
 * Wraps the backend endpoints for shop services, their availabilities, exceptions, slots and
 * calendar as static methods. Each one builds a Retrofit call through APIHelper, hands it to
 * APIHelper.handleApiResponses with an anonymous listener, and returns the same call object to the
 * caller. Write bodies are serialized with Gson into a JSON RequestBody. Reads send a parameter
 * map, mostly with an offset taken from ApiStatusData.page for paging. Each anonymous listener
 * reruns its own method on onRefresh and forwards onSuccess to the caller's listener, and only the
 * get methods also forward onFinish. Service writes set static loadServices flags on ShopActivity
 * and ServicesActivity, and removeService also drops the service from local storage through
 * RealmController.
 */
package com.calsarel.admin.API;

import android.app.Activity;

import com.google.gson.Gson;
import com.calsarel.admin.R;
import com.calsarel.admin.activities.Service.ServicesActivity;
import com.calsarel.admin.activities.ShopActivity;
import com.calsarel.admin.helpers.APIHelper;
import com.calsarel.admin.helpers.ApiStatusData;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.helpers.RealmController;
import com.calsarel.admin.helpers.SharedPref;
import com.calsarel.admin.models.Data.Availability;
import com.calsarel.admin.models.Data.ExceptionService;
import com.calsarel.admin.models.Data.ServiceModel;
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

public class ServiceAPI {

    /**
     * POSTs an ExceptionService as JSON to the exceptions endpoint and passes the raw response
     * text to the caller's listener. Only onSuccess is forwarded, so callers get no finish or
     * error callback from this method.
     */
    public static Call<ResponseBody> addException(final Activity currentActivity,final ExceptionService request, final APIHelper.ApiResponseListener listener){

        // The loading dialog is shown before the call is built, and again on every retry through
        // onRefresh, because the retry calls this whole method.
        Dialogs.showLoadingDialog(currentActivity);

        // Gson serializes the whole request object, so its field names become the JSON keys the
        // endpoint receives.
        Call<ResponseBody> call = APIHelper.postMethod(currentActivity, "exceptions", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(request)));

        APIHelper.handleApiResponses(currentActivity, call, new APIHelper.ApiResponseListener() {
            @Override
            public void onRefresh() {
                // A refresh builds and sends a new call with the same arguments. The Call returned
                // by this retry is discarded, so the caller still holds the first one.
                addException(currentActivity, request, listener);
            }

            @Override
            public void onSuccess(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String error) {

            }
        });

        // The returned Call is the same object already passed to handleApiResponses.
        return call;
    }

    /**
     * Creates a service with a POST to shopServices/, which has a trailing slash unlike the
     * exceptions and availabilities paths. It marks the service lists for reload before forwarding
     * the response.
     */
    public static Call<ResponseBody> addService(final Activity currentActivity,final ServiceModel request, final APIHelper.ApiResponseListener listener){

        Dialogs.showLoadingDialog(currentActivity);

        Call<ResponseBody> call = APIHelper.postMethod(currentActivity, "shopServices/", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(request)));

        APIHelper.handleApiResponses(currentActivity, call, new APIHelper.ApiResponseListener() {
            @Override
            public void onRefresh() {
                addService(currentActivity, request, listener);
            }

            @Override
            public void onSuccess(String response) {
                // The chained assignment sets both static flags to true. They are set before the
                // caller's listener runs, so code in that listener already sees them as true.
                ShopActivity.loadServices = ServicesActivity.loadServices = true;
                listener.onSuccess(response);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String error) {

            }
        });

        return call;
    }

    /**
     * POSTs a new Availability as JSON to availabilities, with the same flow as addException: only
     * onSuccess is forwarded.
     */
    public static Call<ResponseBody> addAvailability(final Activity currentActivity,final Availability request, final APIHelper.ApiResponseListener listener){

        Dialogs.showLoadingDialog(currentActivity);

        Call<ResponseBody> call = APIHelper.postMethod(currentActivity, "availabilities", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(request)));

        APIHelper.handleApiResponses(currentActivity, call, new APIHelper.ApiResponseListener() {
            @Override
            public void onRefresh() {
                addAvailability(currentActivity, request, listener);
            }

            @Override
            public void onSuccess(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String error) {

            }
        });

        return call;
    }

    /**
     * Updates a service with a PUT to shopServices/{id}. The id comes from the request itself, so
     * getId() must be set, and a null id would appear as the text null in the path. There is no
     * caller callback.
     */
    public static Call<ResponseBody> editService(final Activity currentActivity,final ServiceModel request){

        Dialogs.showLoadingDialog(currentActivity);

        Call<ResponseBody> call = APIHelper.putMethod(currentActivity, "shopServices/" + request.getId(), RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(request)));

        APIHelper.handleApiResponses(currentActivity, call, new APIHelper.ApiResponseListener() {
            @Override
            public void onRefresh() {
                editService(currentActivity, request);
            }

            @Override
            public void onSuccess(String response) {
                // On success the method shows the edit-success toast, closes the current activity,
                // then flags both service lists for reload.
                Dialogs.showToast(currentActivity.getString(R.string.edit_success), currentActivity);
                // The toast is queued with this activity as context before finish() runs. The
                // flags that follow are static fields, so they do not depend on this activity
                // staying open.
                currentActivity.finish();
                ShopActivity.loadServices = ServicesActivity.loadServices = true;
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String error) {

            }
        });

        return call;
    }

    /**
     * PUTs an edited ExceptionService to exceptions/{id}, shows the edit-success toast, then
     * forwards the response to a ResponsesListener. onFinish is not forwarded here.
     */
    public static Call<ResponseBody> editException(final Activity currentActivity,final ExceptionService request, final APIHelper.ResponsesListener listener){

        Dialogs.showLoadingDialog(currentActivity);

        Call<ResponseBody> call = APIHelper.putMethod(currentActivity, "exceptions/" + request.getId(), RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(request)));

        APIHelper.handleApiResponses(currentActivity, call, new APIHelper.ApiResponseListener() {
            @Override
            public void onRefresh() {
                editException(currentActivity, request, listener);
            }

            @Override
            public void onSuccess(String response) {
                Dialogs.showToast(currentActivity.getString(R.string.edit_success), currentActivity);
                listener.onSuccess(response);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String error) {

            }
        });

        return call;
    }

    /**
     * Follows the same flow as editException, for an Availability at availabilities/{id}.
     */
    public static Call<ResponseBody> editAvailability(final Activity currentActivity,final Availability request, final APIHelper.ResponsesListener listener){

        Dialogs.showLoadingDialog(currentActivity);

        Call<ResponseBody> call = APIHelper.putMethod(currentActivity, "availabilities/" + request.getId(), RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(request)));

        APIHelper.handleApiResponses(currentActivity, call, new APIHelper.ApiResponseListener() {
            @Override
            public void onRefresh() {
                editAvailability(currentActivity, request, listener);
            }

            @Override
            public void onSuccess(String response) {
                Dialogs.showToast(currentActivity.getString(R.string.edit_success), currentActivity);
                listener.onSuccess(response);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String error) {

            }
        });

        return call;
    }

    /**
     * Fetches one page of a shop's services for the stored user and passes onSuccess and onFinish
     * through to the caller. No loading dialog is shown.
     */
    public static Call<ResponseBody> getServices(final Activity currentActivity, final String shopId, final ApiStatusData apiStatusData, final APIHelper.ResponsesListener listener){
        // The client id is read from SharedPref on each call, including retries, so a refresh
        // sends whatever id is stored at that moment.
        String clientId = new SharedPref(currentActivity).getUserId();

        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("clientId", clientId);
        // The page from ApiStatusData is sent as the offset parameter in text form, so page 2
        // becomes offset=2. apiStatusData is read when the call is built, so a retry sends the
        // page it holds at that time.
        params.put("offset", apiStatusData.page + "");
        Call<ResponseBody> call = APIHelper.getMethod(currentActivity, "shopServices-for-user/", params);

        APIHelper.handleApiResponses(currentActivity, call, new APIHelper.ApiResponseListener() {
            @Override
            public void onRefresh() {
                getServices(currentActivity, shopId, apiStatusData, listener);
            }

            @Override
            public void onSuccess(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFinish() {
                // Read methods forward onFinish, unlike the write methods in this class.
                listener.onFinish();
            }

            @Override
            public void onError(String error) {

            }
        });

        return call;
    }

    /**
     * Queries the same shopServices-for-user/ endpoint as getServices, but filters by productId
     * and sends neither shopId nor clientId.
     */
    public static Call<ResponseBody> getServicesByProduct(final Activity currentActivity, final String productId, final ApiStatusData apiStatusData, final APIHelper.ResponsesListener listener){
        Map<String, String> params = new HashMap<>();
        params.put("productId", productId);
        params.put("offset", apiStatusData.page + "");
        Call<ResponseBody> call = APIHelper.getMethod(currentActivity, "shopServices-for-user/", params);

        APIHelper.handleApiResponses(currentActivity, call, new APIHelper.ApiResponseListener() {
            @Override
            public void onRefresh() {
                getServicesByProduct(currentActivity, productId, apiStatusData, listener);
            }

            @Override
            public void onSuccess(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }

            @Override
            public void onError(String error) {

            }
        });

        return call;
    }

    /**
     * Lists one page of availabilities for a service, with serviceId and offset as query
     * parameters.
     */
    public static Call<ResponseBody> getAvailabilities(final Activity currentActivity, final String serviceId, final ApiStatusData apiStatusData, final APIHelper.ResponsesListener listener){
        Map<String, String> params = new HashMap<>();
        params.put("serviceId", serviceId);
        params.put("offset", apiStatusData.page + "");

        Call<ResponseBody> call = APIHelper.getMethod(currentActivity, "availabilities", params);

        APIHelper.handleApiResponses(currentActivity, call, new APIHelper.ApiResponseListener() {
            @Override
            public void onRefresh() {
                getAvailabilities(currentActivity, serviceId, apiStatusData, listener);
            }

            @Override
            public void onSuccess(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }

            @Override
            public void onError(String error) {

            }
        });
        return call;
    }

    /**
     * Uses the same paging query as getAvailabilities, against the exceptions endpoint.
     */
    public static Call<ResponseBody> getExceptions(final Activity currentActivity, final String serviceId, final ApiStatusData apiStatusData, final APIHelper.ResponsesListener listener){
        Map<String, String> params = new HashMap<>();
        params.put("serviceId", serviceId);
        params.put("offset", apiStatusData.page + "");
        Call<ResponseBody> call = APIHelper.getMethod(currentActivity, "exceptions", params);

        APIHelper.handleApiResponses(currentActivity, call, new APIHelper.ApiResponseListener() {
            @Override
            public void onRefresh() {
                getExceptions(currentActivity, serviceId, apiStatusData, listener);
            }

            @Override
            public void onSuccess(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }

            @Override
            public void onError(String error) {

            }
        });

        return call;
    }

    /**
     * DELETEs availabilities/{availabilityId} without showing a loading dialog, and forwards only
     * success to a ResponseSuccessListener.
     */
    public static Call<ResponseBody> removeAvailability(final Activity currentActivity, final String availabilityId, final APIHelper.ResponseSuccessListener listener){
        Call<ResponseBody> call = APIHelper.deleteMethod(currentActivity, "availabilities/" + availabilityId);

        APIHelper.handleApiResponses(currentActivity, call, new APIHelper.ApiResponseListener() {
            @Override
            public void onRefresh() {
                removeAvailability(currentActivity, availabilityId, listener);
            }

            @Override
            public void onSuccess(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String error) {

            }
        });

        return call;
    }

    /**
     * Works like removeAvailability, for exceptions/{exceptionId}.
     */
    public static Call<ResponseBody> removeException(final Activity currentActivity, final String exceptionId, final APIHelper.ResponseSuccessListener listener){
        Call<ResponseBody> call = APIHelper.deleteMethod(currentActivity, "exceptions/" + exceptionId);

        APIHelper.handleApiResponses(currentActivity, call, new APIHelper.ApiResponseListener() {
            @Override
            public void onRefresh() {
                removeException(currentActivity, exceptionId, listener);
            }

            @Override
            public void onSuccess(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String error) {

            }
        });

        return call;
    }

    /**
     * DELETEs a service and shows the loading dialog first, unlike the other remove methods.
     */
    public static Call<ResponseBody> removeService(final Activity currentActivity, final String serviceId, final APIHelper.ResponseSuccessListener listener){
        Dialogs.showLoadingDialog(currentActivity);
        Call<ResponseBody> call = APIHelper.deleteMethod(currentActivity, "shopServices/" + serviceId);

        APIHelper.handleApiResponses(currentActivity, call, new APIHelper.ApiResponseListener() {
            @Override
            public void onRefresh() {
                removeService(currentActivity, serviceId, listener);
            }

            @Override
            public void onSuccess(String response) {
                listener.onSuccess(response);
                // The local Realm copy is removed only after the server reports success, and only
                // after the caller's listener has returned.
                RealmController.removeService(serviceId);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String error) {

            }
        });

        return call;
    }

    /**
     * Asks the calendar endpoint for the whole local day that holds fromTime. For example,
     * fromTime 14 March 10:30 gives from = 14 March 00:00 and to = 14 March 23:59:59.999, both in the
     * device default zone. Joda's toString writes both as ISO-8601 with the offset.
     */
    public static Call<ResponseBody> getCalender(final Activity currentActivity, final DateTime fromTime, final String serviceId, final int freeSlotDuration, final APIHelper.ResponsesListener listener){
        // Requests the whole day of fromTime, from 00:00:00.000 to 23:59:59.999
        Calendar temp = Calendar.getInstance();
        // Calendar.getInstance uses the device default zone, so the fields set below are the local
        // clock reading of fromTime's instant.
        temp.setTime(new Date(fromTime.getMillis()));
        temp.set(Calendar.HOUR_OF_DAY, 0);
        temp.set(Calendar.MINUTE, 0);
        temp.set(Calendar.SECOND, 0);
        temp.set(Calendar.MILLISECOND, 0);
        // Day and month are then taken from fromTime's own fields, which are read in fromTime's
        // zone, while the year keeps the value from the default-zone conversion. Joda months run 1
        // to 12 and Calendar months run 0 to 11, so March (3) becomes 2.
        temp.set(Calendar.DAY_OF_MONTH, fromTime.getDayOfMonth());
        temp.set(Calendar.MONTH, fromTime.getMonthOfYear() - 1);
        // The Calendar's local fields become a LocalDateTime and are placed in the default zone,
        // so the result is local midnight carrying that zone's offset.
        DateTime fromDate = new LocalDateTime(temp).toDateTime(DateTimeZone.getDefault());

        temp = Calendar.getInstance();
        temp.setTime(new Date(fromTime.getMillis()));
        // The end of the day is built the same way, using a fresh Calendar so nothing from the
        // start value carries over.
        temp.set(Calendar.HOUR_OF_DAY, 23);
        temp.set(Calendar.MINUTE, 59);
        temp.set(Calendar.SECOND, 59);
        temp.set(Calendar.MILLISECOND, 999);
        temp.set(Calendar.DAY_OF_MONTH, fromTime.getDayOfMonth());
        temp.set(Calendar.MONTH, fromTime.getMonthOfYear() - 1);
        DateTime toDate = new LocalDateTime(temp.getTime()).toDateTime(DateTimeZone.getDefault());

        String fromTimeString = fromDate.toString();
        String toTimeString = toDate.toString();

        Map<String, String> params = new HashMap<>();
        params.put("serviceId", serviceId);
        params.put("from", fromTimeString);
        params.put("to", toTimeString);
        // freeSlotDuration is sent as text, so 30 becomes freeSlotDuration=30.
        params.put("freeSlotDuration", freeSlotDuration + "");

        Call<ResponseBody> call = APIHelper.getMethod(currentActivity, "calendar", params);

        APIHelper.handleApiResponses(currentActivity, call, new APIHelper.ApiResponseListener() {
            @Override
            public void onRefresh() {
                // A retry recomputes both day bounds from the same fromTime, so the timestamps
                // match the first attempt unless the default zone has changed in between.
                getCalender(currentActivity, fromTime, serviceId, freeSlotDuration, listener);
            }

            @Override
            public void onSuccess(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }

            @Override
            public void onError(String error) {

            }
        });

        return call;
    }

    /**
     * Fetches the days-of-calendar endpoint for a service without paging, and forwards both
     * success and finish.
     */
    public static Call<ResponseBody> getDaysOfCalendar(final Activity currentActivity, final String serviceId, final APIHelper.ResponsesListener listener){
        Map<String, String> params = new HashMap<>();
        params.put("serviceId", serviceId);

        Call<ResponseBody> call = APIHelper.getMethod(currentActivity, "days-of-calendar", params);

        APIHelper.handleApiResponses(currentActivity, call, new APIHelper.ApiResponseListener() {
            @Override
            public void onRefresh() {
                getDaysOfCalendar(currentActivity, serviceId, listener);
            }

            @Override
            public void onSuccess(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }

            @Override
            public void onError(String error) {

            }
        });

        return call;
    }

    /**
     * POSTs a Slot as JSON to slots with no loading dialog, and forwards only success.
     */
    public static Call<ResponseBody> addSlot(final Activity currentActivity, final Slot request, final APIHelper.ResponseSuccessListener listener){
        Call<ResponseBody> call = APIHelper.postMethod(currentActivity, "slots", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(request)));

        APIHelper.handleApiResponses(currentActivity, call, new APIHelper.ApiResponseListener() {
            @Override
            public void onRefresh() {
                addSlot(currentActivity, request, listener);
            }

            @Override
            public void onSuccess(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String error) {

            }
        });

        return call;
    }

}
