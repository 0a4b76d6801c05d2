package com.dalvevan.cleaner.uttt;

import android.content.Context;

import com.dalvevan.cleaner.fctn.fll.brightness.FlashManager;

/**
 * Rebuilds the shortcut notification so its flashlight icon follows the flash state.
 */
class FllStatusListener implements FlashManager.FlashListener {
    private final Context context;

    FllStatusListener(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCameraRelease() {
        new ShortcutNotification(context).refreshNotification();
    }

    @Override
    public void onFlashOn() {
        new ShortcutNotification(context).refreshNotification();
    }

    @Override
    public void onFlashOff() {
        new ShortcutNotification(context).refreshNotification();
    }
}
