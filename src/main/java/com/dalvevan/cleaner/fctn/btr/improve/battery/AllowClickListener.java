/*
 * Handles the Allow button of the permission guide dialog. It closes the dialog and then opens the
 * overlay permission screen, or the usage access settings if overlay drawing is already allowed.
 */
package com.dalvevan.cleaner.fctn.btr.improve.battery;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;

class AllowClickListener
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        dialog.dismiss();
        // Only one settings screen opens per tap, because usage access is asked for only after
        // overlay drawing is allowed.
        if(!FloatWindowGuide.canDrawOverlays(owner.context))
        {
            owner.showOverlayPermissionRequest(activity);
        } else
        if(!UsageAccessHelper.hasUsageAccess(owner.context))
        {
            UsageAccessHelper.openUsageAccessSettings(activity);
        }
    }

    final Activity activity;
    final AlertDialog dialog;
    final FloatWindowGuide owner;

    AllowClickListener(FloatWindowGuide this$0, AlertDialog alertdialog, Activity activity1)
    {
        owner = this$0;
        dialog = alertdialog;
        activity = activity1;
    }
}
