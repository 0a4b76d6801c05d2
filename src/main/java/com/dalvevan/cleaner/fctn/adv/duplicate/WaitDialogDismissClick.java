/*
 * Closes the activity's current progress dialog when clicked. The null and isShowing checks make
 * clicks harmless before any scan has created the dialog or after it has closed.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.app.Dialog;
import android.view.View;

class WaitDialogDismissClick implements View.OnClickListener {
    final NSMPAA activity;

    WaitDialogDismissClick(NSMPAA nSMPAA) {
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
