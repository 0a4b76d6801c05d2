/*
 * Blocks expanding or collapsing a group in the junk list while any of the six scans is still
 * running.
 */
package com.dalvevan.cleaner.fctn.junk;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final JCAA activity;

    GroupClickListener(final JCAA junkCleanActivity) {
        activity = junkCleanActivity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes the click; once all six scanning flags are false, the list
        // handles the click itself.
        return activity.systemCacheScanning || activity.memoryScanning || activity.systemTempScanning
                || activity.appCacheScanning || activity.residueScanning || activity.adScanning;
    }
}
