/*
 * Opens a big file from the suggestion list when its row is tapped, using the file name held by
 * the wrapper.
 */
package com.dalvevan.cleaner.function.advanced.cleanup;

import android.view.View;

import com.dalvevan.cleaner.fctn.adv.wrapper.BigSizeFilesWrapper;

import java.io.File;

class BigFileClickListener implements View.OnClickListener {
    BigFileClickListener(SPMAA.SuggestionListAdapter adapter, BigSizeFilesWrapper bigSizeFilesWrapper) {
        this.adapter = adapter;
        this.wrapper = bigSizeFilesWrapper;
    }

    @Override
    public final void onClick(View view) {
        try {
            // The path comes from wrapper.fileName. Any exception from openFile is printed and
            // swallowed, so a failed open leaves the screen as it is.
            CleanerActivity.openFile(this.adapter.activity, this.adapter.activity, new File(wrapper.fileName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final SPMAA.SuggestionListAdapter adapter;
    final BigSizeFilesWrapper wrapper;
}
