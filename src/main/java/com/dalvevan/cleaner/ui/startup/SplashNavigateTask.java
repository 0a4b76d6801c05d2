package com.dalvevan.cleaner.ui.startup;

import android.content.Intent;
import android.os.Build;

import com.dalvevan.cleaner.ui.main.MAA;

/**
 * Shared by the 5 s fallback and ConfigCallback; each run starts MAA and closes the splash.
 */
class SplashNavigateTask implements Runnable{
    final SAA activity;

    SplashNavigateTask(SAA activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A config reply can still post this after the splash was destroyed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return;
        }
        activity.startActivity(new Intent(activity, MAA.class));
        // finish() goes through SAA's override, so the splash exit animation plays.
        activity.finish();
    }
}
