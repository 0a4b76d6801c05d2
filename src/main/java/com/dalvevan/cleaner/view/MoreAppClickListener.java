/*
 * On click, passes the bound item's pkg and the recommend view's context to AppLauncher.launch,
 * then calls finishActivity on the recommend view. The item is fixed when the listener is built.
 */
package com.dalvevan.cleaner.view;

import android.view.View;

import com.dalvevan.cleaner.model.MoreAppItem;
import com.dalvevan.cleaner.uttt.AppLauncher;

class MoreAppClickListener implements View.OnClickListener {

    final MoreAppItem item;
    final ResultRecommendView recommendView;

    MoreAppClickListener(ResultRecommendView recommendView, MoreAppItem item) {
        this.recommendView = recommendView;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        AppLauncher.launch(recommendView.context, item.pkg);
        recommendView.finishActivity();
    }
}
