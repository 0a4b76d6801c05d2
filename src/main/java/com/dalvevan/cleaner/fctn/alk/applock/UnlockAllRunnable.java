/*
 * Run by AppLockManager.unlockAllInBackground on a fresh thread; afterwards checkForegroundApp
 * shows the lock screen again for each locked package the next time it comes to the foreground.
 */
package com.dalvevan.cleaner.fctn.alk.applock;

import android.os.Process;

import com.dalvevan.cleaner.entity.CommLockInfo;

import java.util.List;

/**
 * Clears the unlocked flag of every locked app, on a background thread
 *
 */
class UnlockAllRunnable implements Runnable {

    final AppLockManager manager;

    UnlockAllRunnable(AppLockManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Lowers this thread to background priority before the database pass.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        final List<CommLockInfo> infos = manager.lockInfoStore.getAllLockInfos();
        for (CommLockInfo info : infos) {
            if (info.isLocked()) {
                manager.lockInfoStore.setUnlocked(info.getPackageName(), false);
            }
        }
    }
}
