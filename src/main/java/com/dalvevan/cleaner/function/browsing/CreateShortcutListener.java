/*
 * Handles the popup menu entry that adds a safe-browsing shortcut through ClearUtils, then
 * dismisses the host's menu. A confirmation toast is shown only below Android O; from O onward
 * this listener shows nothing itself.
 */
package com.dalvevan.cleaner.function.browsing;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.dalvevan.cleaner.uttt.ToastUtils;

import com.dalvevan.cleaner.uttt.ClearUtils;
import com.polaris.supercleaner.R;

class CreateShortcutListener implements View.OnClickListener {
    final SBRWWAA host;
    final Context context;

    CreateShortcutListener(SBRWWAA sbrwwaa, Context context) {
        host = sbrwwaa;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The shortcut is built with the host's context, while the toast uses the context passed
        // to the constructor.
        ClearUtils.createSafeBrowsingShortcut(host.context);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            ToastUtils.show(context, R.string.shortcut_safe_browsing_created, false);
        }
        host.popupMenu.dismiss();
    }
}
