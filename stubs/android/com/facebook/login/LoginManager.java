// Stand-in for the Facebook SDK's LoginManager (com.facebook.login). Facebook's sign-in service
// can't be had here: a login is answered, on the main thread, with the stand-in account set by the
// system properties "facebook.stub.email" and "facebook.stub.name", or as cancelled when no e-mail
// is set.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

    public static final String EMAIL_PROPERTY = "facebook.stub.email";
    public static final String NAME_PROPERTY = "facebook.stub.name";

    private static LoginManager instance;

    private CallbackManager callbackManager;

    public static synchronized LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    /** The latest registration receives the next login's answer. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.setLoginCallback(callback);
        this.callbackManager = callbackManager;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final CallbackManager target = callbackManager;
        if (target == null || target.getLoginCallback() == null) return;
        final String email = System.getProperty(EMAIL_PROPERTY);
        final String name = System.getProperty(NAME_PROPERTY);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FacebookCallback<LoginResult> callback = target.getLoginCallback();
                if (TextUtils.isEmpty(email)) callback.onCancel();
                else callback.onSuccess(new LoginResult(email, name));
            }
        });
    }
}
