/*
 * Handler driving two timed updates on the MCAA controller: message 0 steps a progress value up to
 * memorySize.weight, and message 1 counts threshold down once a second and then finishes.
 */
package com.dalvevan.cleaner.boost;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ProgressHandler extends Handler {
    final MCAA controller;

    ProgressHandler(MCAA controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // msg.obj must be a Float. Each step adds a twentieth of weight, so with weight
                // 100 starting at 0 the label shows 0, 5, up to 100, and the message carrying 105
                // ends the loop.
                float v = (Float) msg.obj;
                if (v <= controller.memorySize.weight) {
                    controller.updateProgressValue(v, controller.memorySize.label);
                    controller.uiHandler.sendMessage(controller.uiHandler.obtainMessage(0, v + controller.memorySize.weight / 20f));
                } else {
                    controller.uiHandler.removeMessages(0);
                }
                break;
            case 1:
                if (controller.threshold > 0) {
                    controller.timerText.setText(String.valueOf(controller.threshold));
                    controller.timerText.setVisibility(View.VISIBLE);
                    controller.threshold--;
                    // With threshold 3, the text shows 3, 2 and 1 a second apart, and the next
                    // message finishes.
                    sendEmptyMessageDelayed(1, 1000);
                } else {
                    controller.finishWithResult();
                }
                break;
        }
    }
}
