package com.dalvevan.cleaner.boost;

import android.os.Process;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import com.dalvevan.cleaner.fctn.bst.appinfo.AppListEvent;
import com.dalvevan.cleaner.uttt.AppProcessUtil;

class ProcessLoadTask implements Runnable {
    final BSTAA activity;

    ProcessLoadTask(BSTAA context) {
        activity = context;
    }

    @Override
    public void run() {
        // background priority
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        activity.allProcesses = AppProcessUtil.getSystemProcesses();
        // A null result becomes an empty list, so later readers of allProcesses need no null
        // check.
        if (activity.allProcesses == null) {
            activity.allProcesses = new ArrayList();
        }
        // Memory is cleaned only once: a nonzero freedMemory from an earlier run is kept.
        // AppListEvent is posted in both cases.
        if (activity.freedMemory == 0) {
            activity.freedMemory = activity.cleanMemory();
        }
        EventBus.getDefault().post(new AppListEvent());
    }
}
