/*
 * At background priority, adds the app's package to AppProcessUtil's whitelist and then posts an
 * EmptyModel on EventBus; BSAA, when it has a scan presenter, answers that event by scanning
 * again.
 */
package com.dalvevan.cleaner.function.battery.save;

import android.os.Process;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.entity.AppInfo;
import com.dalvevan.cleaner.fctn.btr.save.model.EmptyModel;
import com.dalvevan.cleaner.uttt.AppProcessUtil;

import org.greenrobot.eventbus.EventBus;

class KillAppTask implements Runnable {
    final BILAA activity;
    final AppInfo appInfo;

    KillAppTask(BILAA activity, AppInfo appInfo) {
        this.activity = activity;
        this.appInfo = appInfo;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        AppProcessUtil.addToWhitelist(MAPP.getInstance(), appInfo.getPackageName());
        EventBus.getDefault().post(new EmptyModel());
    }
}
