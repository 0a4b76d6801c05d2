package com.dalvevan.cleaner.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On a remote config update, runs the auto-enable checks again so they use the new intervals.
 */
class ConfigUpdateReceiver extends BroadcastReceiver {
    private final ACMMSS service;

    ConfigUpdateReceiver(ACMMSS service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (service.handler == null) {
            return;
        }
        int[] codes = {3, 6, 13, 15};
        for (int code : codes) {
            service.handler.removeMessages(code);
            service.handler.sendEmptyMessage(code);
        }
    }
}
