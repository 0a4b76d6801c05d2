/*
 * Handles the popup menu's exit item: it dismisses the popup and hides the keyboard for the given
 * text view before the owning activity finishes.
 */
package com.dalvevan.cleaner.function.browsing;

import android.view.View;
import android.widget.TextView;

import com.dalvevan.cleaner.uttt.UiUtils;

class ExitClickListener implements View.OnClickListener {
  final SBRWAA activity;
  final TextView textView;

  ExitClickListener(SBRWAA activity, TextView textView) {
    this.activity = activity;
    this.textView = textView;
  }

  @Override
  public void onClick(View v) {
    activity.popupMenu.dismiss();
    UiUtils.hideKeyboard(activity.context, textView);
    activity.finish();
  }
}
