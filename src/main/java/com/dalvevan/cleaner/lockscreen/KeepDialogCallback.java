package com.dalvevan.cleaner.lockscreen;

import android.support.annotation.NonNull;

import com.dalvevan.cleaner.uttt.EventLogger;

class KeepDialogCallback implements b.a.a.l.SingleButtonCallback {
    final LockScreenFragment fragment;
    KeepDialogCallback(LockScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(@NonNull b.a.a.l dialog, @NonNull b.a.a.c_2 dialogAction) {
        fragment.adjustBrightness();
        EventLogger.logEvent2(fragment.getActivity(), "keep_ls");
        dialog.dismiss();
    }
}
