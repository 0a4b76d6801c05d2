/*
 * Handles a long press by reporting the key's index to the keyboard listener, just as a tap does.
 * It then sets animation state 1002 and starts the key's pressSet rather than its pressAnimator.
 */
package com.dalvevan.cleaner.fctn.applock.view;

import android.view.View;

import com.dalvevan.cleaner.fctn.applock.view.PINKeyboardView.DeleteKeyView;
import com.dalvevan.cleaner.fctn.applock.view.PINKeyboardView.KeyView;

/**
 * Forwards long clicks to the keyboard listener and starts
 * the key's long-press animation.
 */
class KeyLongClickListener implements View.OnLongClickListener {
    final PINKeyboardView keyboard;
    final int keyIndex;

    KeyLongClickListener(PINKeyboardView keyboard, final int keyIndex) {
        this.keyboard = keyboard;
        this.keyIndex = keyIndex;
    }

    @Override
    public final boolean onLongClick(View v) {
        if(keyboard.listener != null) {
            keyboard.listener.onKeyClicked(keyIndex);
        }

        if(v instanceof KeyView) {
            KeyView pker = (KeyView) v;
            pker.animState = 1002;
            pker.pressSet.start();
        } else if(v instanceof DeleteKeyView) {
            DeleteKeyView pker = (DeleteKeyView) v;
            pker.animState = 1002;
            pker.pressSet.start();
        }

        // Returning true consumes the long click, so the view does not also deliver a regular
        // click and KeyClickListener does not report the key a second time.
        return true;
    }
}
