/*
 * Member management calls for a shop: list, add, edit and remove, each sent through APIHelper and
 * returning the Retrofit Call. getMembers pages by status.page and forwards both success and
 * finish to its ResponsesListener. The other three report success only. A successful edit raises
 * ShopActivity's static loadClients and loadStuff flags, and a successful removal also deletes the
 * member from Realm. On refresh each method reissues itself with the same arguments.
 */
package com.calsarel.admin.API;

import android.app.Activity;

import com.google.gson.Gson;
import com.calsarel.admin.R;
import com.calsarel.admin.activities.ShopActivity;
import com.calsarel.admin.helpers.APIHelper;
import com.calsarel.admin.helpers.ApiStatusData;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.helpers.RealmController;
import com.calsarel.admin.models.Data.Member;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

public class MemberAPI {


    public static Call<ResponseBody> getMembers(final Activity context, final Member member, final ApiStatusData status, final APIHelper.ResponsesListener responsesListener) {

        Map<String, String> map = new HashMap<>();
        // role is sent lower-cased, or as "" when the member has none; offset is the page counter
        // from status, so page 2 is sent as "2".
        map.put("role", member.getRole() != null ? member.getRole().toLowerCase() : "");
        map.put("shopId", member.getShopId());
        map.put("offset", status.page + "");

        Call<ResponseBody> call = APIHelper.getMethod(context, "members", map);
        APIHelper.handleApiResponses(context, call, new APIHelper.ApiResponseListener() {
            @Override
            public void onSuccess(String response) {

                responsesListener.onSuccess(response);

            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onRefresh() {
                MemberAPI.getMembers(context, member, status, responsesListener);
            }

            @Override
            public void onFinish() {

                // Forwarding onFinish lets the caller end its paging state; the other methods here
                // leave onFinish empty.
                responsesListener.onFinish();

            }
        });

        return call;
    }


    public static Call<ResponseBody> removeMember(final Activity context, final String id, String shopId, final APIHelper.ResponseSuccessListener listener) {

        String path = "members/" + id;

        Map<String, String> map = new HashMap<>();
        map.put("shopId", shopId);

        Call<ResponseBody> call = APIHelper.deleteMethod(context, path, map);
        APIHelper.handleApiResponses(context, call, new APIHelper.ApiResponseListener() {
            @Override
            public void onSuccess(String response) {


                // Realm is changed only after the server confirms and before the listener runs, so
                // the listener already sees the member gone locally.
                RealmController.removeMember(id);

                listener.onSuccess(response);
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onRefresh() {
                MemberAPI.removeMember(context, id, shopId, listener);
            }

            @Override
            public void onFinish() {

            }
        });
        return call;
    }

    public static Call<ResponseBody> editMember(final Activity context, final Member member, final APIHelper.ResponseSuccessListener listener) {

        Call<ResponseBody> call = APIHelper.putMethod(context, "members/" + member.getId(), RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(member)));
        APIHelper.handleApiResponses(context, call, new APIHelper.ApiResponseListener() {
            @Override
            public void onSuccess(String response) {
                // These static flags are set before the listener runs, so ShopActivity finds them
                // raised by the time control returns to it.
                ShopActivity.loadClients = true;
                ShopActivity.loadStuff = true;
                listener.onSuccess(response);
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onRefresh() {
                MemberAPI.editMember(context, member, listener);
            }

            @Override
            public void onFinish() {

            }
        });
        return call;
    }


    public static Call<ResponseBody> addMember(final Activity context, final Member member, final APIHelper.ResponseSuccessListener responseSuccessListener) {

        Call<ResponseBody> call = APIHelper.postMethod(context, "members", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(member)));
        APIHelper.handleApiResponses(context, call, new APIHelper.ApiResponseListener() {
            @Override
            public void onSuccess(String response) {
                // The caller's listener runs before the success toast is shown.
                responseSuccessListener.onSuccess(response);

                Dialogs.showToast(context.getString(R.string.added_success), context);

            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onRefresh() {

                MemberAPI.addMember(context, member, responseSuccessListener);
            }

            @Override
            public void onFinish() {

            }
        });

        return call;
    }
}
