package com.calsarel.admin.API;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.calsarel.admin.Holders.ErrorViewHolder;
import com.calsarel.admin.R;
import com.calsarel.admin.activities.HomeActivity;
import com.calsarel.admin.activities.User.LoginActivity;
import com.calsarel.admin.activities.User.ResetPasswordActivity;
import com.calsarel.admin.activities.User.VerificationActivity;
import com.calsarel.admin.helpers.APIHelper;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.helpers.IntentClass;
import com.calsarel.admin.helpers.RealmController;
import com.calsarel.admin.helpers.SharedPref;
import com.calsarel.admin.helpers.Utility;
import com.calsarel.admin.helpers.Validations;
import com.calsarel.admin.models.Data.User;
import com.calsarel.admin.models.requests.ForgotPasswordRequest;
import com.calsarel.admin.models.requests.ResetPasswordRequest;
import com.calsarel.admin.models.responses.ErrorResponse;
import com.calsarel.admin.models.responses.UserResponse;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

public class AuthAPI {


    /**
     * Posts the new password to a path that embeds the token, so token "abc" gives
     * "forget-password/change-password/abc". On success the back stack is cleared and
     * LoginActivity opens with no extras, so the user must sign in again with the new password.
     */
    public static void resetPasswordApi(final Activity context, String token, final ResetPasswordRequest resetPasswordRequest) {
        Dialogs.showLoadingDialog(context);

        String path = "forget-password/change-password/" + token;

        Call<ResponseBody> call = APIHelper.postMethod(context, path, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(resetPasswordRequest)));
        APIHelper.handleApiResponses(context, call, new APIHelper.ApiResponseListener() {
            @Override
            public void onSuccess(String response) {
                IntentClass.goToActivityAndClear(context, LoginActivity.class, null);
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onRefresh() {
                // Reissues the same request with the same token and body; the recursive call shows
                // its own loading dialog.
                resetPasswordApi(context, token, resetPasswordRequest);
            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * Checks a password-reset code with the server. The single emailOrMobile string fills
     * whichever field its validator accepts, and the other field is sent as an empty string
     * instead of being left unset. For example, a valid email sets email to that value and mobile
     * to "".
     */
    public static void enterCodeApi(final Activity context, String token, String emailOrMobile, final Bundle bundle, final APIHelper.ResponseErrorListener listener) {
        Dialogs.showLoadingDialog(context);

        final ForgotPasswordRequest forgotPasswordRequest = new ForgotPasswordRequest();

        forgotPasswordRequest.setCode(token);
        forgotPasswordRequest.setEmail(Validations.isValidEmail(emailOrMobile) ? emailOrMobile : "");
        forgotPasswordRequest.setMobile(Validations.isValidMobile(emailOrMobile) ? emailOrMobile : "");

        String path = "forget-password/validate-change-password-token/" + token;

        Call<ResponseBody> call = APIHelper.postMethod(context, path, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(forgotPasswordRequest)));
        APIHelper.handleApiResponses(context, call, new APIHelper.ApiResponseListener() {
            @Override
            public void onSuccess(String response) {
                // The code is stored under "code" so ResetPasswordActivity receives it. The "" +
                // token concatenation turns a null token into the text "null" rather than leaving
                // the key out.
                bundle.putString("code", "" + token);
                IntentClass.goToActivity(context, ResetPasswordActivity.class, bundle);
                // Finishing this screen keeps it off the back stack, so Back from the reset screen
                // does not return to code entry.
                context.finish();
            }

            @Override
            public void onError(String error) {
                // Errors go to the caller's listener so the screen can show them; this method
                // wires no refresh retry.
                listener.onError(error);
            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onFinish() {

            }
        });

    }


    public static void verifyAccountApi(final Activity context, final User user, final Bundle bundle) {
        Dialogs.showLoadingDialog(context);


        user.setDeviceId(Utility.gettingDeviceId(context));
        user.setFireBaseToken(FirebaseInstanceId.getInstance().getToken());

        final String toDo = bundle.getString("toDo");

        Call<ResponseBody> call = APIHelper.postMethod(context, toDo.equals("VERIFY_EMAIL") ? "verify-email/" + user.getEmail() + "/" + user.getVerifyToken() : "verify-mobile/" + user.getMobile() + "/" + user.getVerifyToken(), RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(user)));
        APIHelper.handleApiResponses(context, call, new APIHelper.ApiResponseListener() {
            @Override
            public void onSuccess(String response) {

                // A non-null "activityName" marks an edit flow: it stores the user and sets a
                // flag, then finishes. Without it (a refused login) the reply's signed-in user is
                // stored, the stack is cleared and HomeActivity opens with the same bundle.
                final String activityName = bundle.getString("activityName");
                if (activityName != null) {
                    // In the edit flow the locally held user object is saved, not the server
                    // reply.
                    new SharedPref(context).setUserData(user);
                    final boolean isEmailVerify = activityName.equals("CHANGE_EMAIL") || toDo.equals("VERIFY_EMAIL");
                    final boolean isMobileVerify = activityName.equals("CHANGE_MOBILE") || toDo.equals("VERIFY_MOBILE");

                    if (isEmailVerify) {
                        new SharedPref(context).setIsEmailVerified(true);
                    } else if (isMobileVerify) {
                        new SharedPref(context).setIsMobileVerified(true);
                    }

                    Dialogs.showToast(context.getString(R.string.edit_success), context);
                    context.finish();
                } else {
                    new SharedPref(context).setUserData(new Gson().fromJson(response, UserResponse.class).getUser());
                    IntentClass.goToActivityAndClear(context, HomeActivity.class, bundle);
                }

            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onRefresh() {

                // Retries with the same user and bundle; the device id and Firebase token are read
                // again before the resend.
                AuthAPI.verifyAccountApi(context, user, bundle);
            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * Asks the server to resend a verification message, always on the resend-verify-email path,
     * whatever the input is. Email and mobile are checked independently, so a string neither
     * validator accepts sets neither field, and only the path carries it.
     */
    public static void resendVerifyEmailApi(final Activity context, final String emailOrMobile) {
        Dialogs.showLoadingDialog(context);


        ForgotPasswordRequest forgotPasswordRequest = new ForgotPasswordRequest();

        if (Validations.isValidEmail(emailOrMobile))
            forgotPasswordRequest.setEmail(emailOrMobile);

        if (Validations.isValidMobile(emailOrMobile))
            forgotPasswordRequest.setMobile(emailOrMobile);

        Call<ResponseBody> call = APIHelper.postMethod(context, "resend-verify-email/" + emailOrMobile, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(forgotPasswordRequest)));
        APIHelper.handleApiResponses(context, call, new APIHelper.ApiResponseListener() {
            @Override
            public void onSuccess(String response) {


                Dialogs.showToast(context.getString(R.string.send_seucces), context);

            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onRefresh() {

                AuthAPI.resendVerifyEmailApi(context, emailOrMobile);
            }

            @Override
            public void onFinish() {

            }
        });

    }


    /**
     * Works like resendVerifyEmailApi, but the path follows the input. An accepted email goes to
     * resend-verify-email/; anything else, including a string neither validator accepts, goes to
     * resend-verify-mobile/.
     */
    public static void resendVerifyApi(final Activity context, final String emailOrMobile) {
        Dialogs.showLoadingDialog(context);


        ForgotPasswordRequest forgotPasswordRequest = new ForgotPasswordRequest();

        if (Validations.isValidEmail(emailOrMobile))
            forgotPasswordRequest.setEmail(emailOrMobile);

        if (Validations.isValidMobile(emailOrMobile))
            forgotPasswordRequest.setMobile(emailOrMobile);

        Call<ResponseBody> call = APIHelper.postMethod(context, Validations.isValidEmail(emailOrMobile) ? "resend-verify-email/" + emailOrMobile : "resend-verify-mobile/" + emailOrMobile, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(forgotPasswordRequest)));
        APIHelper.handleApiResponses(context, call, new APIHelper.ApiResponseListener() {
            @Override
            public void onSuccess(String response) {


                Dialogs.showToast(context.getString(R.string.send_seucces), context);

            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onRefresh() {

                AuthAPI.resendVerifyApi(context, emailOrMobile);
            }

            @Override
            public void onFinish() {

            }
        });

    }


    /**
     * Logs in with the entered credentials plus the Firebase token and device id. Only a user
     * whose reply marks them admin is saved and taken to HomeActivity with a cleared stack. A
     * non-admin gets a toast, stays on the current screen and has nothing saved.
     */
    public static void login(final Activity context, final User user) {
        Dialogs.showLoadingDialog(context);

        //Setting Fire base token
        user.setFireBaseToken(FirebaseInstanceId.getInstance().getToken());
        //Setting device id
        user.setDeviceId(Utility.gettingDeviceId(context));


        Call<ResponseBody> call = APIHelper.postMethod(context, "login", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(user)));
        APIHelper.handleApiResponses(context, call, new APIHelper.ApiResponseListener() {
            @Override
            public void onSuccess(String response) {

                UserResponse userResponse = new Gson().fromJson(response, UserResponse.class);
                // This local shadows the user parameter; onError below still reads the parameter,
                // which holds the credentials as entered.
                final User user = userResponse.getUser();

                if (user.isAdmin()){
                    new SharedPref(context).setUserData(user);
                    IntentClass.goToActivityAndClear(context, HomeActivity.class, null);
                }else {
                    Dialogs.showToast(context.getString(R.string.you_are_not_admin), context);
                }

            }

            // Any login error hands the entered user to VerificationActivity. type is fixed at 2.
            // verifyType is 1 when a non-empty mobile was entered and 2 otherwise, so mobile null
            // or "" gives 2.
            @Override
            public void onError(String error) {
                final Bundle bundle = new Bundle();

                final int type = 2;

                final int verifyType = user.getMobile() != null && user.getMobile().length() > 0 ? 1 : 2;

                bundle.putParcelable("user", user);
                bundle.putInt("type", type);
                bundle.putInt("verifyType", verifyType);

                IntentClass.goToActivity(context, VerificationActivity.class, bundle);
            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onFinish() {

            }


        });

    }

    /**
     * Same flow as login, except the user is tagged with typeLogin "FACEBOOK" before serialization
     * and posted to the "hogen" path.
     */
    public static void facebookLogin(final Activity context, final User user) {
        Dialogs.showLoadingDialog(context);

        //Setting Type login
        user.setTypeLogin("FACEBOOK");
        //Setting Fire base token
        user.setFireBaseToken(FirebaseInstanceId.getInstance().getToken());
        //Setting device id
        user.setDeviceId(Utility.gettingDeviceId(context));


        Call<ResponseBody> call = APIHelper.postMethod(context, "hogen",
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        new Gson().toJson(user)));
        APIHelper.handleApiResponses(context, call, new APIHelper.ApiResponseListener() {
            @Override
            public void onSuccess(String response) {

                UserResponse userResponse = new Gson().fromJson(response, UserResponse.class);
                final User user = userResponse.getUser();

                if (user.isAdmin()){
                    new SharedPref(context).setUserData(user);
                    IntentClass.goToActivityAndClear(context, HomeActivity.class, null);
                }else {
                    Dialogs.showToast(context.getString(R.string.you_are_not_admin), context);
                }
            }

            // Same verification hand-off as in login, built from the user passed in, not from the
            // reply.
            @Override
            public void onError(String error) {
                final Bundle bundle = new Bundle();

                final int type = 2;

                final int verifyType = user.getMobile() != null && user.getMobile().length() > 0 ? 1 : 2;

                bundle.putParcelable("user", user);
                bundle.putInt("type", type);
                bundle.putInt("verifyType", verifyType);

                IntentClass.goToActivity(context, VerificationActivity.class, bundle);
            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * Requests a new reset token for an email or mobile. On success the caller's bundle is passed
     * unchanged to VerificationActivity, and this screen finishes so Back skips it.
     */
    public static void forgotPassword(final Activity context, final String emailOrMobile, final Bundle bundle) {
        Dialogs.showLoadingDialog(context);


        ForgotPasswordRequest forgotPasswordRequest = new ForgotPasswordRequest();

        if (Validations.isValidEmail(emailOrMobile))
            forgotPasswordRequest.setEmail(emailOrMobile);

        if (Validations.isValidMobile(emailOrMobile))
            forgotPasswordRequest.setMobile(emailOrMobile);

        Call<ResponseBody> call = APIHelper.postMethod(context, "forget-password/send-new-token", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(forgotPasswordRequest)));
        APIHelper.handleApiResponses(context, call, new APIHelper.ApiResponseListener() {
            @Override
            public void onSuccess(String response) {

                IntentClass.goToActivity(context, VerificationActivity.class, bundle);
                context.finish();

            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * Registers the user with the Firebase token and device id attached. On success the returned
     * user is saved and the stack is cleared to LoginActivity, so the new account still has to
     * sign in.
     */
    public static void signUp(final Activity context, final User user, final ErrorViewHolder errorViewHolder, Bundle bundle) {
        Dialogs.showLoadingDialog(context);

        //Setting Fire base token
        user.setFireBaseToken(FirebaseInstanceId.getInstance().getToken());
        //Setting device id
        user.setDeviceId(Utility.gettingDeviceId(context));


        Call<ResponseBody> call = APIHelper.postMethod(context, "signup", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(user)));
        APIHelper.handleApiResponses(context, call, new APIHelper.ApiResponseListener() {
            @Override
            public void onSuccess(String response) {
                UserResponse userResponse = new Gson().fromJson(response, UserResponse.class);
                final User user = userResponse.getUser();
                new SharedPref(context).setUserData(user);
                IntentClass.goToActivityAndClear(context, LoginActivity.class, null);

            }

            // The error body is parsed as ErrorResponse. Field errors for "email" and "mobile" are
            // written to the same text view, so when both are present the mobile message replaces
            // the email one. Any exception while parsing or showing them is caught, and the form
            // stays as it was.
            @Override
            public void onError(String error) {
                try {
                    ErrorResponse errorResponse = new Gson().fromJson(error, ErrorResponse.class);
                    if (errorResponse.getErrorMap().get("email") != null) {
                        errorViewHolder.emailErrorTxv.setText(errorResponse.getErrorMap().get("email"));
                        Validations.animateEmailView(context, "", errorViewHolder.emailErrorTxv, errorViewHolder.emailOrMobileLayout);
                    }

                    if (errorResponse.getErrorMap().get("mobile") != null) {
                        errorViewHolder.emailErrorTxv.setText(errorResponse.getErrorMap().get("mobile"));
                        Validations.animateEmailView(context, "", errorViewHolder.emailErrorTxv, errorViewHolder.emailOrMobileLayout);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * Posts to logout with no body.
     */
    public static void logout(final Activity context) {
        Dialogs.showLoadingDialog(context);


        Call<ResponseBody> call = APIHelper.postMethod(context, "logout", null);

        APIHelper.handleApiResponses(context, call, new APIHelper.ApiResponseListener() {
            @Override
            public void onSuccess(String response) {
                // In order: broadcast the logout action for any registered receiver, clear the
                // stack to LoginActivity, then wipe the stored user data and call
                // RealmController.clearAll.
                Intent intent = new Intent();
                intent.setAction("com.package.ACTION_LOGOUT");
                context.sendBroadcast(intent);
                IntentClass.goToActivityAndClear(context, LoginActivity.class, null);
                new SharedPref(context).clearUserData();
                RealmController.clearAll();

            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onRefresh() {

                AuthAPI.logout(context);
            }

            @Override
            public void onFinish() {

            }
        });

    }
}
