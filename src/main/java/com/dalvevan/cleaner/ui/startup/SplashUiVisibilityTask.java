/*
 * Applies an API-dependent system UI visibility value to the splash container view, 300 ms after
 * the action bar is hidden.
 */
package com.dalvevan.cleaner.ui.startup;

import android.annotation.SuppressLint;
import android.os.Build;

class SplashUiVisibilityTask implements Runnable{
    final SAA activity;

    SplashUiVisibilityTask(SAA activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("InlinedApi")
    public void run() {
        this.activity.containerView.setSystemUiVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 4867 : 4355);
    }
}
