/*
 * Confirm-button handler: a click calls the IMVAA owner's deleteSelected and then dismisses the
 * dialog, so deletion starts before the dialog closes.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.app.Dialog;
import android.view.View;

/**
 * 关联至 IMVAA
 */
class ConfirmClickListener implements View.OnClickListener {
    final IMVAA owner;
    final Dialog dialog;

    ConfirmClickListener(IMVAA activity, Dialog dialog) {
        this.owner = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.owner.deleteSelected();
        this.dialog.dismiss();
    }
}
