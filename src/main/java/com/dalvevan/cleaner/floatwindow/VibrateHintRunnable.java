/*
 * Moves the float view to a spot centred for a 50 dp width and 154 dp above the bottom, then
 * applies the position through the view's updateLayout.
 */
package com.dalvevan.cleaner.floatwindow;

import com.dalvevan.cleaner.uttt.DensityUtils;

class VibrateHintRunnable implements Runnable {
    final FloatBoostView view;

    VibrateHintRunnable(FloatBoostView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.layoutParams.x = (DensityUtils.screenWidth(view.context) - DensityUtils.dp(view.context, 50)) / 2;
        view.layoutParams.y = DensityUtils.screenHeight(view.context) - DensityUtils.dp(view.context, 154);
        view.updateLayout(view.floatManager.getFloatView(), view.layoutParams);
    }
}
