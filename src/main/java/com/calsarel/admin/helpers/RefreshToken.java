package com.calsarel.admin.helpers;

import android.content.Context;

import com.google.gson.Gson;
import com.calsarel.admin.BuildConfig;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * Sends the push token stored under "refreshedToken" to the signed-in user's record, as login
 * does with its fireBaseToken and deviceId, until the server has taken it ("refreshed").
 */
public abstract class RefreshToken {

    /**
     * Does nothing when the token was already sent, none is stored, or no user is signed in (the
     * next login sends it). "refreshed" is set only once the server accepts the token.
     */
    public static void refreshFirebaseToken(Context context) {
        SharedPref sharedPref = new SharedPref(context);
        String refreshedToken = sharedPref.getString("refreshedToken");
        if (sharedPref.getBoolean("refreshed", false) || refreshedToken.length() == 0
                || sharedPref.getToken().length() == 0 || sharedPref.getUserId().length() == 0)
            return;

        HashMap<String, Object> body = new HashMap<>();
        body.put("fireBaseToken", refreshedToken);
        body.put("deviceId", Utility.gettingDeviceId(context));

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .build();
        Call<ResponseBody> call = retrofit.create(TokenApi.class).updateToken(sharedPref.getToken(),
                BuildConfig.version, sharedPref.getLang(), sharedPref.getUserId(),
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(body)));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful())
                    sharedPref.putBoolean("refreshed", true);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.e("RefreshToken", t.toString());
            }
        });
    }

    interface TokenApi {
        @PUT("users/{userId}")
        Call<ResponseBody> updateToken(@Header("Authorization") String token,
                                       @Header("Version") int version,
                                       @Header("lang") String lang,
                                       @Path("userId") String userId,
                                       @Body RequestBody body);
    }
}
