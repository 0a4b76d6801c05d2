/*
 * When run, dims the float view's main layout to half opacity.
 */
package com.dalvevan.cleaner.floatwindow;

class DismissRunnable implements Runnable {
    final FloatBoostView view;

    DismissRunnable(FloatBoostView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.mainLayout.setAlpha(0.5F);
    }
}
