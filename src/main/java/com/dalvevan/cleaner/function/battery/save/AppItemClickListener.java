/*
 * Handles a tap on one app row by passing its position and the opposite of its current isSelected
 * to the adapter's check-change listener, if one is set; nothing here changes info itself.
 */
package com.dalvevan.cleaner.function.battery.save;

import android.view.View;

import com.dalvevan.cleaner.entity.AppProcessInfo;

class AppItemClickListener implements View.OnClickListener {
    final BatteryAppAdapter adapter;
    final int position;
    final AppProcessInfo info;

    AppItemClickListener(BatteryAppAdapter adapter, int position, AppProcessInfo info) {
        this.adapter = adapter;
        this.position = position;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (adapter.checkChangeListener != null) {
            adapter.checkChangeListener.onCheckChanged(
                    position, !info.isSelected);
        }
    }
}
