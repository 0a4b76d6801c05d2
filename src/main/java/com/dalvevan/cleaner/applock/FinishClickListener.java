/*
 * Click listener that finishes its GPCAA activity, whatever view was clicked.
 */
package com.dalvevan.cleaner.applock;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final GPCAA activity;

    FinishClickListener(GPCAA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
