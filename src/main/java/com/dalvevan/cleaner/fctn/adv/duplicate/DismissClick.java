/*
 * Click handler whose only effect is dismissing the dialog it was constructed with, whatever view
 * was clicked.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.app.Dialog;
import android.view.View;

class DismissClick implements View.OnClickListener {
    DismissClick(NSMPAA activity, Dialog d){
        this.owner = activity;
        this.dialog = d;
    }
    NSMPAA owner;
    Dialog dialog;
    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
