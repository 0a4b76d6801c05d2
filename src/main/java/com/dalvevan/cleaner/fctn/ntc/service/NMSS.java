/*
 * Runs as the notification listener that hands posted notifications to the NotificationCleaner
 * singleton and reacts to NotificationEntry events sent over EventBus. onCreate initializes the
 * cleaner and registers for events, and onDestroy resets the cleaner and unregisters, so events
 * are delivered only while the service exists. When the listener connects, it cancels cleanable
 * notifications already shown, records an enabled flag in preferences and posts a
 * NotificationHelper event. When unbound, it schedules the cleaner to be enabled again later.
 */
package com.dalvevan.cleaner.fctn.ntc.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.annotation.RequiresApi;

import com.dalvevan.cleaner.fctn.ntc.model.NotificationEntry;
import com.dalvevan.cleaner.fctn.ntc.model.NotificationHelper;
import com.dalvevan.cleaner.fctn.ntc.notification.NotificationCleaner;
import com.dalvevan.cleaner.uttt.CommonUtil;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NMSS extends NotificationListenerService {
    private Context context;

    public static void start(Context context) {
        context.startService(new Intent(context, NMSS.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if its process is killed after
        // being started.
        return START_STICKY;
    }

    @Override
    public void onListenerDisconnected() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.context = this;

        NotificationCleaner.getInstance().initialize();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        NotificationCleaner.getInstance().resetState();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotificationEntry event) {
        // An entry whose notification id equals STATE_TWO clears all notifications; any other
        // entry removes the single notification carried in getData.
        if (event.getNotificationId() == NotificationEntry.STATE_TWO) {
            NotificationCleaner.getInstance().clearNotifications(this);
        } else {
            NotificationCleaner.getInstance().onNotificationRemoved(this, event.getData());
        }

    }

    @Override
    public void onListenerConnected() {
        // Takes from the bar the notifications of checked apps that were posted before the listener
        // connected.
        NotificationCleaner.getInstance().cancelCleanableNotifications(this);
        // The preference and the NotificationHelper event are set only after the earlier
        // notifications have been cancelled.
        SharedPrefsManager.getInstance().putBoolean("pref_notification_cleaner_pre_enabled", true);
        EventBus.getDefault().post(new NotificationHelper());
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        NotificationCleaner.getInstance().onNotificationPosted(this, sbn);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The time passed on is a fixed number of milliseconds added to the current wall-clock
        // time.
        CommonUtil.scheduleEnableNotificationCleaner(this, System.currentTimeMillis() + 172800000);
        return super.onUnbind(intent);
    }
}
