package com.dalvevan.cleaner.service;

import android.app.IntentService;
import android.content.Intent;

import com.dalvevan.cleaner.uttt.CommonUtil;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.dalvevan.cleaner.uttt.ShortcutNotification;

/**
 * Runs the boost alarms: both refresh the memory figure of the shortcut notification, and the
 * auto boost alarm sets itself again six hours on.
 */
public class BoostNotificationService extends IntentService {

    public BoostNotificationService() {
        super("BoostNotificationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (SharedPrefsManager.getInstance().getBoolean("pref_key_notification_shortcut", true)) {
            new ShortcutNotification(this).refreshNotification();
        }
        if ("com.polaris.supercleaner.action.NOTIFY_AUTO_BOOST".equals(intent.getAction())) {
            CommonUtil.scheduleAutoBoost(this, System.currentTimeMillis() + 6 * 60 * 60 * 1000);
        }
    }
}
