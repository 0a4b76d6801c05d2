/*
 * Feeds each frame of the shrinking size animator back to the cleaning screen, so the shown size
 * counts down with it.
 */
package com.dalvevan.cleaner.fctn.junk;

import android.animation.ValueAnimator;

class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final JCNAA activity;

    AnimationUpdateListener(final JCNAA cleaningActivity) {
        activity = cleaningActivity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // Casting truncates the frame value, e.g. 1536.7 becomes 1536.
        activity.updateSize((long) value);
    }
}
