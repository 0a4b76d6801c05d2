/*
 * Runs once the countdown ends and the 500 ms wait passes. If the cleaning screen still exists, it
 * shows the result and posts a ToggleHolder set to false on the default EventBus. When the
 * notification shortcut preference is on, it also disables and refreshes the shortcut
 * notification.
 */
package com.dalvevan.cleaner.fctn.junk;

import com.dalvevan.cleaner.ui.main.ToggleHolder;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.dalvevan.cleaner.uttt.ShortcutNotification;

import org.greenrobot.eventbus.EventBus;

class NotificationRunnable implements Runnable {
    final AnimationEndListener animationEndListener;

    NotificationRunnable(final AnimationEndListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }

    @Override
    public void run() {
        // The wait can outlast the activity, so a destroyed screen skips every update.
        if (!animationEndListener.activity.destroyed) {
            animationEndListener.activity.showResult();
            ToggleHolder toggleHolder = new ToggleHolder();
            toggleHolder.setValue(false);
            EventBus.getDefault().post(toggleHolder);
            //通知栏快捷方式
            if (SharedPrefsManager.getInstance().getBoolean("pref_key_notification_shortcut", true)) {
                ShortcutNotification shortcutNotification = new ShortcutNotification(animationEndListener.activity.context);
                shortcutNotification.setEnabled(false);
                shortcutNotification.refreshNotification();
            }
        }
    }
}
