/*
 * Per-row click listener from AppLockPreAdapter that forwards its row position and the inverse of
 * the row's current lock state to the adapter's listener.
 */
package com.dalvevan.cleaner.applock;

import android.view.View;

import com.dalvevan.cleaner.entity.CommLockInfo;

class LockToggleClickListener implements View.OnClickListener {
    final AppLockPreAdapter owner;
    final int position;
    final CommLockInfo info;

    LockToggleClickListener(AppLockPreAdapter owner, int position, CommLockInfo info) {
        this.owner = owner;
        this.position = position;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after binding still receives clicks.
        if (owner.listener != null) {
            owner.listener.onToggle(position, !info.isLocked());
        }
    }
}
