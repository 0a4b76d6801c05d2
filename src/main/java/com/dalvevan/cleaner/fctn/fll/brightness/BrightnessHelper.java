/*
 * Reads the system screen brightness setting and applies a brightness to a single activity's
 * window, remembering the last value applied in one static field shared by all callers.
 */
package com.dalvevan.cleaner.fctn.fll.brightness;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

public class BrightnessHelper {
    private volatile static int lastBrightness;
    /**
     * Returns the SCREEN_BRIGHTNESS system setting, or 0 when the setting is not found; that
     * failure is only logged.
     */
    public static int getScreenBrightness(Context context){
        int nowBrightnessValue=0;
        ContentResolver resolver = context.getContentResolver();
        try {
            nowBrightnessValue = android.provider.Settings.System.getInt(
                    resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            app.util.log.Logger.error(e);
        }
        return nowBrightnessValue;
    }

    public static void setScreenBrightness(Activity activity, int brightness) {
        // Static cache starting at 0, shared across activities; the update is skipped only when this window already holds the value too.
        if(lastBrightness!=brightness || activity.getWindow().getAttributes().screenBrightness != (brightness <= 0 ? -1 : (brightness / 255f))) {
            WindowManager.LayoutParams localLayoutParams = activity.getWindow().getAttributes();
            // A value <= 0 restores the system default brightness
            float tmpFloat = brightness <= 0 ? -1 : (brightness / 255f);
            // Example: 128 becomes 128 / 255f, about 0.502, on the window's 0 to 1 brightness
            // scale.
            localLayoutParams.screenBrightness = tmpFloat;
            activity.getWindow().setAttributes(localLayoutParams);
            // Recorded only after setAttributes, so a repeat call with the same value on the same
            // window skips the update.
            lastBrightness = brightness;
        }
    }
}
