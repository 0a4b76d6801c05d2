/*
 * Finishes the result reveal: when the fade-in ends, it marks the result view as animated,
 * refreshes the recommend view and plays its enter animation, then starts the result view's
 * remaining animations.
 */
package com.dalvevan.cleaner.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ResultAnimationEndListener extends AnimatorListenerAdapter {
    final ResultRevealListener revealAdapter;

    ResultAnimationEndListener(ResultRevealListener adapter) {
        this.revealAdapter = adapter;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        revealAdapter.resultView.animated = true;
        revealAdapter.resultView.recommendView.refresh();
        revealAdapter.resultView.recommendView.playEnterAnimation();
        revealAdapter.resultView.startAnimations();
    }
}
