/*
 * Forwards a dialog cancel to onDialogCancel on the DPAA instance owning the result handler,
 * whichever way the dialog was cancelled.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final DPAA.ResultInnerHandler owner;

    DialogCancelListener(DPAA.ResultInnerHandler resultInnerHandler) {
        this.owner = resultInnerHandler;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.owner.owner.onDialogCancel();
    }
}
