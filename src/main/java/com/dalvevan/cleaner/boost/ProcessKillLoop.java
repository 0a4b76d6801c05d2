/*
 * Background loop that walks the activity's boost list. For each selected process it posts a
 * ProcessKillTask to the UI thread, then sleeps 300 ms so the icons arrive one at a time.
 */
package com.dalvevan.cleaner.boost;

import android.os.SystemClock;

import com.dalvevan.cleaner.entity.AppProcessInfo;

class ProcessKillLoop implements Runnable {
    final CleanAnimCallback owner;

    ProcessKillLoop(CleanAnimCallback context) {
        owner = context;
    }

    @Override
    public void run() {
        if (owner.activity.boostList != null && !owner.activity.boostList.isEmpty()) {
            for (int i = 0; i < owner.activity.boostList.size(); i++) {
                AppProcessInfo process = (AppProcessInfo) owner.activity.boostList.get(i);
                if (process.isSelected) {
                    owner.activity.runOnUiThread(new ProcessKillTask(this, process, i));
                    SystemClock.sleep(300);
                }
            }
        }
        // Sends message 0 after 500 ms even when the list is null or empty, so the handler still
        // ends the animation.
        owner.activity.uiHandler.sendEmptyMessageDelayed(0, 500);
    }
}
