/*
 * Handles a click on a type's checkbox in the outer list by reporting the type's position and the
 * opposite of its current isTypeSelected value to the shared listener, if one is set.
 */
package com.dalvevan.cleaner.fctn.junk;

import android.view.View;

import com.dalvevan.cleaner.entity.Junk;

class TypeCheckListener implements View.OnClickListener {
    final JunkListAdapter adapter;
    final Junk junk;
    final int position;

    TypeCheckListener(JunkListAdapter adapter, int position, Junk junk) {
        this.adapter = adapter;
        this.position = position;
        this.junk = junk;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null)
            adapter.listener.onTypeChecked(position, !junk.isTypeSelected());
    }
}
