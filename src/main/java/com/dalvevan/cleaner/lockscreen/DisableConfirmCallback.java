/*
 * Dialog button callback that turns the lock screen setting off, logs the disable_ls event and
 * closes the host activity.
 */
package com.dalvevan.cleaner.lockscreen;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.dalvevan.cleaner.service.ACMMSS;
import com.dalvevan.cleaner.uttt.EventLogger;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;

class DisableConfirmCallback implements MaterialDialog.SingleButtonCallback {
    final LockScreenFragment fragment;
    DisableConfirmCallback(LockScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction dialogAction) {
        fragment.adjustBrightness();
        dialog.dismiss();
        // This preference write is the step that records the choice; the remaining steps only
        // close the dialog and screen and log the event.
        SharedPrefsManager.getInstance().putBoolean(ACMMSS.screenEnableKey, false);
        EventLogger.logEvent2(fragment.getActivity(), "disable_ls");
        fragment.getActivity().finish();
    }
}
