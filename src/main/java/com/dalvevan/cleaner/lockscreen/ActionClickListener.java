/*
 * Click handler that adjusts the fragment's brightness and then opens its lock screen dialog.
 */
package com.dalvevan.cleaner.lockscreen;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final LockScreenFragment fragment;
    ActionClickListener(LockScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.adjustBrightness();
        fragment.showLockScreenDialog();
    }
}
