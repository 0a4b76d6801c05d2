/*
 * Forwards a row checkbox click to the adapter's checkListener, passing the position captured at
 * bind time and the inverse of the item's current isSelected. It changes no state itself and does
 * nothing while no listener is set.
 */
package com.dalvevan.cleaner.fctn.notification;

import android.view.View;

import com.dalvevan.cleaner.entity.AppInfo;

class CheckClickListener implements View.OnClickListener {

    final AppIgnoreListAdapter adapter;
    final AppInfo appInfo;
    final int position;

    CheckClickListener(AppIgnoreListAdapter adapter, int position, AppInfo appInfo) {
        this.adapter = adapter;
        this.position = position;
        this.appInfo = appInfo;
    }

    @Override
    public void onClick(View v) {
        if(adapter.checkListener != null) {
            adapter.checkListener.onItemChecked(position, !appInfo.isSelected);
        }
    }
}
