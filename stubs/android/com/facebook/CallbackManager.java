// Stand-in for the Facebook SDK's CallbackManager (com.facebook), part of the Facebook login
// stand-in. It holds the login callback registered through LoginManager; the stand-in login answers
// it directly, so no activity result is ever its own.
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginResult;

public class CallbackManager {

    private FacebookCallback<LoginResult> loginCallback;

    private CallbackManager() {
    }

    /** Returns true when the result belonged to a Facebook login; the stand-in starts no activity. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void setLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    public FacebookCallback<LoginResult> getLoginCallback() {
        return loginCallback;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
