/*
 * Dismisses the app lock dialog from its confirm button, which leads to the intruder prompt
 * through the dialog's dismiss listener.
 */
package com.dalvevan.cleaner.applock;

import android.support.v7.app.AlertDialog;
import android.view.View;

class TipCloseListener implements View.OnClickListener {
  final AppLockEnabledDialog owner;
  final AlertDialog dialog;
  TipCloseListener(AppLockEnabledDialog owner, AlertDialog dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override public void onClick(View v) {
    this.dialog.dismiss();
  }
}
