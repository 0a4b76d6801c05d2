/*
 * Click handler for a DPAA dialog that dismisses it without first checking whether it is still
 * showing.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.app.Dialog;
import android.view.View;

class DismissClickSecond implements View.OnClickListener {
    DismissClickSecond(DPAA activity, Dialog dialog){
        this.owner = activity;
        this.dialog = dialog;
    }
    DPAA owner;
    Dialog dialog;
    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
