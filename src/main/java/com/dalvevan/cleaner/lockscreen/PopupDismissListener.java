/*
 * Forwards the popup's dismissal to the fragment's dismissListener and does nothing when none is
 * set.
 */
package com.dalvevan.cleaner.lockscreen;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final LockScreenFragment fragment;
    PopupDismissListener(LockScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        if (fragment.dismissListener != null) {
            fragment.dismissListener.onDismiss();
        }
    }
}
