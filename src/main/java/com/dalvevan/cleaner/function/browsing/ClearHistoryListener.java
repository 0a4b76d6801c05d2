/*
 * Handles the popup menu entry that closes the browsing screen: it dismisses the menu, hides the
 * keyboard tied to the given TextView, and finishes the SBRWWAA host. The host's menu and context
 * fields are read at click time.
 */
package com.dalvevan.cleaner.function.browsing;

import android.view.View;
import android.widget.TextView;

import com.dalvevan.cleaner.uttt.UiUtils;

class ClearHistoryListener implements View.OnClickListener {
    final SBRWWAA host;
    final TextView textView;

    ClearHistoryListener(SBRWWAA sbrwwaa, TextView view) {
        host = sbrwwaa;
        textView = view;
    }

    @Override
    public void onClick(View v) {
        host.popupMenu.dismiss();
        UiUtils.hideKeyboard(host.context, textView);
        host.finish();
    }
}
