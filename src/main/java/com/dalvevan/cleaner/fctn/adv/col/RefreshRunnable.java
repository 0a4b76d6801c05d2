package com.dalvevan.cleaner.fctn.adv.col;

import lib.helper.base.UsageAccessChecker;

class RefreshRunnable implements Runnable {
    final CCAA activity;

    RefreshRunnable(CCAA ccaa) {
        this.activity = ccaa;
    }

    @Override
    public void run() {
        // Without usage access nothing happens.
        if (UsageAccessChecker.hasPermission(this.activity)) {
            this.activity.openResult(true);
            this.activity.showNotificationShortcut();
        }
    }
}
