/*
 * Opens the junk cleaner through CommonUtil when clicked, using the context of the
 * DeviceRunStatusView passed to its constructor.
 */
package com.dalvevan.cleaner.fctn.dev.view;

import android.view.View;

import com.dalvevan.cleaner.uttt.CommonUtil;

class HelpClickListener implements View.OnClickListener {

    final DeviceRunStatusView view;

    HelpClickListener(DeviceRunStatusView view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        CommonUtil.openJunkCleaner(this.view.getContext());
    }
}
