/*
 * Sets a key's center paint alpha to 60 when its animation starts, the value KeyTrailUpdater holds
 * and then fades from, so a restarted animation does not begin from an already faded alpha.
 */
package com.dalvevan.cleaner.fctn.applock.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.dalvevan.cleaner.fctn.applock.view.PINKeyboardView.KeyView;

class KeyStartListener extends AnimatorListenerAdapter {
    final KeyView keyView;
    final PINKeyboardView keyboard;

    KeyStartListener(KeyView keyView, PINKeyboardView keyboard) {
        this.keyView = keyView;
        this.keyboard = keyboard;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        //set alpha initially
        keyView.centerPaint.setAlpha(60);
    }
}
