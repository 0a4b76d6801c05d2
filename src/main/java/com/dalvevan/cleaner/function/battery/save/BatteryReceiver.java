package com.dalvevan.cleaner.function.battery.save;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps BSAA's charge level and scale current for estimateMillis.
 */
class BatteryReceiver extends BroadcastReceiver {
    final BSAA activity;

    BatteryReceiver(BSAA activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            activity.batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            activity.batteryScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        }
    }
}
