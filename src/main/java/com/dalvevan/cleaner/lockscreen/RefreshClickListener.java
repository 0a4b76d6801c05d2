/*
 * Click handler whose only effect is the fragment's brightness adjustment.
 */
package com.dalvevan.cleaner.lockscreen;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final LockScreenFragment fragment;
    RefreshClickListener(LockScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.adjustBrightness();
    }
}
