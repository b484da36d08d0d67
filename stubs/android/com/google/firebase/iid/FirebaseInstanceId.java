// Stand-in for Firebase Instance ID (com.google.firebase.iid), which needs Google's push service.
// The token is made on the device once and kept in SharedPreferences.
package com.google.firebase.iid;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final String PREFS = "firebase_instance_id";
    private static final String KEY_TOKEN = "token";
    private static FirebaseInstanceId instance;

    private String token;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) instance = new FirebaseInstanceId();
        return instance;
    }

    /**
     * Returns the kept token, making and keeping one the first time. A new token is announced to
     * the app's instance id service, as Google's service does.
     */
    public synchronized String getToken() {
        if (token != null) return token;
        Context context = currentApplication();
        SharedPreferences prefs = context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        token = prefs == null ? null : prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            if (prefs != null) {
                prefs.edit().putString(KEY_TOKEN, token).apply();
                context.startService(new Intent(FirebaseInstanceIdService.ACTION_TOKEN_REFRESH)
                        .setPackage(context.getPackageName()));
            }
        }
        return token;
    }

    /** The running application; Google's library finds it through its own start-up provider. */
    private static Context currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
