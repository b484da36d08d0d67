package com.calsarel.admin.helpers;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.calsarel.admin.BuildConfig;
import com.calsarel.admin.activities.User.BlockActivity;
import com.calsarel.admin.models.responses.BlockResponse;
import com.calsarel.admin.models.responses.ErrorResponse;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Builds the app's requests to Constants.BASE_URL and hands their answers to the listeners on the
 * main thread. Every request carries the stored token as Authorization, BuildConfig.version as
 * Version and the stored language as lang, read when the request is built.
 */
public abstract class APIHelper {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();
    private static Retrofit retrofit;
    private static String retrofitBaseUrl;

    public static Call<ResponseBody> getMethod(Activity activity, String path, Map<String, String> query) {
        SharedPref sharedPref = new SharedPref(activity);
        return service().get(path, sharedPref.getToken(), BuildConfig.version, sharedPref.getLang(),
                query == null ? new HashMap<>() : query);
    }

    /**
     * A null body is sent as an empty one.
     */
    public static Call<ResponseBody> postMethod(Activity activity, String path, RequestBody body) {
        SharedPref sharedPref = new SharedPref(activity);
        return service().post(path, sharedPref.getToken(), BuildConfig.version, sharedPref.getLang(),
                body == null ? RequestBody.create(null, new byte[0]) : body);
    }

    public static Call<ResponseBody> putMethod(Activity activity, String path, RequestBody body) {
        SharedPref sharedPref = new SharedPref(activity);
        return service().put(path, sharedPref.getToken(), BuildConfig.version, sharedPref.getLang(), body);
    }

    /**
     * The map is sent as a JSON object.
     */
    public static Call<ResponseBody> putMethod(Activity activity, String path, HashMap<String, Object> body) {
        return putMethod(activity, path, RequestBody.create(JSON, new Gson().toJson(body)));
    }

    public static Call<ResponseBody> deleteMethod(Activity activity, String path) {
        return deleteMethod(activity, path, null);
    }

    public static Call<ResponseBody> deleteMethod(Activity activity, String path, Map<String, String> query) {
        SharedPref sharedPref = new SharedPref(activity);
        return service().delete(path, sharedPref.getToken(), BuildConfig.version, sharedPref.getLang(),
                query == null ? new HashMap<>() : query);
    }

    /**
     * Sends the call. A 2xx body goes to onSuccess and any other body to onError, after its "error"
     * is shown as a toast, each followed by onFinish, after the loading dialog is dismissed. An
     * answer with "is_block" set opens BlockActivity instead. A timed-out request is handed to
     * onRefresh, which sends it again; after any other failure onFinish runs and, for a network
     * failure, the no-internet dialog shows. A cancelled call reports nothing.
     */
    public static void handleApiResponses(Activity activity, Call<ResponseBody> call, ApiResponseListener listener) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (call.isCanceled())
                    return;
                Dialogs.dismissLoadingDialog();
                String body = "";
                try {
                    ResponseBody responseBody = response.isSuccessful() ? response.body() : response.errorBody();
                    if (responseBody != null)
                        body = responseBody.string();
                } catch (IOException e) {
                    Logger.e("APIHelper", e.toString());
                }

                if (isBlocked(body)) {
                    IntentClass.goToActivityAndClear(activity, BlockActivity.class, null);
                    return;
                }

                if (response.isSuccessful())
                    listener.onSuccess(body);
                else {
                    Dialogs.showToast(error(body), activity);
                    listener.onError(body);
                }
                listener.onFinish();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (call.isCanceled())
                    return;
                Dialogs.dismissLoadingDialog();
                Logger.e("APIHelper", t.toString());
                if (t instanceof SocketTimeoutException) {
                    listener.onRefresh();
                    return;
                }
                listener.onFinish();
                // Shown after onFinish, which may dismiss an earlier no-internet dialog.
                if (t instanceof IOException)
                    Dialogs.noInternetDialog();
            }
        });
    }

    private static boolean isBlocked(String body) {
        try {
            BlockResponse blockResponse = new Gson().fromJson(body, BlockResponse.class);
            return blockResponse != null && blockResponse.getIsBlock() == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /** The answer's "error", or null when it has none. */
    private static String error(String body) {
        try {
            return new Gson().fromJson(body, ErrorResponse.class).getError();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Rebuilt when Constants.BASE_URL has changed since the last request. Answers are delivered on
     * the main thread.
     */
    private static synchronized ApiService service() {
        if (retrofit == null || !Constants.BASE_URL.equals(retrofitBaseUrl)) {
            retrofitBaseUrl = Constants.BASE_URL;
            retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.BASE_URL)
                    .client(client)
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build();
        }
        return retrofit.create(ApiService.class);
    }

    interface ApiService {
        @GET
        Call<ResponseBody> get(@Url String path, @Header("Authorization") String token,
                               @Header("Version") int version, @Header("lang") String lang,
                               @QueryMap Map<String, String> query);

        @POST
        Call<ResponseBody> post(@Url String path, @Header("Authorization") String token,
                                @Header("Version") int version, @Header("lang") String lang,
                                @Body RequestBody body);

        @PUT
        Call<ResponseBody> put(@Url String path, @Header("Authorization") String token,
                               @Header("Version") int version, @Header("lang") String lang,
                               @Body RequestBody body);

        @DELETE
        Call<ResponseBody> delete(@Url String path, @Header("Authorization") String token,
                                  @Header("Version") int version, @Header("lang") String lang,
                                  @QueryMap Map<String, String> query);
    }

    public interface ApiResponseListener {
        void onSuccess(String response);

        void onError(String error);

        /**
         * Called when the request timed out; the callers send the same request again.
         */
        void onRefresh();

        void onFinish();
    }

    public interface ResponsesListener {
        void onSuccess(String response);

        void onFinish();
    }

    public interface ResponseSuccessListener {
        void onSuccess(String response);
    }

    public interface ResponseErrorListener {
        void onError(String error);
    }
}
