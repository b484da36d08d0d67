/*
 * Receives Firebase Cloud Messaging messages and logs the size and contents of their data payload.
 * It then posts each message to the default EventBus wrapped in a MessageEvent for subscribers,
 * and shows a notification through NotificationHelper.
 */
package com.calsarel.admin.Services;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.calsarel.admin.helpers.Logger;
import com.calsarel.admin.helpers.NotificationHelper;
import com.calsarel.admin.models.EventBusModels.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMessaging";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Logger.d(TAG, "onMessageReceived: " + remoteMessage.getData().size());

        Logger.e("dataNotif", remoteMessage.getData().toString());
        // Any exception from posting or notifying is swallowed. Because the post comes first, an
        // exception there also skips the notification.
        try { EventBus.getDefault().post(new MessageEvent(remoteMessage));
           NotificationHelper.sendNotification(remoteMessage,this);
        } catch (Exception e) {
        }
    }
}
