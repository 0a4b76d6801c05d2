/*
 * Resets the delete key's center paint alpha to 60 when its animation starts, the value
 * DeleteKeyTrailUpdater holds and then fades from, so each run starts from that same alpha.
 */
package com.dalvevan.cleaner.fctn.applock.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.dalvevan.cleaner.fctn.applock.view.PINKeyboardView.DeleteKeyView;

class DeleteKeyStartListener extends AnimatorListenerAdapter {
    final DeleteKeyView deleteKeyView;
    final PINKeyboardView keyboard;

    DeleteKeyStartListener(DeleteKeyView deleteKeyView, PINKeyboardView keyboard) {
        this.deleteKeyView = deleteKeyView;
        this.keyboard = keyboard;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        //set alpha initially
        deleteKeyView.centerPaint.setAlpha(60);
    }
}
