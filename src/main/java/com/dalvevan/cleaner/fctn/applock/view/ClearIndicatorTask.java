/*
 * Posted by PINIndicatorView.scheduleClear, this task empties the entered digits and resets every
 * indicator dot to the default icon, working directly on the view's package-private fields.
 */
package com.dalvevan.cleaner.fctn.applock.view;

import android.widget.ImageView;

class ClearIndicatorTask implements Runnable {

    final PINIndicatorView indicatorView;

    ClearIndicatorTask(PINIndicatorView indicatorView) {
        this.indicatorView = indicatorView;
    }


    @Override
    public void run() {

        indicatorView.pinDigits.clear();

        for (ImageView drawable : indicatorView.indicators) {
            drawable.setImageResource(indicatorView.defaultIconRes);
        }

    }
}
