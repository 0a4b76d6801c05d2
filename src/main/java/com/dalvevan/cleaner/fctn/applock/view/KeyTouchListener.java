/*
 * Touch listener shared by each keypad key. It switches the key's pressed state on when a finger
 * goes down and off on up, cancel or outside, and it works for both digit keys and the delete key.
 */
package com.dalvevan.cleaner.fctn.applock.view;

import android.view.MotionEvent;
import android.view.View;

class KeyTouchListener implements View.OnTouchListener {

        final PINKeyboardView keyboard;

        KeyTouchListener(PINKeyboardView keyboard) {
            this.keyboard = keyboard;
        }

        @Override
        public final boolean onTouch(View pressedKey, MotionEvent event) {

            // While the keyboard's touchable flag is false, returning true consumes the event, so
            // the key neither changes state nor reaches its click or long-click listener.
            if (!keyboard.touchable) {
                return true;
            }

            final int eventAction = event.getAction();
            if (eventAction == MotionEvent.ACTION_DOWN) {

                if (pressedKey instanceof PINKeyboardView.KeyView) {
                    ((PINKeyboardView.KeyView) pressedKey).setPressedState(true);
                } else if (pressedKey instanceof PINKeyboardView.DeleteKeyView) {
                    ((PINKeyboardView.DeleteKeyView) pressedKey).setPressedState(true);
                }

            } else if (eventAction == MotionEvent.ACTION_UP || eventAction == MotionEvent.ACTION_CANCEL || eventAction == MotionEvent.ACTION_OUTSIDE) {

                if (pressedKey instanceof PINKeyboardView.KeyView) {
                    ((PINKeyboardView.KeyView) pressedKey).setPressedState(false);
                } else if (pressedKey instanceof PINKeyboardView.DeleteKeyView) {
                    ((PINKeyboardView.DeleteKeyView) pressedKey).setPressedState(false);
                }
            }

            // Returning false leaves the event unconsumed, so the view's own handling still
            // delivers clicks and long clicks.
            return false;
        }

    }
