/*
 * Closes the dialog that was handed in at construction when the view is clicked. It does not touch
 * the activity's progress dialog.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.app.Dialog;
import android.view.View;

class DialogDismissClick implements View.OnClickListener {
    final NSMPAA owner;
    final Dialog dialog;

    DialogDismissClick(NSMPAA nSMPAA, Dialog dialog) {
        this.owner = nSMPAA;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
