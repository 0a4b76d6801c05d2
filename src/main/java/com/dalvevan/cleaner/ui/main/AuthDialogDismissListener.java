/*
 * Logs a back event when the auth guide dialog closes without its OK button having been pressed,
 * judged by element 0 of the shared flag array.
 */
package com.dalvevan.cleaner.ui.main;

import android.content.DialogInterface;

import com.dalvevan.cleaner.uttt.EventLogger;

class AuthDialogDismissListener implements DialogInterface.OnDismissListener {
    final MAA owner;
    final boolean[] clicked;

    AuthDialogDismissListener(MAA maa, boolean[] aboolean) {
        owner = maa;
        clicked = aboolean;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // AuthDialogOkListener sets this element before it dismisses, so an OK close that shares
        // the same array is not also logged as back.
        if (!clicked[0]) {
            EventLogger.logEvent2(owner.context, "Auth_guide_callend_page_back");
        }
    }
}
