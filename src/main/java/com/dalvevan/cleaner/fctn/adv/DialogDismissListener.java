/*
 * Click handler that only dismisses its dialog; the SD card dialog uses it for the not-now button.
 */
package com.dalvevan.cleaner.fctn.adv;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
    final Dialog dialog;

    DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
