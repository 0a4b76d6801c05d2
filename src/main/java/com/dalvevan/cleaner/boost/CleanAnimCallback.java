/*
 * Reacts to the cleaning animation's lifecycle for the boost activity. On exit it shows the result
 * and refreshes the notification and the floating window, as the animation-end path does. On
 * interruption it cancels the animator's animations unless the activity is going away.
 */
package com.dalvevan.cleaner.boost;

import android.os.AsyncTask;
import android.os.Build;

import com.dalvevan.cleaner.floatwindow.FloatManager;
import com.dalvevan.cleaner.uttt.CommonUtil;
import com.dalvevan.cleaner.uttt.ShortcutNotification;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;

class CleanAnimCallback implements app.clean.anim.CleanAnimController.CleanAnimListener {
    final BSTAA activity;

    CleanAnimCallback(BSTAA context) {
        activity = context;
    }

    @Override
    public void onExitDone() {
        if (!activity.stopped) {
            activity.showResult();
            if (SharedPrefsManager.getInstance().getBoolean("pref_key_notification_shortcut", true)) {
                new ShortcutNotification(activity.context).refreshNotification();
            }
            FloatManager.getInstance(activity.context).refresh();
        }
    }

    @Override
    public void onInterrupted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // isDestroyed exists only from API 17, so older versions check isFinishing alone.
            if (!activity.isFinishing() && !activity.isDestroyed() && activity.animator != null) {
                activity.animator.cancelAnimations();
            }
        } else if (!activity.isFinishing() && activity.animator != null) {
            activity.animator.cancelAnimations();
        }
    }

    @Override
    public void onStarted(){
        // Below Android O, ProcessKillLoop runs on the AsyncTask executor to feed icons and then
        // sends message 0 itself. From O on, only message 0 is scheduled, after a random delay of
        // 4000 to 8000 ms.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            AsyncTask.execute(new ProcessKillLoop(this));
        } else {
            activity.uiHandler.sendEmptyMessageDelayed(0, CommonUtil.randomInRange(4000, 8000));
        }
    }
}
