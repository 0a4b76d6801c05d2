/*
 * A click closes the dialog this handler was built with and touches nothing on its DPAA owner.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.app.Dialog;
import android.view.View;

class DismissClickThird implements  View.OnClickListener {
    DismissClickThird(DPAA activity, Dialog dialog){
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
