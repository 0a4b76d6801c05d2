/*
 * A broadcast receiver that shows the shortcut notification when the
 * "pref_key_notification_shortcut" preference is on, which it is by default.
 */
package com.dalvevan.cleaner.fctn.btr.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvevan.cleaner.uttt.ShortcutNotification;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;

public class BTRLRR extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isShowShortcutNotification = SharedPrefsManager.getInstance()
                .getBoolean("pref_key_notification_shortcut", true);
        if (isShowShortcutNotification) {
            new ShortcutNotification(context).showShortcutNotification();
        }
    }
}
