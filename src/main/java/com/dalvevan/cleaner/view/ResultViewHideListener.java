/*
 * Sets the result view's lottieView to GONE when the animation ends. Android also reports an end
 * after a cancel, so a cancelled animation hides the view too.
 */
package com.dalvevan.cleaner.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ResultViewHideListener extends AnimatorListenerAdapter {

        final ResultView resultView;

        ResultViewHideListener(ResultView resultView) {
            super();
            this.resultView = resultView;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            resultView.lottieView.setVisibility(View.GONE);
        }
    }
