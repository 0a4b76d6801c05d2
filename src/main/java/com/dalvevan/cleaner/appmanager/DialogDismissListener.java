/*
 * Runs when the storage permission sheet closes for any reason: it shows the empty view and logs
 * the back event only when neither grant nor close was tapped.
 */
package com.dalvevan.cleaner.appmanager;

import android.content.DialogInterface;

import com.dalvevan.cleaner.uttt.EventLogger;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final ApkManagerFragment fragment;
    final boolean[] closeClicked;
    final boolean[] grantClicked;
    DialogDismissListener(ApkManagerFragment fragment, boolean[] closeClicked, boolean[] grantClicked) {
        this.fragment = fragment;
        this.closeClicked = closeClicked;
        this.grantClicked = grantClicked;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The empty view is shown even after grant; setItems hides it again if results arrive.
        fragment.showEmptyView();
        if (!closeClicked[0] && !grantClicked[0]) {
            EventLogger.logEvent2(fragment.context, "Auth_guide_manage_apps_apk_back");
        }

    }
}
