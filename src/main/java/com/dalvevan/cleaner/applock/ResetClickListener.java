/*
 * Click listener that calls refreshInput on its GPCAA activity, whatever view was clicked.
 */
package com.dalvevan.cleaner.applock;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
    final GPCAA activity;

    ResetClickListener(GPCAA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshInput();
    }
}
