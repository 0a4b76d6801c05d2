/*
 * Closes the dialog it was built with when the attached view is clicked, and does nothing else.
 */
package com.dalvevan.cleaner.function.advanced.cleanup;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final CleanerActivity activity;
    final Dialog dialog;

    DismissDialogListener(CleanerActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
