package com.dalvevan.cleaner.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvevan.cleaner.fctn.btr.improve.battery.FloatWindowGuide;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;

/**
 * Stores whether power is connected under "power_status" (mode 3), read by the screen-off task.
 * Plugging in also offers the charging improvement overlay, which FloatWindowGuide shows only when
 * it is permitted and enabled.
 */
class PowerStateReceiver extends BroadcastReceiver {
    private final ACMMSS service;

    PowerStateReceiver(ACMMSS service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected = Intent.ACTION_POWER_CONNECTED.equals(intent.getAction());
        SharedPrefsManager.getInstance().putBoolean("power_status", connected, 3);
        if (connected) {
            FloatWindowGuide.getInstance(context).showOverlay();
        }
    }
}
