/*
 * When an icon's animation ends, removes the icon from the boost view's icon container. It does
 * this only if the icon has a nonzero width and height.
 */
package com.dalvevan.cleaner.boost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

class ViewRemover extends AnimatorListenerAdapter {
    final BoostView boostView;
    final ImageView iconView;

    ViewRemover(BoostView boostView, ImageView icon) {
        this.boostView = boostView;
        this.iconView = icon;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (this.iconView.getWidth() > 0 && this.iconView.getHeight() > 0) {
            this.boostView.appIconContainer.removeView(this.iconView);
        }
    }
}
