package com.calsarel.admin.models.EventBusModels;

import com.google.firebase.messaging.RemoteMessage;

/**
 * EventBus event posted for each push message received.
 */
public class MessageEvent {

    private final RemoteMessage remoteMessage;

    public MessageEvent(RemoteMessage remoteMessage) {
        this.remoteMessage = remoteMessage;
    }
}
