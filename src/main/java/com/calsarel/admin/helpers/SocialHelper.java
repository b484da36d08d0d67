package com.calsarel.admin.helpers;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.calsarel.admin.API.AuthAPI;
import com.calsarel.admin.models.Data.User;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

/**
 * Facebook sign-in: the permissions asked for, and the callback that hands a signed-in account on
 * to the server's Facebook login.
 */
public class SocialHelper {

    public static final List<String> fb_permission = Arrays.asList("public_profile", "email");

    /**
     * The Base64 SHA-1 of each of the app's signing certificates, the key hash Facebook asks for
     * when the app is registered; empty when it can't be read.
     */
    public static String printHashKey(Activity activity) {
        StringBuilder keys = new StringBuilder();
        try {
            Signature[] signatures = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures != null) {
                for (Signature signature : signatures) {
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    keys.append(Base64.encodeToString(md.digest(), Base64.NO_WRAP)).append('\n');
                }
            }
        } catch (Exception e) {
            Logger.e("printHashKey", e.toString());
        }
        return keys.toString().trim();
    }

    /**
     * On a signed-in account, logs in to the server with the account's e-mail and name.
     */
    public static void fbLoginCallback(final Activity activity, CallbackManager callbackManager) {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                User user = new User();
                user.setEmail(loginResult.getEmail());
                user.setName(loginResult.getName());
                AuthAPI.facebookLogin(activity, user);
            }

            @Override
            public void onCancel() {
                Logger.d("fbLogin", "cancelled");
            }
        });
    }
}
