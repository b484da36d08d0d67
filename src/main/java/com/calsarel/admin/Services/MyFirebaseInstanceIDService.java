package com.calsarel.admin.Services;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.calsarel.admin.helpers.Logger;
import com.calsarel.admin.helpers.RefreshToken;
import com.calsarel.admin.helpers.SharedPref;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseInstanceIDSer";

    /**
     * Called when the InstanceID token is generated or updated.
     */
    @Override
    public void onTokenRefresh() {
        // The token can be null if it is not yet available. It is still logged and stored as is.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Logger.d(TAG, "Refreshed token: " + refreshedToken);

        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Stores the new token, marks it as not yet sent and triggers the refresh.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        // The "refreshed" flag is cleared before the new token is written, so the new token is
        // never stored while still marked as sent.
        new SharedPref(this).putBoolean("refreshed", false);
        new SharedPref(this).putString("refreshedToken",
                token);
        RefreshToken.refreshFirebaseToken(this);
    }
}
