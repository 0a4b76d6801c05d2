/*
 * Handles a tap in a popup by opening the CNTILAA screen from the given activity, then dismissing
 * the popup so it does not stay open over the new screen.
 */
package com.dalvevan.cleaner.fctn.notification;

import android.view.View;
import android.widget.PopupWindow;

class PopupClickListener implements View.OnClickListener {

    final PopupWindow popupWindow;
    final CNTAA cleanerActivity;

    PopupClickListener(CNTAA cleanerActivity, PopupWindow popupWindow) {
        this.cleanerActivity = cleanerActivity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        cleanerActivity.openActivity(CNTILAA.class);
        popupWindow.dismiss();
    }
}
