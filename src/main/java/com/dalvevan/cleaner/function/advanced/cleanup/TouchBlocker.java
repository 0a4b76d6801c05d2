/*
 * Touch listener that consumes every touch on the view it is set on.
 */
package com.dalvevan.cleaner.function.advanced.cleanup;

import android.view.MotionEvent;
import android.view.View;

class TouchBlocker implements View.OnTouchListener {
    TouchBlocker(SPMAA spmaa) {
        this.activity = spmaa;
    }

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        // Returning true marks each event as handled, so the view's own touch handling never
        // receives it.
        return true;
    }

    final SPMAA activity;
}
