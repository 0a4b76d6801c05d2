/*
 * Runs after the last icon flight ends: it sets the tip text to the second guide string,
 * cross-fades from the hint to the tip, and attaches LightDropListener so the light sweep follows.
 */
package com.dalvevan.cleaner.fctn.notification;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

import com.polaris.supercleaner.R;

class TipTextListener extends AnimatorListenerAdapter {

    final StaggerAnimListener parent;

    TipTextListener(StaggerAnimListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if(parent.activity.destroyed) return;
        // The format argument 3 is a fixed literal and is not read from the number of icons.
        parent.activity.tipText.setText(parent.activity.getResources().getString(R.string.notification_guide_tip2, 3));
        AnimatorSet slideIn = parent.activity.crossFadeViews(parent.activity.hintText, parent.activity.tipText);
        slideIn.addListener(new LightDropListener(this));
        slideIn.start();
    }
}
