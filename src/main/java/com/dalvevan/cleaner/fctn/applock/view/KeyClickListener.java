/*
 * Handles a tap on one keyboard key: it reports the key's fixed index to the keyboard's listener,
 * if one is set, then marks the key view with state 1001 and starts its pressAnimator.
 */
package com.dalvevan.cleaner.fctn.applock.view;

import android.view.View;

import com.dalvevan.cleaner.fctn.applock.view.PINKeyboardView.DeleteKeyView;
import com.dalvevan.cleaner.fctn.applock.view.PINKeyboardView.KeyView;

/**
 * Forwards click events to the keyboard listener.
 */
class KeyClickListener implements View.OnClickListener {
    final PINKeyboardView keyboard;
    final int keyIndex;

    KeyClickListener(PINKeyboardView keyboard, int keyIndex) {
        this.keyboard = keyboard;
        this.keyIndex = keyIndex;
    }

    @Override
    public void onClick(View v) {
        // The listener is optional; when it is null the tap is not reported but the key still
        // animates.
        if(keyboard.listener != null) {
            keyboard.listener.onKeyClicked(keyIndex);
        }

        //update state
        if(v instanceof KeyView) {
            KeyView pker = (KeyView) v;
            pker.animState = 1001;
            pker.pressAnimator.start();
        } else if(v instanceof DeleteKeyView) {
            DeleteKeyView pker = (DeleteKeyView) v;
            pker.animState = 1001;
            pker.pressAnimator.start();
        }
    }
}
