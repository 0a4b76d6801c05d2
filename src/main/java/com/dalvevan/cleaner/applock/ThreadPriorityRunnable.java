/*
 * Task started on a new thread by ResetPasswordRunnable that lowers its own thread's priority,
 * then stores the activity's lockMode as the lock type.
 */
package com.dalvevan.cleaner.applock;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.fctn.alk.applock.AppLockManager;

class ThreadPriorityRunnable implements Runnable {
    final ResetPasswordRunnable task;

    ThreadPriorityRunnable(ResetPasswordRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        AppLockManager.setLockType(MAPP.getInstance(), task.activity.lockMode);
    }
}
