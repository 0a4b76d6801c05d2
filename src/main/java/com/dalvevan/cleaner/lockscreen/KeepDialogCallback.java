/*
 * Dialog button callback for keeping the lock screen: it adjusts brightness, logs keep_ls and
 * dismisses the dialog, changing no setting and leaving the activity open.
 */
package com.dalvevan.cleaner.lockscreen;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.dalvevan.cleaner.uttt.EventLogger;

class KeepDialogCallback implements MaterialDialog.SingleButtonCallback {
    final LockScreenFragment fragment;
    KeepDialogCallback(LockScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction dialogAction) {
        fragment.adjustBrightness();
        EventLogger.logEvent2(fragment.getActivity(), "keep_ls");
        dialog.dismiss();
    }
}
