/*
 * Listens for connectivity broadcasts. When the device has an active network that reports itself
 * connected, it asks RefreshToken to refresh the Firebase token with the receiving context. No
 * active network, or one that is not connected, is ignored.
 */
package com.calsarel.admin.Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.calsarel.admin.helpers.RefreshToken;

public class ConnectionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm.getActiveNetworkInfo() !=null
                && cm.getActiveNetworkInfo().isConnected()) {
            RefreshToken.refreshFirebaseToken(context);
        }
    }
}
