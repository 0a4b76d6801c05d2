/*
 * Handles the "yes" button of CCSAA's back-press dialog: removes what-0 messages from the
 * activity's handler, dismisses the dialog and leaves the scan.
 */
package com.dalvevan.cleaner.fctn.adv.col;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.dalvevan.cleaner.ui.main.MAA;

class DialogConfirmListener implements View.OnClickListener {
    final CCSAA activity;
    final Dialog dialog;

    DialogConfirmListener(CCSAA cpuCoolerScanActivity, Dialog dialog) {
        this.activity = cpuCoolerScanActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.activity.handler.removeMessages(0);
        this.dialog.dismiss();
        // openedDirectly comes from CCSAA.readOpenedDirectly; when true MAA is started without
        // finishing here, otherwise the activity just finishes.
        if (this.activity.openedDirectly) {
            this.activity.startActivity(new Intent(this.activity.context, MAA.class));
        } else {
            this.activity.finish();
        }
    }
}
