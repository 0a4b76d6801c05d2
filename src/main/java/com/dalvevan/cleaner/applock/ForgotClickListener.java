/*
 * Click listener that calls toggleMode on its GPCAA activity; the clicked view is not examined.
 */
package com.dalvevan.cleaner.applock;

import android.view.View;

class ForgotClickListener implements View.OnClickListener {
    final GPCAA activity;

    ForgotClickListener(GPCAA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleMode();
    }
}
