/*
 * Drives a periodic refresh on the owner. Each message with what equal to 1 refreshes the arc
 * progress and the notification shortcut, then posts itself again.
 */
package com.dalvevan.cleaner.ui.main;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final MAA owner;

    RefreshHandler(MAA maa) {
        owner = maa;
    }
    @Override
    public void handleMessage(Message msg) {
        // Other message codes are ignored. The loop keeps going until message 1 is removed from
        // the handler.
        if (msg.what == 1) {
            owner.refreshArcProgress(false);
            owner.setupNotificationShortcut();
            // schedule the next refresh in 10 seconds
            sendEmptyMessageDelayed(1, 10000L);
        }

    }
}
