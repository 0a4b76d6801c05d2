/*
 * Saves an optimize off the main thread: saveSelectedApps merges the checked apps into the stored
 * hibernated list, and then the protected list is replaced with every listed app, checked or not.
 * Both lists are copied in the constructor, which runs on the main thread when optimize is tapped.
 */
package com.dalvevan.cleaner.function.battery.save;

import android.os.Process;

import com.dalvevan.cleaner.entity.AppProcessInfo;
import com.dalvevan.cleaner.uttt.AppProcessUtil;

import java.util.ArrayList;

class SaveSelectionTask implements Runnable {
    final BSAA activity;
    /**
     * Copies of the checked and the listed apps, taken on the main thread, since release clears
     * the activity's lists.
     */
    private final ArrayList<AppProcessInfo> checkedApps;
    private final ArrayList<AppProcessInfo> listedApps;

    SaveSelectionTask(BSAA activity) {
        this.activity = activity;
        this.checkedApps = new ArrayList<>(activity.selectedApps);
        this.listedApps = new ArrayList<>(activity.selectableApps);
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        activity.saveSelectedApps(checkedApps);
        // allApps is a further copy, so replaceProtectedList receives a list separate from this
        // task's own field.
        ArrayList<AppProcessInfo> allApps = new ArrayList<>();
        allApps.addAll(listedApps);
        AppProcessUtil.replaceProtectedList(allApps);
    }
}
