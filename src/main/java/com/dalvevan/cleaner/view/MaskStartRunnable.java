/*
 * Sets the mask view's rippleActive flag to true and then calls startRipple, so the flag is
 * already set when the ripple starts.
 */
package com.dalvevan.cleaner.view;

class MaskStartRunnable implements Runnable {

    final CommonMaskView maskView;

    MaskStartRunnable(CommonMaskView view) {
        this.maskView = view;
    }

    @Override
    public final void run() {
        this.maskView.rippleActive.set(true);
        this.maskView.startRipple();
    }
}
