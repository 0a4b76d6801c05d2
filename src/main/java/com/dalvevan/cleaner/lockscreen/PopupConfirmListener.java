/*
 * Popup button handler that adjusts brightness, closes the popup and then opens the lock screen
 * dialog, so the popup is gone before the dialog appears.
 */
package com.dalvevan.cleaner.lockscreen;

import android.view.View;
import android.widget.PopupWindow;

class PopupConfirmListener implements View.OnClickListener {
    final LockScreenFragment fragment;
    final PopupWindow popupWindow;
    PopupConfirmListener(LockScreenFragment fragment, PopupWindow popupWindow) {
        this.fragment = fragment;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        fragment.adjustBrightness();
        popupWindow.dismiss();
        fragment.showLockScreenDialog();
    }
}
