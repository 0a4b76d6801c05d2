/*
 * Handles the "no" button of CCSAA's back-press dialog: dismisses it and clears paused, so
 * AnimationRunnable resumes counting progress.
 */
package com.dalvevan.cleaner.fctn.adv.col;

import android.app.Dialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    final CCSAA activity;
    final Dialog dialog;

    DialogCancelListener(CCSAA cpuCoolerScanActivity, Dialog dialog) {
        this.activity = cpuCoolerScanActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.activity.paused = false;
    }
}
