/*
 * Runnable that ends a GPCAA activity's password step. With resetEnabled it only shows a success
 * toast. Otherwise it posts an EventBase and then either opens ALPTAA or starts ALKAA and marks
 * app lock as enabled. In both cases it saves the lock mode on a new thread and finishes the
 * activity.
 */
package com.dalvevan.cleaner.applock;

import android.content.Intent;

import com.dalvevan.cleaner.uttt.ToastUtils;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.fctn.alk.applock.AppLockManager;
import com.dalvevan.cleaner.fctn.alk.event.EventBase;
import com.dalvevan.cleaner.uttt.CommonUtil;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.polaris.supercleaner.R;

import org.greenrobot.eventbus.EventBus;

class ResetPasswordRunnable implements Runnable {
    final GPCAA activity;

    ResetPasswordRunnable(GPCAA activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.resetEnabled) {
            ToastUtils.show(MAPP.getInstance(), R.string.reset_success, false);
        } else {
            EventBus.getDefault().post(new EventBase());
            // ALPTAA opens only when usage-stats permission is missing and usage access is
            // supported; on devices without that support the lock is enabled directly.
            if (!CommonUtil.hasUsageStatsPermission(activity.context) && CommonUtil.isUsageAccessSupported(activity.context)) {
                activity.openActivity(ALPTAA.class);
            } else {
                Intent intent = new Intent(activity.context, ALKAA.class);
                intent.putExtra("extra_from", "from_create_pwd");
                activity.startActivity(intent);
                new AppLockManager(MAPP.getInstance()).postEnabledLockEvent();
                SharedPrefsManager.getInstance().putBoolean("app_lock_state", true);
            }
        }
        // ThreadPriorityRunnable reaches lockMode through this object's activity field, so the
        // value is read on the new thread, possibly after finish.
        new Thread(new ThreadPriorityRunnable(this)).start();
        activity.finish();
    }
}
