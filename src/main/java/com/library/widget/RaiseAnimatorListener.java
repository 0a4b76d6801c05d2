package com.library.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Tells the view's listener when the count has reached its target.
 */
class RaiseAnimatorListener extends AnimatorListenerAdapter {
    final RaiseNumberTextView view;

    RaiseAnimatorListener(RaiseNumberTextView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (view.changeListener != null) {
            view.changeListener.onAnimEnd();
        }
    }
}
