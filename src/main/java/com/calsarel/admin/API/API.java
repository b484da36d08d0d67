/*
 * Builds the admin app's requests for report, notification and home-info data. Four static methods
 * get a GET Call from APIHelper.getMethod and hand it to APIHelper.handleApiResponses. Their
 * listener passes the body and the finish signal to the caller's ResponsesListener, and on
 * onRefresh it calls the same method again with the same arguments. readNotifications instead
 * builds its own Retrofit client and sends a PUT through NotificationApi, setting the token,
 * version and language headers itself. Paging state lives in the caller's ApiStatusData, which
 * each paged request reads at build time.
 */
package com.calsarel.admin.API;

import android.app.Activity;

import com.calsarel.admin.BuildConfig;
import com.calsarel.admin.helpers.APIHelper;
import com.calsarel.admin.helpers.ApiStatusData;
import com.calsarel.admin.helpers.Constants;
import com.calsarel.admin.helpers.SharedPref;
import com.calsarel.admin.models.responses.NotificationsResponse;
import com.calsarel.admin.models.responses.UserHomeInfoResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class API {
    /**
     * Requests one page of the turns report for a service between two dates. serviceId and the
     * dates go into the query as given, with no format check here. The Call returned is the first
     * attempt only: a repeat through onRefresh makes a new Call, and the recursive call's return
     * value is dropped.
     */
    public static Call<ResponseBody> getReportsTurns(Activity currentActivity, final String serviceId, final String fromDate, final String toDate, final ApiStatusData apiStatusData, final APIHelper.ResponsesListener listener){

        Map<String, String> params = new HashMap<>();
        // "offset" carries apiStatusData.page as it is, which the lists keep as an item count that
        // grows by a page's size. It is read when the request is built, so a repeat via onRefresh
        // sends whatever page apiStatusData holds by then.
        params.put("offset", apiStatusData.page + "");
        params.put("serviceId", serviceId);
        params.put("from", fromDate);
        params.put("to", toDate);


        // This literal is the same string as ApiUrl.REPORTS_ADMIN_TURNS, so a change to the
        // constant does not reach this request.
        Call<ResponseBody> callGet = APIHelper.getMethod(currentActivity, "reports/admin/turns", params);
        APIHelper.handleApiResponses(currentActivity, callGet, new APIHelper.ApiResponseListener() {
            @Override
            public void onRefresh() {
                getReportsTurns(currentActivity, serviceId, fromDate, toDate, apiStatusData, listener);
            }

            @Override
            public void onSuccess(String body) {
                // Only the raw body string is forwarded, so parsing it is left to the listener.
                listener.onSuccess(body);
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }

        });
        return callGet;
    }

    /**
     * Same flow as getReportsTurns, aimed at the slot report path, which equals
     * ApiUrl.REPORTS_ADMIN_SLOTS.
     */
    public static Call<ResponseBody> getReportsSlot(Activity currentActivity, final String serviceId, final String fromDate, final String toDate, final ApiStatusData apiStatusData, final APIHelper.ResponsesListener listener){

        Map<String, String> params = new HashMap<>();
        params.put("offset", apiStatusData.page + "");
        params.put("serviceId", serviceId);
        params.put("from", fromDate);
        params.put("to", toDate);

        Call<ResponseBody> callGet = APIHelper.getMethod(currentActivity, "reports/admin/slots", params);
        APIHelper.handleApiResponses(currentActivity, callGet, new APIHelper.ApiResponseListener() {
            @Override
            public void onRefresh() {
                getReportsSlot(currentActivity, serviceId, fromDate, toDate, apiStatusData, listener);
            }

            @Override
            public void onSuccess(String body) {
                listener.onSuccess(body);
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }

        });
        return callGet;
    }

    /**
     * The recipientId is read from SharedPref each time the request is built, not passed in. A
     * repeat after onRefresh therefore uses whatever id is stored by then.
     */
    public static Call<ResponseBody> getNotifications(Activity currentActivity, final ApiStatusData apiStatusData, final APIHelper.ResponsesListener listener){

        String userId = new SharedPref(currentActivity).getUserId();
        Map<String, String> params = new HashMap<>();
        params.put("offset", apiStatusData.page + "");
        params.put("recipientId", userId);

        Call<ResponseBody> callGet = APIHelper.getMethod(currentActivity, "notifications", params);
        APIHelper.handleApiResponses(currentActivity, callGet, new APIHelper.ApiResponseListener() {
            @Override
            public void onRefresh() {
                getNotifications(currentActivity, apiStatusData, listener);
            }

            @Override
            public void onSuccess(String body) {
                listener.onSuccess(body);
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }

        });
        return callGet;
    }

    /**
     * The parameter map is null because this endpoint takes no query values.
     */
    public static Call<ResponseBody> getUserInfoHome(Activity currentActivity, final APIHelper.ResponsesListener listener){

        Call<ResponseBody> callGet = APIHelper.getMethod(currentActivity, ApiUrl.USER_HOME_INFO, null);
        APIHelper.handleApiResponses(currentActivity, callGet, new APIHelper.ApiResponseListener() {
            @Override
            public void onRefresh() {
                getUserInfoHome(currentActivity, listener);
            }

            @Override
            public void onSuccess(String body) {
                listener.onSuccess(body);
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }

        });
        return callGet;
    }

    /**
     * Marks the user's notifications read. It bypasses APIHelper, so there is no onRefresh repeat,
     * and the headers are filled in here by hand.
     */
    public static void readNotifications(final Activity activity){
        // A fresh client is built on each call. Retrofit rejects a base URL that does not end in
        // '/'.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(Constants.BASE_URL)
                .build();
        String token = new SharedPref(activity).getToken();
        NotificationApi notificationApi = retrofit.create(NotificationApi.class);
        String userId = new SharedPref(activity).getUserId();
        // The Version header takes the int BuildConfig.version. @Path URL-encodes userId into the
        // last path segment.
        Call<ResponseBody> call = notificationApi.readNotifications(token, BuildConfig.version , new SharedPref(activity).getLang(), userId);
        // enqueue returns at once and runs the request in the background. Nothing about the reply
        // is passed back.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }


    /**
     * Retrofit generates this interface from its annotations. Of its three methods, only
     * readNotifications is called in this class. The other two declare Gson-parsed models as their
     * return types.
     */
    public interface NotificationApi{
        @GET("user-home-info")
        Call<UserHomeInfoResponse> getUserInfoHome(@Header("Authorization")String token, @Header("Version") int Version, @Header("lang") String lang);

        @PUT("notifications/read/{userId}")
        Call<ResponseBody> readNotifications(@Header("Authorization")String token,
                                             @Header("Version") int Version,
                                             @Header("lang") String lang,
                                             @Path("userId") String userId);

        /**
         * offset is an int here, whereas the APIHelper requests send it as a string built from
         * apiStatusData.page.
         */
        @GET("notifications")
        Call<NotificationsResponse> getNotifications(@Header("Authorization") String token,
                                                     @Header("Version") int Version,
                                                     @Header("lang") String lang,
                                                     @Query("recipientId") String userId,
                                                     @Query("offset") int offset);
    }
}
