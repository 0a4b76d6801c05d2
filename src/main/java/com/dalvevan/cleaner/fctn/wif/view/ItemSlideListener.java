package com.dalvevan.cleaner.fctn.wif.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Spins the icon of the item that has just slid into view.
 */
class ItemSlideListener extends AnimatorListenerAdapter {
    final WifiScanItemContainerView container;

    ItemSlideListener(WifiScanItemContainerView container) {
        this.container = container;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        container.startRotation();
    }
}
