/*
 * Forwards a tap on a row's add button to the adapter's OnAddListener with the row position
 * captured at bind time; with no listener set, the tap does nothing.
 */
package com.dalvevan.cleaner.boost;

import android.view.View;

class AddButtonClickListener implements View.OnClickListener {

    final AppAddListAdapter owner;
    final int position;

    AddButtonClickListener(AppAddListAdapter appAddListAdapter, int i) {
        owner = appAddListAdapter;
        position = i;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onAdd(position);
        }
    }

}
