/*
 * Opens DPAA for one tapped duplicate group after copying that group into the app-wide selection.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.dalvevan.cleaner.MAPP;

class ListItemClickListener implements View.OnClickListener {
    final DPLDVAA.ListAdapter adapter;

    final int position;

    ListItemClickListener(DPLDVAA.ListAdapter listAdapter, int i) {
        this.adapter = listAdapter;
        this.position = i;
    }

    @Override 
    public void onClick(View view) {
        // Clearing the selection first means it holds only this group, never items left over from
        // an earlier tap.
        MAPP.getInstance().duplicateData.selectedGroup.clear();
        MAPP.getInstance().duplicateData.selectedGroup.addAll(this.adapter.groups.get(this.position));
        ((DPLDVAA) this.adapter.context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = new Intent(((DPLDVAA) this.adapter.context), DPAA.class);
        ((DPLDVAA) this.adapter.context).startActivity(intent);
    }
}
