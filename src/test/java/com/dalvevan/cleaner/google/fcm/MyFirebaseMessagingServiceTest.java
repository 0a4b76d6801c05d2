package com.dalvevan.cleaner.google.fcm;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.config.RemoteConfigManager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void configStateMessageMarksConfigForRefetch() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        RemoteConfigManager.setConfigStale(false);
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("OTHER", "1")));
        assertFalse(RemoteConfigManager.isConfigStale());
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("CONFIG_STATE", "1")));
        assertTrue(RemoteConfigManager.isConfigStale());
    }

    @Test
    public void newTokenSubscribesConfigPushTopic() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onNewToken("token");
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("PUSH_RC"));
    }
}
