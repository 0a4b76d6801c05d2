/*
 * Handles the cancel button of the storage hint dialog by logging the cancel, closing the dialog
 * and finishing JCAA.
 */
package com.dalvevan.cleaner.fctn.junk;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.dalvevan.cleaner.uttt.EventLogger;

class CancelClickListener implements View.OnClickListener {
    final JCAA activity;
    final boolean[] flags;
    final AlertDialog dialog;

    CancelClickListener(final JCAA junkCleanActivity, final boolean[] AbooleanFlag, final AlertDialog hintDialog) {
        activity = junkCleanActivity;
        flags = AbooleanFlag;
        dialog = hintDialog;
    }

    @Override
    public void onClick(View v) {
        // Set before dismiss() because DialogDismissListener logs a back event and finishes only
        // when neither its grant flag nor its cancel flag is set.
        flags[0] = true;
        EventLogger.logEvent(activity.context, "Auth_guide_junk_clean_cancel");
        dialog.dismiss();
        activity.finish();
    }
}
