/*
 * Admin actions on single booking slots, built on APIHelper. Each method sends a PUT or GET for
 * one slot, passes the outcome to a ResponseSuccessListener and returns the Retrofit Call. In
 * updateBooking and getBookingById the slot's type picks the endpoint: "CALENDAR" slots use slot
 * paths, and any other type uses queue paths. On a refresh signal each method calls itself with
 * the same arguments; the new Call it returns never reaches the first caller.
 */
package com.calsarel.admin.API;

import android.app.Activity;

import com.google.gson.Gson;
import com.calsarel.admin.helpers.APIHelper;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.models.Data.Slot;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

public class BookingAPI {


    /**
     * action becomes a path segment: action "cancel" on slot id 7 gives admin/slots/cancel/7. The
     * whole slot is also sent as the body.
     */
    public static Call<ResponseBody> actionOnBooking(final Activity context, final Slot slot, final String action, final APIHelper.ResponseSuccessListener listener) {
        Dialogs.showLoadingDialog(context);

        Call<ResponseBody> call = APIHelper.putMethod(context, "admin/slots/" + action + "/" +
                slot.getId(), RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(slot)));
        APIHelper.handleApiResponses(context, call, new APIHelper.ApiResponseListener() {
            @Override
            public void onSuccess(String response) {

                // The listener gets an empty string, not the server reply.
                listener.onSuccess("");

            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onRefresh() {

                BookingAPI.actionOnBooking(context, slot, action, listener);

            }

            @Override
            public void onFinish() {

            }
        });

        return call;
    }

    /**
     * Shows no loading dialog. A CALENDAR slot with id 7 goes to
     * admin/slots/update-slot-products/7; any other type goes to queues/update-turn-products/7.
     */
    public static Call<ResponseBody> updateBooking(final Activity context, final Slot slot, final APIHelper.ResponseSuccessListener listener) {


        Call<ResponseBody> call = APIHelper.putMethod(context, (slot.getType().equals("CALENDAR") ?
                "admin/slots/update-slot-products/" : "queues/update-turn-products/") + "" +
                slot.getId(), RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(slot)));
        APIHelper.handleApiResponses(context, call, new APIHelper.ApiResponseListener() {
            @Override
            public void onSuccess(String response) {

                listener.onSuccess(response);

            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onRefresh() {

                BookingAPI.updateBooking(context, slot, listener);

            }

            @Override
            public void onFinish() {

            }
        });

        return call;
    }

    public static Call<ResponseBody> getBookingById(final Activity context, final Slot slot, final APIHelper.ResponseSuccessListener listener) {

        Dialogs.showLoadingDialog(context);

        Map<String, String> map = new HashMap<>();

        // The query map is empty, so only the path identifies the slot: CALENDAR id 7 gives
        // slots/7, and other types give queues/get-queue-turn-by-id/7.
        Call<ResponseBody> call = APIHelper.getMethod(context, (slot.getType().equals("CALENDAR") ?
                "slots" : "queues/get-queue-turn-by-id") + "/" +
                slot.getId(), map);
        APIHelper.handleApiResponses(context, call, new APIHelper.ApiResponseListener() {
            @Override
            public void onSuccess(String response) {

                listener.onSuccess(response);

            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onRefresh() {

                BookingAPI.getBookingById(context, slot, listener);

            }

            @Override
            public void onFinish() {

            }
        });

        return call;
    }
}
