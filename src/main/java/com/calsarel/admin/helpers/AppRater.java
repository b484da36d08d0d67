package com.calsarel.admin.helpers;

import android.app.Activity;

import com.calsarel.admin.R;

/**
 * Asks to rate the app. Rating sets "rate_done", so the question is not asked again, and opens the
 * app's store page.
 */
public abstract class AppRater {

    public static void showRateDialog(Activity activity) {
        Dialogs.showFinishDialog(activity, activity.getString(R.string.rate_app_title),
                activity.getString(R.string.rate_app_msg), () -> {
                    new SharedPref(activity).putBoolean("rate_done", true);
                    IntentClass.goToLink(activity, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                });
    }
}
