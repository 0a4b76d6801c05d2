/*
 * Runs after the tip text cross-fade ends, sweeps the light image vertically and then hands off to
 * LightSwingListener. It reaches the activity through the TipTextListener and StaggerAnimListener
 * chain.
 */
package com.dalvevan.cleaner.fctn.notification;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.animation.AccelerateInterpolator;

class LightDropListener extends AnimatorListenerAdapter {

    final TipTextListener parent;

    LightDropListener(TipTextListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (parent.parent.activity.destroyed) return;
        // Passing 0 for both specs means unspecified size, so getMeasuredHeight returns the
        // image's natural height even before layout.
        parent.parent.activity.lightImage.measure(0, 0);
        // Keyframes run from one height above the rest position, through zero, to two heights
        // below; a 100 px image goes -100, 0, 200 over 1000 ms, speeding up.
        ObjectAnimator transAni = ObjectAnimator.ofFloat(parent.parent.activity.lightImage
                , "translationY", -parent.parent.activity.lightImage.getMeasuredHeight(), 0, parent.parent.activity.lightImage.getMeasuredHeight() * 2);
        transAni.setInterpolator(new AccelerateInterpolator());
        transAni.setDuration(1000);
        transAni.addListener(new LightSwingListener(this));
        transAni.start();
    }
}
