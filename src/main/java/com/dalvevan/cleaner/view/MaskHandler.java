/*
 * Handles any message by calling startRipple on the mask view, ignoring the message's what and
 * contents.
 */
package com.dalvevan.cleaner.view;

import android.os.Handler;
import android.os.Message;

class MaskHandler extends Handler {

    final CommonMaskView maskView;

    MaskHandler(CommonMaskView view) {
        this.maskView = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.maskView.startRipple();
    }
}
