/*
 * Click handler for one row's remove button in IgnoreAdapter, which forwards the position it was
 * built with to the adapter's remove listener and does nothing when none is set.
 */
package com.dalvevan.cleaner.boost;

import android.view.View;

class IgnoreClickListener implements View.OnClickListener {
    final IgnoreAdapter adapter;
    final int position;

    IgnoreClickListener(IgnoreAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.removeListener != null) {
            adapter.removeListener.onRemove(position);
        }
    }
}
