// Stand-in for the Facebook SDK's entry point (com.facebook), part of the Facebook login stand-in:
// Facebook's sign-in service can't be had here, so there is nothing to set up.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
