/*
 * Logs a back-out analytics event when a dialog is dismissed before its button was clicked.
 */
package com.dalvevan.cleaner.function.set;

import android.content.DialogInterface;

import com.dalvevan.cleaner.uttt.EventLogger;

class AuthDismissListener implements DialogInterface.OnDismissListener {

    final SettingsFragment fragment;
    /**
     * This is a one-element array so another listener can set the flag after this one is built.
     * Only index 0 is read.
     */
    final boolean[] clicked;

    AuthDismissListener(SettingsFragment fragment, boolean[] clicked) {
        this.fragment = fragment;
        this.clicked = clicked;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        if (!clicked[0]) {//点击返回按钮或返回键关闭对话框
            EventLogger.logEvent2(fragment.getActivity(), "Auth_guide_callend_page_back");
        }
    }
}
