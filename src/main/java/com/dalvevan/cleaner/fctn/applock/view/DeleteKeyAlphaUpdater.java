/*
 * Drives the fill alpha of a pressed delete key from the animator's integer value. It also stores
 * that value in animFrame, so a later fade can scale down from the alpha actually reached.
 */
package com.dalvevan.cleaner.fctn.applock.view;

import android.animation.ValueAnimator;

import com.dalvevan.cleaner.fctn.applock.view.PINKeyboardView.DeleteKeyView;

class DeleteKeyAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
    final DeleteKeyView deleteKeyView;
    final PINKeyboardView keyboard;

    DeleteKeyAlphaUpdater(DeleteKeyView deleteKeyView, PINKeyboardView keyboard) {
        this.deleteKeyView = deleteKeyView;
        this.keyboard = keyboard;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Frames that arrive after release are ignored, so this updater stops touching the fill
        // once pressed is false.
        if(deleteKeyView.pressed) {
            deleteKeyView.animFrame = (Integer) animator.getAnimatedValue();
            deleteKeyView.fillPaint.setAlpha(deleteKeyView.animFrame);
            deleteKeyView.invalidate();
        }
    }
}
