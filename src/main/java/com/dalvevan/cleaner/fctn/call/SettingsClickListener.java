/*
 * Click listener for the settings popup item; it asks the call-result activity to open STAA.
 */
package com.dalvevan.cleaner.fctn.call;

import android.view.View;

import com.dalvevan.cleaner.function.set.STAA;

class SettingsClickListener implements View.OnClickListener {

    final CRTAA activity;

    SettingsClickListener(CRTAA callResultActivity) {
        activity = callResultActivity;
    }

    @Override
    public void onClick(View view) {
        activity.openActivity(STAA.class);
    }
}
