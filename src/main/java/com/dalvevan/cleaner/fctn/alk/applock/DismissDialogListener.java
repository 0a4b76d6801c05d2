/*
 * Click listener that closes the AlertDialog it was built with; showEnableIntruderDialog puts it
 * on the dialog's close icon.
 */
package com.dalvevan.cleaner.fctn.alk.applock;

import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * Dismisses the given dialog
 *
 */
final class DismissDialogListener implements View.OnClickListener {

    final AlertDialog dialog;

    DismissDialogListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
