/*
 * First step of a boost, run at background priority. It picks a candidate process list depending
 * on whether the last boost was under two minutes ago, then either boosts that list directly or
 * asks the handler to launch a full scan.
 */
package com.dalvevan.cleaner.fctn.bst.process;

import android.content.Context;
import android.os.Process;

import com.dalvevan.cleaner.entity.AppProcessInfo;
import com.dalvevan.cleaner.uttt.AppProcessUtil;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;

import java.util.List;

class StartBoostRunnable implements Runnable {
    final BoostTaskImpl task;
    final Context context;

    StartBoostRunnable(BoostTaskImpl task, Context context) {

        this.task = task;
        this.context = context;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        List<AppProcessInfo> list;
        // boosted within the last two minutes
        if (System.currentTimeMillis()-SharedPrefsManager.getInstance().getLong("last_boost_time",0L,1)<120000L) {
            list = AppProcessUtil.getPinnedProcesses();
        } else
            list = AppProcessUtil.getForegroundProcesses();
        // A null or empty list falls back to message 0, which starts an AppProcessUtil scan
        // instead.
        if (list != null && !list.isEmpty()) {
            task.runBoost(context.getApplicationContext(), list);
        } else {
            task.handler.sendEmptyMessage(0);
        }
    }
}
