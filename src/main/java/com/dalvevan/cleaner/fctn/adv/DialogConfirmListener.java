/*
 * Click handler for the continue button of the SD card permission dialog. It dismisses the dialog
 * first and then calls onConfirm, so the callback runs with the dialog already closed.
 */
package com.dalvevan.cleaner.fctn.adv;

import android.app.Dialog;
import android.view.View;

import com.dalvevan.cleaner.fctn.adv.callback.SdcardDialogCallback;

final class DialogConfirmListener implements View.OnClickListener {
    final Dialog dialog;
    final SdcardDialogCallback callback;

    DialogConfirmListener(Dialog dialog, SdcardDialogCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.callback.onConfirm();
    }

}
