/*
 * Copies the animator's integer value into a pressed key's fill alpha and into animFrame, which
 * KeyFadeUpdater scales down after release.
 */
package com.dalvevan.cleaner.fctn.applock.view;

import android.animation.ValueAnimator;

import com.dalvevan.cleaner.fctn.applock.view.PINKeyboardView.KeyView;

class KeyAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
    final KeyView keyView;
    final PINKeyboardView keyboard;

    KeyAlphaUpdater(KeyView keyView, PINKeyboardView keyboard) {
        this.keyView = keyView;
        this.keyboard = keyboard;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Once the key is released these frames are skipped, leaving the last alpha reached in
        // animFrame.
        if(keyView.pressed) {
            keyView.animFrame = (Integer) animator.getAnimatedValue();
            keyView.fillPaint.setAlpha(keyView.animFrame);
            keyView.invalidate();
        }
    }
}
