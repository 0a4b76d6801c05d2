/*
 * Click handler that tells the DPAA owner to finish cleaning and then closes the dialog, skipping
 * the dismiss if it has already closed.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.app.Dialog;
import android.view.View;

class FinishDismissClick implements View.OnClickListener {
    FinishDismissClick(DPAA activity, Dialog d){
        this.owner = activity;
        this.dialog = d;
    }
    DPAA owner;
    Dialog dialog;
    @Override
    public void onClick(View view) {
        owner.finishCleaning();
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
