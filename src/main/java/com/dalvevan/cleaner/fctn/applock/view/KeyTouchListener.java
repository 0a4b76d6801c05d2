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

            // Consuming the event while untouchable also stops the click and long-click listeners.
            if (!keyboard.touchable) {
                return true;
            }

            final int eventAction = event.getAction();
            // 0 is ACTION_DOWN. Below, 1 is ACTION_UP, 3 is ACTION_CANCEL and 4 is ACTION_OUTSIDE.
            if (eventAction == 0) {

                if (pressedKey instanceof PINKeyboardView.KeyView) {
                    ((PINKeyboardView.KeyView) pressedKey).setPressedState(true);
                } else if (pressedKey instanceof PINKeyboardView.DeleteKeyView) {
                    ((PINKeyboardView.DeleteKeyView) pressedKey).setPressedState(true);
                }

            } else if (eventAction == 1 || eventAction == 3 || eventAction == 4) {

                if (pressedKey instanceof PINKeyboardView.KeyView) {
                    ((PINKeyboardView.KeyView) pressedKey).setPressedState(false);
                } else if (pressedKey instanceof PINKeyboardView.DeleteKeyView) {
                    ((PINKeyboardView.DeleteKeyView) pressedKey).setPressedState(false);
                }
            }

            // Returning false lets the view still handle click and long-click.
            return false;
        }

    }
