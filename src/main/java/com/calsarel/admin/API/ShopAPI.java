/*
 * Static wrappers for shop endpoints: reading one shop, listing the stored user's shops and a
 * shop's reviews page by page, and updating a shop or its settings. Each method builds a call
 * through APIHelper and hands it to handleApiResponses with a listener that reruns the method on
 * refresh and forwards success. The read methods also forward onFinish. getShop and getAdminShops
 * read the user id from SharedPref when they are called.
 */
package com.calsarel.admin.API;

import android.app.Activity;

import com.calsarel.admin.helpers.APIHelper;
import com.calsarel.admin.helpers.ApiStatusData;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.helpers.SharedPref;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class ShopAPI {

    /**
     * GETs shops/{shopId} and adds the stored user id as the userId query parameter.
     */
    public static Call<ResponseBody> getShop(final Activity currentActivity, final String shopId, final APIHelper.ResponsesListener listener){

        String userId = new SharedPref(currentActivity).getUserId();

        String url = "shops/" + shopId;
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        Call<ResponseBody> call = APIHelper.getMethod(currentActivity, url, params);

        APIHelper.handleApiResponses(currentActivity, call, new APIHelper.ApiResponseListener() {
            @Override
            public void onRefresh() {
                getShop(currentActivity, shopId, listener);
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
     * Lists one page of shops for the stored user id from shops-for-admin. The page from
     * apiStatusData is sent as offset, so page 0 sends offset=0.
     */
    public static Call<ResponseBody> getAdminShops(final Activity currentActivity, final ApiStatusData apiStatusData, final APIHelper.ResponsesListener listener){

        String userId = new SharedPref(currentActivity).getUserId();

        String url = "shops-for-admin";
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("offset", apiStatusData.page + "");
        Call<ResponseBody> call = APIHelper.getMethod(currentActivity, url, params);

        APIHelper.handleApiResponses(currentActivity, call, new APIHelper.ApiResponseListener() {
            @Override
            public void onRefresh() {
                getAdminShops(currentActivity, apiStatusData, listener);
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
     * Reviews come from the rates endpoint, filtered by shopId and paged by offset. No user id is
     * sent.
     */
    public static Call<ResponseBody> getReviews(final Activity currentActivity, final String shopId, final ApiStatusData apiStatusData, final APIHelper.ResponsesListener listener){

        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("offset", apiStatusData.page + "");
        Call<ResponseBody> call = APIHelper.getMethod(currentActivity, "rates", params);

        APIHelper.handleApiResponses(currentActivity, call, new APIHelper.ApiResponseListener() {
            @Override
            public void onRefresh() {
                getReviews(currentActivity, shopId, apiStatusData, listener);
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
     * PUTs a map of fields to shops/{shopId}. This method returns nothing, so callers get no Call
     * handle, unlike the get methods.
     */
    public static void updateShopApi(final Activity currentActivity, final HashMap<String, Object> updateRequest, final String shopId, final APIHelper.ResponseSuccessListener listener) {

        Dialogs.showLoadingDialog(currentActivity);

        // The map is passed to APIHelper.putMethod as is, with no Gson step here, unlike the
        // RequestBody built in ServiceAPI.
        Call<ResponseBody> call = APIHelper.putMethod(currentActivity, "shops/" + shopId, updateRequest);

        APIHelper.handleApiResponses(currentActivity, call, new APIHelper.ApiResponseListener() {
            @Override
            public void onRefresh() {
                updateShopApi(currentActivity, updateRequest, shopId, listener);
            }

            @Override
            public void onSuccess(String response) {
                // A null listener is allowed, and in that case the response is dropped after the
                // helper has handled it.
                if (listener != null)
                    listener.onSuccess(response);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * Works like updateShopApi, but against admin/update-shop-settings/{shopId}. A refresh reruns
     * this method and shows the loading dialog again.
     */
    public static void updateShopSettingsApi(final Activity currentActivity, final HashMap<String, Object> updateRequest, final String shopId, final APIHelper.ResponseSuccessListener listener) {

        Dialogs.showLoadingDialog(currentActivity);

        Call<ResponseBody> call = APIHelper.putMethod(currentActivity, "admin/update-shop-settings/" + shopId, updateRequest);

        APIHelper.handleApiResponses(currentActivity, call, new APIHelper.ApiResponseListener() {
            @Override
            public void onRefresh() {
                updateShopSettingsApi(currentActivity, updateRequest, shopId, listener);
            }

            @Override
            public void onSuccess(String response) {
                if (listener != null)
                    listener.onSuccess(response);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String error) {
            }
        });
    }


}
