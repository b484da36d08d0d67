/*
 * Turns a push message's data map into a system notification the user can tap. On Android O and
 * later it first registers the channel. It then wraps an intent to SplashActivity in a
 * PendingIntent and posts the notification under an id taken from the clock.
 */
package com.calsarel.admin.helpers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.calsarel.admin.R;
import com.calsarel.admin.activities.SplashActivity;

import java.util.Map;

/**
 * Shows a push message as a system notification. Its data gives the "title", the "message" and
 * the "type" that SplashActivity passes on when the notification is tapped.
 */
public abstract class NotificationHelper {

    private static final String CHANNEL_ID = "notifications";

    public static void sendNotification(RemoteMessage remoteMessage, Context context) {
        Map<String, String> data = remoteMessage.getData();
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android O and later drop notifications whose channel does not exist; registering the
            // same channel id again does not add a second channel.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notifications), NotificationManager.IMPORTANCE_DEFAULT));
        }

        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("type", data.get("type"));
        // The remainder keeps the id a non-negative int, e.g. 2147483650 ms gives 3. The same id
        // is both the PendingIntent request code and the notification id, so a later message gets
        // its own intent and notification rather than replacing the earlier one.
        int id = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String title = data.get("title");
        // Without a "title" the app name is shown. The message fills both the one-line text and
        // the expanded text, and auto-cancel removes the notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(title == null ? context.getString(R.string.app_name) : title)
                .setContentText(data.get("message"))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(data.get("message")))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        notificationManager.notify(id, builder.build());
    }
}
