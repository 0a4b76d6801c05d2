/*
 * Click handler for the guide dialog's close icon. It only dismisses the dialog it was given and
 * requests no permission.
 */
package com.dalvevan.cleaner.fctn.btr.improve.battery;

import android.support.v7.app.AlertDialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener
{

    final android.support.v7.app.AlertDialog dialog;

    DismissClickListener(FloatWindowGuide this$0, AlertDialog alertdialog)
    {
        owner = this$0;
        dialog = alertdialog;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
    }

    final FloatWindowGuide owner;
}
