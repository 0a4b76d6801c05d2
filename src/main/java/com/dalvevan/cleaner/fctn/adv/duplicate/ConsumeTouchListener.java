/*
 * Consumes every touch it receives by returning true, so the view's own touch handling never sees
 * the event.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final NSMPAA activity;

    ConsumeTouchListener(NSMPAA nSMPAA) {
        this.activity = nSMPAA;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
