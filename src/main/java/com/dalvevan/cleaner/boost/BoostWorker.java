/*
 * Runnable that lowers its thread's priority, has the MCAA controller update memory after
 * boosting, then passes a fresh copy of controller.appList to AppProcessUtil.replaceIgnoredList.
 */
package com.dalvevan.cleaner.boost;

import com.dalvevan.cleaner.uttt.AppProcessUtil;

import java.util.ArrayList;
import java.util.List;

class BoostWorker implements Runnable {
    final MCAA controller;

    BoostWorker(MCAA controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        controller.updateMemoryAfterBoost();
        List list = new ArrayList<>();
        list.addAll(controller.appList);
        AppProcessUtil.replaceIgnoredList(list);
    }
}
