/*
 * Handles the size sort tap on the user apps page. On Android O and above without usage stats
 * permission it shows the permission dialog instead of sorting; otherwise it switches to size
 * order once.
 */
package com.dalvevan.cleaner.appmanager;

import android.os.Build;
import android.view.View;

import com.dalvevan.cleaner.uttt.CommonUtil;

class UserAppsClickListener implements View.OnClickListener {
    final AppManagerFragment fragment;

    UserAppsClickListener(AppManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Sizes depend on usage access on O and above, so without that permission the tap asks for
        // it and leaves the order unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !CommonUtil.hasUsageStatsPermission(fragment.context)) {
            fragment.showPermissionDialog();
        } else if (fragment.sortMode != AppManagerFragment.SORT_BY_SIZE) {
            fragment.sortMode = AppManagerFragment.SORT_BY_SIZE;
            fragment.refreshSortOrder();
        }

    }
}
