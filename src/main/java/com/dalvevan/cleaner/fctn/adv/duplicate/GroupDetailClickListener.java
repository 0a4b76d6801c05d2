/*
 * Shows a cancelable information dialog about grouping, with the current group threshold written
 * into the message.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.view.View;

import com.dalvevan.cleaner.fctn.adv.utl.ProcessCache;
import com.afollestad.materialdialogs.MaterialDialog;
import com.polaris.supercleaner.R;

class GroupDetailClickListener implements View.OnClickListener {
    final DPLDVAA activity;

    GroupDetailClickListener(DPLDVAA duplicateGroupActivity) {
        this.activity = duplicateGroupActivity;
    }

    @Override 
    public void onClick(View view) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this.activity);
        // The literal "%1$s" in the string resource is replaced by the threshold. A threshold of
        // 50 puts "50" in the text.
        builder.content(this.activity.getResources().getString(R.string.str_group_detail).replace("%1$s", "" + ProcessCache.groupThreshold));
        builder.title(this.activity.getResources().getString(R.string.str_group_info));
        builder.cancelable(true);
        builder.positiveText(this.activity.getString(android.R.string.ok));
        // CancelDialogCallback receives this listener when OK is pressed.
        builder.onPositive(new CancelDialogCallback(this));
        builder.show();
    }
}
