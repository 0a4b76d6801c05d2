/*
 * Dismisses the app lock dialog from its close icon. The dismissal fires the dialog's dismiss
 * listener, which then opens the intruder prompt.
 */
package com.dalvevan.cleaner.applock;

import android.support.v7.app.AlertDialog;
import android.view.View;

class DialogCloseListener implements View.OnClickListener {
  final AppLockEnabledDialog owner;
  final AlertDialog dialog;
  DialogCloseListener(AppLockEnabledDialog owner, AlertDialog dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override 
  public void onClick(View v) {
    this.dialog.dismiss();
  }
}
