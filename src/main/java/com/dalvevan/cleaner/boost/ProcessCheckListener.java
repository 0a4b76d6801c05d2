/*
 * Forwards a tap on a process row to the adapter's checkChangedListener with the inverse of the
 * row's current selection; for example, a selected row reports false. The listener itself does not
 * change isSelected.
 */
package com.dalvevan.cleaner.boost;

import android.view.View;

import com.dalvevan.cleaner.entity.AppProcessInfo;

class ProcessCheckListener implements View.OnClickListener {
    final AppProcessAdapter adapter;
    /**
     * Captured when the listener is created, so it goes stale if rows shift without the listener
     * being rebuilt.
     */
    final int position;
    final AppProcessInfo info;

    ProcessCheckListener(AppProcessAdapter adapter, int position, AppProcessInfo info) {
        this.adapter = adapter;
        this.position = position;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // With no listener set on the adapter, the tap is silently ignored.
        if (adapter.checkChangedListener != null) {
            adapter.checkChangedListener.onCheckedChanged(position, !info.isSelected);
        }
    }
}
