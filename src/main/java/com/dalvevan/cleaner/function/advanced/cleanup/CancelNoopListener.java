/*
 * Cancel listener for a dialog. Cancelling does nothing beyond the dialog's own dismissal.
 */
package com.dalvevan.cleaner.function.advanced.cleanup;

import android.content.DialogInterface;

class CancelNoopListener implements DialogInterface.OnCancelListener {
    CancelNoopListener(SPMAA spmaa) {
        this.activity = spmaa;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    final SPMAA activity;
}
