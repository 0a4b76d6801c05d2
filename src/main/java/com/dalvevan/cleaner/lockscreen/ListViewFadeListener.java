/*
 * Alpha-animation listener for the charging layout: it makes the layout visible when a fade
 * starts, and at the end it hides the layout and starts the slide-text fade.
 */
package com.dalvevan.cleaner.lockscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ListViewFadeListener extends AnimatorListenerAdapter {
    final LockScreenFragment fragment;
    ListViewFadeListener(LockScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Both callbacks do nothing unless alphaAnimStarted is set, so clearing it halts the
        // chain; FooterFadeListener performs the reverse hand-off back to the charging fade.
        if (!fragment.alphaAnimStarted) {
            return;
        }
        if (fragment.chargingLayout != null) {
            fragment.chargingLayout.setVisibility(View.INVISIBLE);
            fragment.startSlideAlpha();
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        if (fragment.alphaAnimStarted && fragment.chargingLayout != null) {
            fragment.chargingLayout.setVisibility(View.VISIBLE);
        }
    }
}
