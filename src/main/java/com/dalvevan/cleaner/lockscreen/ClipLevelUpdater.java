/*
 * Animator update listener that copies each animated value into a ClipDrawable's level, revealing
 * more or less of the drawable as the value moves.
 */
package com.dalvevan.cleaner.lockscreen;

import android.animation.ValueAnimator;
import android.graphics.drawable.ClipDrawable;

class ClipLevelUpdater implements ValueAnimator.AnimatorUpdateListener {
    final LockScreenFragment fragment;
    final ClipDrawable levelDrawable;

    ClipLevelUpdater(LockScreenFragment fragment, ClipDrawable levelDrawable) {
        this.fragment = fragment;
        this.levelDrawable = levelDrawable;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an integer-valued animator such as ValueAnimator.ofInt; drawable levels
        // run from 0 to 10000.
        int value = (int) animation.getAnimatedValue();
        levelDrawable.setLevel(value);
    }
}
