package com.dalvevan.cleaner.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.Arrays;
import java.util.List;

/**
 * App-lock service started at launch. It holds the privacy-sensitive apps that the app locker
 * suggests locking; the foreground checks themselves run in ACMMSS.
 */
public class LALSS extends Service {
    public static final List<String> protectedPackages = Arrays.asList(
            "com.whatsapp", "com.facebook.katana", "com.facebook.orca", "com.instagram.android",
            "com.google.android.gm", "com.google.android.apps.photos", "com.android.gallery3d",
            "com.sec.android.gallery3d", "com.google.android.apps.messaging", "com.android.mms",
            "com.android.contacts", "com.google.android.contacts", "com.android.vending",
            "com.twitter.android", "com.snapchat.android", "org.telegram.messenger");

    public static void start(Context context) {
        try {
            context.startService(new Intent(context, LALSS.class));
        } catch (IllegalStateException e) {
            // A start from the background is refused on API 26+; ACMMSS keeps the lock running.
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
