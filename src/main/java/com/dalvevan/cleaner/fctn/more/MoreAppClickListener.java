/*
 * Click handler for a row's button; it opens the app named by the item's package, using the
 * adapter's context.
 */
package com.dalvevan.cleaner.fctn.more;

import android.view.View;

import com.dalvevan.cleaner.model.MoreAppItem;
import com.dalvevan.cleaner.uttt.AppLauncher;

class MoreAppClickListener implements View.OnClickListener {
    MoreAppClickListener(MoreAppAdapter adapter, MoreAppItem item) {
        this.adapter = adapter;
        this.item = item;
    }
    final MoreAppAdapter adapter;
    final MoreAppItem item;

    @Override
    public void onClick(View v) {
        AppLauncher.openApp(adapter.context, item.pkg);
    }
}
