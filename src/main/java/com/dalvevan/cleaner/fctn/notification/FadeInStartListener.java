/*
 * Makes a view visible as soon as its fade-in animator starts, so a hidden view appears at alpha
 * zero and then fades up. It does nothing once the activity reports destroyed.
 */
package com.dalvevan.cleaner.fctn.notification;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FadeInStartListener extends AnimatorListenerAdapter {

    final NTCSAA activity;
    final View view;

    FadeInStartListener(NTCSAA activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        if (activity.destroyed) return;
        view.setVisibility(View.VISIBLE);
    }
}
