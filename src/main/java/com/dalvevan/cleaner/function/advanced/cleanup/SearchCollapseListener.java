/*
 * When the search action view collapses, hides the result list and the suggestion bar. Expand and
 * collapse are both allowed to proceed.
 */
package com.dalvevan.cleaner.function.advanced.cleanup;

import android.view.MenuItem;
import android.view.View;

class SearchCollapseListener implements MenuItem.OnActionExpandListener {
    SearchCollapseListener(SPMAA spmaa) {
        this.activity = spmaa;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Only views that are visible are hidden; views already gone or invisible are left as they
        // are.
        if (this.activity.resultList.getVisibility() == View.VISIBLE) {
            this.activity.resultList.setVisibility(View.GONE);
        }
        if (this.activity.suggestionBar.getVisibility() == View.VISIBLE) {
            this.activity.suggestionBar.setVisibility(View.GONE);
        }

        // Returning true lets the collapse go ahead; false would keep the action view expanded.
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    final SPMAA activity;
}
