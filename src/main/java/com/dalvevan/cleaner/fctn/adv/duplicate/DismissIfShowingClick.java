/*
 * Click handler that dismisses its dialog only while the dialog is showing, so a click after it
 * has closed does nothing.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.app.Dialog;
import android.view.View;

class DismissIfShowingClick implements View.OnClickListener {
    DismissIfShowingClick(DPAA activity, Dialog d){
        this.owner = activity;
        this.dialog = d;
    }
    DPAA owner;
    Dialog dialog;
    @Override
    public void onClick(View view) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
