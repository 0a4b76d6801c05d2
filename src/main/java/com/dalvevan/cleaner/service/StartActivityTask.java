package com.dalvevan.cleaner.service;

import android.content.Intent;

import app.util.log.Logger;

/**
 * Opens the screen-off feature screen, found by its action inside this app.
 */
class StartActivityTask implements Runnable {
    static final String ACTION_SCREEN = "com.polaris.supercleaner.action.SCREEN_FEATURE";
    private final ACMMSS service;

    StartActivityTask(ACMMSS service) {
        this.service = service;
    }

    @Override
    public void run() {
        Intent intent = new Intent(ACTION_SCREEN);
        intent.setPackage(service.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        try {
            service.startActivity(intent);
        } catch (Exception e) {
            Logger.logError("ACMMSS", e.getMessage());
        }
    }
}
