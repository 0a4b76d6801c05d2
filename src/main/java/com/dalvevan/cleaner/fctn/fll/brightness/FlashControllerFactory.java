/*
 * Chooses a flash backend for the platform: Camera2FlashController from Lollipop on, and
 * LegacyFlashController below it or when building the newer one throws. getInstance lazily creates
 * one factory on first call.
 */
package com.dalvevan.cleaner.fctn.fll.brightness;

import android.content.Context;
import android.os.Build;

import app.util.log.Logger;

public class FlashControllerFactory {
    private static FlashControllerFactory instance;

    public static FlashControllerFactory getInstance() {
        if (instance == null) {
            instance = new FlashControllerFactory();
        }
        return instance;
    }

    public FlashController createController(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return new LegacyFlashController(context);
        }
        try {
            return new Camera2FlashController(context);
        } catch (Exception e) {
            Logger.logException(e);
            return new LegacyFlashController(context);
        }
    }
}
