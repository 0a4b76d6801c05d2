/*
 * Click handler that asks the DPAA owner to confirm deletion and then dismisses the dialog it was
 * built with.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.app.Dialog;
import android.view.View;

class ConfirmDismissClick implements View.OnClickListener {
    ConfirmDismissClick(DPAA activity, Dialog dialog){
        this.owner = activity;
        this.dialog = dialog;
    }
    DPAA owner;
    Dialog dialog;
    @Override
    public void onClick(View view) {
        // This runs before dismiss, so the owner acts while the dialog is still open.
        owner.confirmDeletion();
        dialog.dismiss();
    }
}
