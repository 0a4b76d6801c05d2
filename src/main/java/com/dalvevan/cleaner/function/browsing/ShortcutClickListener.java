/*
 * Handles the popup's shortcut item: it asks ClearUtils to add the browsing shortcut, shows a
 * confirmation toast only below Android O, then closes the popup.
 */
package com.dalvevan.cleaner.function.browsing;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

import com.dalvevan.cleaner.uttt.ClearUtils;
import com.polaris.supercleaner.R;

import com.dalvevan.cleaner.uttt.ToastUtils;

class ShortcutClickListener implements View.OnClickListener {
  final SBRWAA activity;
  final Context context;
  final PopupWindow popupWindow;

  ShortcutClickListener(SBRWAA activity, Context context, PopupWindow popupWindow) {
    this.activity = activity;
    this.context = context;
    this.popupWindow = popupWindow;
  }

  @Override
  public void onClick(View view) {
    // Runs on every tap; unlike the home screen's onCreate, no preference check limits it to once.
    ClearUtils.createSafeBrowsingShortcut(activity.context);
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      ToastUtils.show(context, R.string.shortcut_safe_browsing_created, false);
    }
    popupWindow.dismiss();
  }
}
