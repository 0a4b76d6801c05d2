/*
 * Walks outer's runningApps on a background thread and, for each selected entry, posts a
 * RemoveProcessUiTask to the UI thread with that entry's index in the full list. Afterwards it
 * sends message 0 to outer's uiHandler after 500 ms; a null or empty list skips straight to that
 * message.
 */
package com.dalvevan.cleaner.boost;

import android.os.SystemClock;

import com.dalvevan.cleaner.entity.AppProcessInfo;

class KillSelectedProcessesTask implements Runnable {
    final BoostAnimCallback owner;

    KillSelectedProcessesTask(BoostAnimCallback boostAnimCallback) {
        owner = boostAnimCallback;
    }

    @Override
    public void run() {
        if (owner.outer.runningApps == null || owner.outer.runningApps.isEmpty()) {
            owner.outer.uiHandler.sendEmptyMessageDelayed(0, 500L);
            return;
        }

        AppProcessInfo info;
        for (int i = 0; i < owner.outer.runningApps.size(); i++) {
            info = owner.outer.runningApps.get(i);
            if (!info.isSelected) {
                continue;
            }
            owner.outer.runOnUiThread(new RemoveProcessUiTask(this, info, i));
            // A 300 ms pause after each selected entry spaces the icon updates; three selected
            // apps take about 900 ms before the final message.
            SystemClock.sleep(300);
        }
        owner.outer.uiHandler.sendEmptyMessageDelayed(0, 500L);
    }
}
