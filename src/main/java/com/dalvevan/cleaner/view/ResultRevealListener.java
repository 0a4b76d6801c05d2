/*
 * When the first reveal stage ends, the result data is made visible and fades from transparent to
 * opaque over 800 ms at a linear rate. The animator is kept in resultView.pendingAnimator. A
 * ResultAnimationEndListener carries on the sequence when the fade ends.
 */
package com.dalvevan.cleaner.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

class ResultRevealListener extends AnimatorListenerAdapter {
    final ResultView resultView;

    ResultRevealListener(ResultView resultView) {
        this.resultView = resultView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Visibility is set before the fade starts; otherwise the alpha change would run on a
        // hidden view.
        resultView.resultData.setVisibility(View.VISIBLE);
        resultView.pendingAnimator = ObjectAnimator.ofFloat(resultView.resultData, "alpha", new float[]{0.0f, 1.0f});
        resultView.pendingAnimator.setInterpolator(new LinearInterpolator());
        resultView.pendingAnimator.addListener(new ResultAnimationEndListener(this));
        resultView.pendingAnimator.setDuration(800);
        resultView.pendingAnimator.start();
    }
}
