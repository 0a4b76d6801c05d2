/*
 * Runs when the hint slide ends and launches one fly animation per big icon toward the small icon
 * at the same index, each starting 500 ms after the one before.
 */
package com.dalvevan.cleaner.fctn.notification;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

class StaggerAnimListener extends AnimatorListenerAdapter {

    final NTCSAA activity;

    StaggerAnimListener(NTCSAA activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (activity.destroyed) return;
        for (int i = 0; i < activity.bigIcons.size(); i++) {
            // Indexes smallIcons with the same i, so it must be at least as long as bigIcons.
            AnimatorSet flyAnimator = activity.createFlyAnimator(activity.bigIcons.get(i), activity.smallIcons.get(i));
            flyAnimator.setStartDelay(i * 500);
            // With three icons the flights start at 0, 500 and 1000 ms; only the last gets
            // TipTextListener, so the next stage waits for the final flight.
            if (i == activity.bigIcons.size() - 1) {
                flyAnimator.addListener(new TipTextListener(this));
            }
            flyAnimator.start();
        }
    }
}
