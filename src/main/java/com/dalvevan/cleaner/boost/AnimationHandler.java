/*
 * Handles two messages for BAAA. Message 0 marks the handler ready and queues message 2. Message 2
 * calls onCleanFinish on outer's progressAnimator only once ready and only when it exists, so a
 * message 2 arriving before any message 0 is dropped.
 */
package com.dalvevan.cleaner.boost;

import android.os.Handler;
import android.os.Message;

class AnimationHandler extends Handler {
    final BAAA outer;
    boolean isReady = false;


    AnimationHandler(BAAA boostAccessibilityActivity) {
        outer = boostAccessibilityActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                isReady = true;
                sendEmptyMessage(2);
                break;
            case 2:
                if (outer.progressAnimator != null && isReady) {
                    outer.progressAnimator.onCleanFinish();
                }
                break;
        }
    }
}
