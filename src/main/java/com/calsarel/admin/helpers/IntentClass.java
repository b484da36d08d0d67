package com.calsarel.admin.helpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opens screens and outside apps. A screen gets its Bundle under the extra "data".
 */
public abstract class IntentClass {

    public static void goToActivity(Activity activity, Class<?> cls, Bundle bundle) {
        activity.startActivity(new Intent(activity, cls).putExtra("data", bundle));
    }

    /**
     * Opens the screen as the only one in a new task, so Back leaves the app from it.
     */
    public static void goToActivityAndClear(Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls).putExtra("data", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * The answer comes back to activity.onActivityResult, which reads its "data" Bundle.
     */
    public static void goToResultActivity(Activity activity, Class<?> cls, Bundle bundle) {
        activity.startActivityForResult(new Intent(activity, cls).putExtra("data", bundle), 0);
    }

    public static void sendResultToActivity(Activity activity, Bundle bundle) {
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("data", bundle));
    }

    public static void goToLink(Activity activity, String url) {
        startOutside(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void goToEmail(Activity activity, String email, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        startOutside(activity, intent);
    }

    public static void goTodialPhoneNumber(Activity activity, String phone) {
        startOutside(activity, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static void goMap(Activity activity, double lat, double lng) {
        startOutside(activity, new Intent(Intent.ACTION_VIEW,
                Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng)));
    }

    public static void goSharedata(Activity activity, String text, String subject) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        startOutside(activity, Intent.createChooser(intent, null));
    }

    /**
     * Shows the generic error toast when no app on the device can open the intent.
     */
    private static void startOutside(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Dialogs.showToast(null, activity);
        }
    }
}
