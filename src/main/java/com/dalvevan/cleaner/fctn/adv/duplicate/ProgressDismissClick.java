/*
 * Closes the activity's current progress dialog when clicked. The null and isShowing checks make a
 * click before any task has run, or after the dialog has closed, do nothing.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.app.Dialog;
import android.view.View;

class ProgressDismissClick implements View.OnClickListener {
    final NSMPAA activity;

    ProgressDismissClick(NSMPAA nSMPAA) {
        this.activity = nSMPAA;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = this.activity.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
    }
}
