/*
 * Cancel listener for a DPAA dialog that keeps a reference to the activity but does nothing when
 * the dialog is cancelled.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    CancelListener(DPAA activity){
        this.owner = activity;
    }
    DPAA owner;
    @Override
    public void onCancel(DialogInterface dialogInterface) {
    }
}
