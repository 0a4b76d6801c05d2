/*
 * Handler on the boost activity that ends the cleaning animation. Message 0 marks cleaning as done
 * and immediately sends message 2.
 */
package com.dalvevan.cleaner.boost;

import android.os.Handler;
import android.os.Message;

class TickHandler extends Handler {
    final BSTAA activity;
    /**
     * Set only by message 0. Message 2 finishes the animation only once this is true, so a 2 that
     * arrives earlier is ignored.
     */
    boolean ready = false;

    TickHandler(BSTAA activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 0 marks the cleaning as done, 2 then finishes the animation
            case 0:
                ready = true;
                sendEmptyMessage(2);
                return;
            case 2:
                // A null animator also makes message 2 do nothing.
                if (activity.animator != null && ready) {
                    activity.animator.onCleanFinish();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
