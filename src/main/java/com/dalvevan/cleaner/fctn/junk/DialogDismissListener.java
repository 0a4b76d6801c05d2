/*
 * Treats a dismissal of the storage hint dialog that came from neither the grant nor the cancel
 * button as a back action, which it logs before finishing JCAA.
 */
package com.dalvevan.cleaner.fctn.junk;

import android.content.DialogInterface;

import com.dalvevan.cleaner.uttt.EventLogger;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final JCAA activity;
    final boolean[] grantedFlag;
    final boolean[] cancelledFlag;

    DialogDismissListener(final JCAA junkCleanActivity, final boolean[] booleanFlagForGrantButton, final boolean[] booleanFlagForCancelButton) {
        this.activity = junkCleanActivity;
        this.grantedFlag = booleanFlagForGrantButton;
        this.cancelledFlag = booleanFlagForCancelButton;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // The flags are one-element arrays, so the button listeners can set them after this
        // listener is built; after a grant tap, grantedFlag[0] is true and this does nothing.
        if (!grantedFlag[0] && !cancelledFlag[0]) {
            EventLogger.logEvent(activity.context, "Auth_guide_junk_clean_back");
            activity.finish();
        }
    }
}
