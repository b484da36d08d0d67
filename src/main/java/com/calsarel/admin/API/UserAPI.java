/*
 * Wraps the user endpoints: searching users by email or mobile, looking up one matching user,
 * updating the signed-in user's account or language, changing the password and inviting a user.
 * Each method builds its request with APIHelper (getMethod, putMethod or postMethod) and hands the
 * call to APIHelper.handleApiResponses with an anonymous listener. PUT and POST bodies are the
 * Gson JSON of the request object. Every listener's onRefresh calls the same method again with the
 * original arguments, so a retry rebuilds and resends an identical request. The user id used in
 * the PUT paths is read from SharedPref.
 */
package com.calsarel.admin.API;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.Gson;
import com.calsarel.admin.Holders.ErrorViewHolder;
import com.calsarel.admin.R;
import com.calsarel.admin.helpers.APIHelper;
import com.calsarel.admin.helpers.ApiStatusData;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.helpers.SharedPref;
import com.calsarel.admin.helpers.Validations;
import com.calsarel.admin.models.Data.InviteUser;
import com.calsarel.admin.models.Data.User;
import com.calsarel.admin.models.requests.ChangePasswordRequest;
import com.calsarel.admin.models.responses.ErrorResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

public class UserAPI {

    /**
     * Fetches one page of users matching a single search string. The offset comes from
     * apiStatusData.page, so the caller advances that value between pages. Only success and finish
     * reach the caller's listener. The Call is returned so the caller can cancel it.
     */
    public static Call<ResponseBody> searchUsers(Activity currentActivity, String emailOrMobile, ApiStatusData apiStatusData, APIHelper.ResponsesListener listener) {
        Map<String, String> params = new HashMap<>();
        String mobile = "";
        String email = "";
        // The input is sorted by format. A valid mobile fills mobile and a valid email fills
        // email. Input matching neither sends both params as empty strings. The two checks are
        // independent, so input passing both would fill both.
        if (Validations.isValidMobile(emailOrMobile))
        mobile = emailOrMobile;
        if (Validations.isValidEmail(emailOrMobile))
        email = emailOrMobile;
        params.put("mobile",mobile);
        params.put("email", email);
        // String concatenation turns the int offset into text, for example 20 becomes "20".
        params.put("offset", apiStatusData.page+"");


        Call<ResponseBody> call = APIHelper.getMethod(currentActivity,
                "users",
                params);

        APIHelper.handleApiResponses(currentActivity, call, new APIHelper.ApiResponseListener() {
            @Override
            public void onRefresh() {
                searchUsers(currentActivity, emailOrMobile, apiStatusData,listener);
            }

            @Override
            public void onSuccess(String response) {
                    listener.onSuccess(response);
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }
        });
        return call;
    }


    /**
     * Queries the users endpoint for at most one row (limit 1, offset 0) matching the given email
     * or mobile, and also sends userId. The raw response string goes to the caller's listener. The
     * method shows a loading dialog but never closes it.
     */
    public static Call<ResponseBody> checkIsExist(Activity currentActivity, String emailOrMobile, String userId, APIHelper.ResponsesListener listener) {
        Dialogs.showLoadingDialog(currentActivity);
        Map<String, String> params = new HashMap<>();
        String mobile = "";
        String email = "";
        // Email and mobile are split exactly as in searchUsers, so input that is neither sends two
        // empty strings.
        if (Validations.isValidMobile(emailOrMobile))
            mobile= emailOrMobile;
        if (Validations.isValidEmail(emailOrMobile))
            email= emailOrMobile;
        params.put("userId",userId);
        params.put("limit",1+"");
        params.put("offset",0+"");
        params.put("mobile",mobile);
        params.put("email", email);


        Call<ResponseBody> call = APIHelper.getMethod(currentActivity,
                "users",
                params);

        APIHelper.handleApiResponses(currentActivity, call, new APIHelper.ApiResponseListener() {
            @Override
            public void onRefresh() {
                checkIsExist(currentActivity, emailOrMobile, userId, listener);
            }

            @Override
            public void onSuccess(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }
        });
        return call;
    }

    /**
     * PUTs the whole User, serialized to JSON, to users/ followed by the stored user id, behind a
     * loading dialog. The listener may be null; in that case success is simply not reported.
     */
    public static void editAccountApi(Activity currentActivity, User request,
                                      Bundle bundle, APIHelper.ResponseSuccessListener listener) {
        SharedPref sharedPref = new SharedPref(currentActivity);

        Dialogs.showLoadingDialog(currentActivity);

        Call<ResponseBody> call = APIHelper.putMethod(currentActivity,
                "users/"+sharedPref.getUserId(),
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        new Gson().toJson(request)));
        APIHelper.handleApiResponses(currentActivity,
                call,
                new APIHelper.ApiResponseListener() {
                    @Override
                    public void onRefresh() {
                        editAccountApi(currentActivity,request,bundle,listener);
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (listener != null)
                            listener.onSuccess(response);
                    }

                    @Override
                    public void onError(String error) {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
    /**
     * Sends the same PUT as editAccountApi, but with no loading dialog and no caller callback.
     */
    public static void editLangApi(Activity currentActivity, User request) {
        SharedPref sharedPref = new SharedPref(currentActivity);

        Call<ResponseBody> call = APIHelper.putMethod(currentActivity,
                "users/"+sharedPref.getUserId(),
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        new Gson().toJson(request)));

        APIHelper.handleApiResponses(currentActivity,
                call,
                new APIHelper.ApiResponseListener() {
                    @Override
                    public void onRefresh() {
                        editLangApi(currentActivity,request);
                    }

                    @Override
                    public void onSuccess(String response) {
                        SharedPref sharedPref = new SharedPref(currentActivity);
                        // The object that was sent, not the server response, becomes the stored
                        // user data, so the local copy matches what was submitted.
                        sharedPref.setUserData(request);
                    }

                    @Override
                    public void onError(String error) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
    /**
     * PUTs the serialized ChangePasswordRequest to user/password/ followed by the stored user id,
     * behind a loading dialog.
     */
    public static void changePassword(Activity currentActivity, ChangePasswordRequest request) {
        SharedPref sharedPref = new SharedPref(currentActivity);

        Dialogs.showLoadingDialog(currentActivity);

        Call<ResponseBody> call = APIHelper.putMethod(currentActivity,
                "user/password/"+sharedPref.getUserId(),
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        new Gson().toJson(request)));

        APIHelper.handleApiResponses(currentActivity,
                call,
                new APIHelper.ApiResponseListener() {
                    @Override
                    public void onRefresh() {
                        changePassword(currentActivity,request);
                    }

                    @Override
                    public void onSuccess(String response) {
                        // On success the method shows a password-changed toast, then onBackPressed
                        // closes the calling screen.
                        Dialogs.showToast(currentActivity.getResources().getString(R.string.password_changed),
                                currentActivity);
                        currentActivity.onBackPressed();
                    }

                    @Override
                    public void onError(String error) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }



    /**
     * POSTs the serialized InviteUser to invite-user. Success is forwarded to the caller's
     * listener. Errors are not forwarded; they are shown in the holder's views instead.
     */
    public static Call<ResponseBody> inviteUserApi(Activity currentActivity, InviteUser inviteUser,
                                             ErrorViewHolder holder,
                                             APIHelper.ApiResponseListener listener) {
        Dialogs.showLoadingDialog(currentActivity);

        Call<ResponseBody> call = APIHelper.postMethod(currentActivity,
                "invite-user",
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        new Gson().toJson(inviteUser)));
        APIHelper.handleApiResponses(currentActivity,
                call,
                new APIHelper.ApiResponseListener() {
                    @Override
                    public void onRefresh() {
                        inviteUserApi(currentActivity, inviteUser, holder, listener);
                    }

                    @Override
                    public void onSuccess(String response) {
                        listener.onSuccess(response);
                    }

                    @Override
                    public void onError(String error) {
                        ErrorResponse response;
                        try {
                            // The error string is parsed as an ErrorResponse, and its field map is
                            // checked for email and mobile messages. A parse failure or a null map
                            // throws into the catch, where the exception is only printed.
                            response = new Gson().fromJson(error, ErrorResponse.class);
                            if (response.getErrorMap().get("email") != null) {
                                holder.emailErrorTxv
                                        .setText(response.getErrorMap().get("email"));
                                Validations.animateEmailView(currentActivity, "",
                                        holder.emailErrorTxv, holder.emailOrMobileLayout);
                            }
                            // Both keys write into the same emailErrorTxv. When both keys are
                            // present, the mobile message is the one left visible.
                            if (response.getErrorMap().get("mobile") != null) {
                                holder.emailErrorTxv
                                        .setText(response.getErrorMap().get("mobile"));
                                Validations.animateEmailView(currentActivity, "",
                                        holder.emailErrorTxv, holder.emailOrMobileLayout);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFinish() {

                    }
                });

        return call;
    }

}
