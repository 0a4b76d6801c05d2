/*
 * Dialog button listener bound to an IMVAA; onClick has an empty body, so pressing the button runs
 * no code here.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.content.DialogInterface;

/**
 * 关联至 IMVAA
 */
class ViewerNoopClickListener implements DialogInterface.OnClickListener {
    final IMVAA owner;

    ViewerNoopClickListener(IMVAA activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
