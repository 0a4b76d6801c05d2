/*
 * Start button handler that makes sure the app-wide DuplicateManager exists, refuses to start when
 * nothing is selected, and otherwise asks the DPAA owner to start cleanup.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.view.View;

import com.dalvevan.cleaner.uttt.ToastUtils;
import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.fctn.adv.wrapper.DuplicateManager;
import com.polaris.supercleaner.R;

class StartClick implements View.OnClickListener {
    StartClick(DPAA activity){
        this.owner = activity;
    }
    DPAA owner;
    @Override
    public void onClick(View view) {
        // The manager is created on demand, so the count check below always has an object to read.
        if (MAPP.getInstance().duplicateManager == null) {
            MAPP.getInstance().duplicateManager = new DuplicateManager();
        }
        // With zero selected items a toast is shown and startCleanup is not called.
        if (MAPP.getInstance().duplicateManager.selectedItemCount == 0) {
            ToastUtils.show(owner, R.string.str_at_leastone);
            return;
        }
        owner.startCleanup();

    }
}
