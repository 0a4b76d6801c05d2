/*
 * Reacts to Firebase Cloud Messaging: a data message containing a CONFIG_STATE key marks the
 * remote config stale through RemoteConfigManager, and each new token subscribes to the PUSH_RC
 * topic.
 */
package com.dalvevan.cleaner.google.fcm;

import app.config.RemoteConfigManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public MyFirebaseMessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only the key's presence matters; its value is ignored and other messages do nothing.
        if (remoteMessage.getData().containsKey("CONFIG_STATE")) {
            RemoteConfigManager.setConfigStale(true);
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        FirebaseMessaging.getInstance().subscribeToTopic("PUSH_RC");
    }
}
