/*
 * Mirror of ListViewFadeListener for the slide-unlock text: it shows the text when a fade starts,
 * and when the fade ends it hides the text and starts the charging-view fade.
 */
package com.dalvevan.cleaner.lockscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FooterFadeListener extends AnimatorListenerAdapter {
    final LockScreenFragment fragment;
    FooterFadeListener(LockScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // alphaAnimStarted gates both callbacks, so clearing it stops the hand-off to
        // startChargingAlpha and ends the alternation with ListViewFadeListener.
        if (!fragment.alphaAnimStarted) {
            return;
        }
        // When the text view is null, nothing is hidden and no next fade starts.
        if (fragment.slideUnlockText != null) {
            fragment.slideUnlockText.setVisibility(View.INVISIBLE);
            fragment.startChargingAlpha();
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        if (fragment.alphaAnimStarted && fragment.slideUnlockText != null) {
            fragment.slideUnlockText.setVisibility(View.VISIBLE);
        }
    }
}
