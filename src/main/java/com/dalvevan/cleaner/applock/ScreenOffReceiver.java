package com.dalvevan.cleaner.applock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the lock screen when the system dialogs close for the Home key, so it does not stay
 * behind the launcher.
 */
class ScreenOffReceiver extends BroadcastReceiver {
    final GULAA activity;

    ScreenOffReceiver(GULAA activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("homekey".equals(intent.getStringExtra("reason"))) {
            activity.finish();
        }
    }
}
