/*
 * Delegate for the rate dialog. Its only active behavior is in onHide, which asks CommonUtil to
 * show the rate dialog once enough time has passed since first install. dismiss closes any showing
 * dialog and drops the back reference to the presenter.
 */
package com.dalvevan.cleaner.ui.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.dalvevan.cleaner.uttt.CommonUtil;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;

public class RateDialogDelegate implements DialogDelegate{
    private AlertDialog dialog;
    private DialogPresenter presenter;

    public RateDialogDelegate(DialogPresenter dialogPresenter) {
        this.presenter = dialogPresenter;
    }

    @Override
    public void dismiss() {
        Dialog current = this.dialog;
        // The dialog reference is cleared only when it was showing; a non-showing dialog stays
        // referenced.
        if (current != null && current.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        presenter = null;
    }

    @Override
    public void onShow(Context context) {

    }

    @Override
    public void onHide(Context context) {
        // offer the rate dialog only once 12960000 ms have passed since the first install
        long nowTime = System.currentTimeMillis();
        // The default is nowTime, so with no stored install time the difference is 0 and no dialog
        // is shown. 12960000 ms is 3.6 hours.
        if (nowTime - SharedPrefsManager.getInstance().getLong("first_installed_time", nowTime)
                >= 12960000L) {
            CommonUtil.showRateDialog(context, null, false);
        }
    }


}
