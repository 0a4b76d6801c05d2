/*
 * When a boost animation ends, shows the result unless the activity has been stopped. It then
 * refreshes the shortcut notification if that preference is on (it defaults to true), and always
 * refreshes the floating window.
 */
package com.dalvevan.cleaner.boost;

import android.animation.Animator;

import com.dalvevan.cleaner.floatwindow.FloatManager;
import com.dalvevan.cleaner.uttt.ShortcutNotification;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;

class AnimEndListener implements BoostView.BoostViewAnimatorListener {
    final BSTAA activity;

    AnimEndListener(BSTAA context) {
        activity = context;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (!activity.stopped) {
            activity.showResult();
            if (SharedPrefsManager.getInstance().getBoolean("pref_key_notification_shortcut", true)) {
                new ShortcutNotification(activity.context).refreshNotification();
            }
            FloatManager.getInstance(activity.context).refresh();
        }
    }
}
