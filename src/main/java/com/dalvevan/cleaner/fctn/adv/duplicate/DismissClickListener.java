/*
 * Button handler whose click only dismisses the given Dialog and calls nothing on the IMVAA owner,
 * unlike ConfirmClickListener, which deletes first.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.app.Dialog;
import android.view.View;

/**
 * 关联至 IMVAA
 */
class DismissClickListener implements View.OnClickListener {
    final IMVAA owner;
    final Dialog dialog;

    DismissClickListener(IMVAA activity, Dialog dialog) {
        this.owner = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
