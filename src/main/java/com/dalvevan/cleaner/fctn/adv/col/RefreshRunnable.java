/*
 * Once usage-stats permission is granted, calls CCAA.openResult(true) and shows the shortcut
 * notification; without it the run does nothing.
 */
package com.dalvevan.cleaner.fctn.adv.col;

import com.dalvevan.cleaner.uttt.CommonUtil;

class RefreshRunnable implements Runnable {
    final CCAA activity;

    RefreshRunnable(CCAA ccaa) {
        this.activity = ccaa;
    }

    @Override
    public void run() {
        if (CommonUtil.hasUsageStatsPermission(this.activity)) {
            this.activity.openResult(true);
            this.activity.showNotificationShortcut();
        }
    }
}
