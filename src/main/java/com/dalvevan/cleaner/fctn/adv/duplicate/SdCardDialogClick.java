/*
 * Dialog button listener that logs the press and then opens the SD card permission dialog through
 * PermissionActivity, passing its DPAA owner as both arguments, whichever button was pressed.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.content.DialogInterface;

import app.util.log.Logger;
import com.dalvevan.cleaner.fctn.adv.PermissionActivity;

class SdCardDialogClick implements DialogInterface.OnClickListener {
    SdCardDialogClick(DPAA activity){
        this.owner = activity;
    }
    DPAA owner;
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

        Logger.debug(owner.TAG,"sd card dialog show");
        PermissionActivity.showSdcardPermissionDialog(owner, owner);
    }
}
