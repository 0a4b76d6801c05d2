/*
 * Opens the file behind a list row with CleanerActivity.openFile, using the wrapper's fileName as
 * the path. Any exception from the open, such as no app being able to handle the file, becomes a
 * no_app_to_open_file toast and a printed stack trace.
 */
package com.dalvevan.cleaner.function.advanced.cleanup;

import android.view.View;

import com.dalvevan.cleaner.fctn.adv.scl.FileType;
import com.dalvevan.cleaner.fctn.adv.wrapper.BigSizeFilesWrapper;
import com.polaris.supercleaner.R;

import java.io.File;

import com.dalvevan.cleaner.uttt.ToastUtils;

class OpenFileClickListener implements View.OnClickListener {
    final CleanerActivity.FilesAdapter adapter;
    final BigSizeFilesWrapper fileWrapper;

    OpenFileClickListener(CleanerActivity.FilesAdapter adapter, BigSizeFilesWrapper fileWrapper) {
        this.adapter = adapter;
        this.fileWrapper = fileWrapper;
    }

    @Override
    public void onClick(View v) {

        // The Audio branch and the else branch make the same openFile call with the same
        // arguments.
        if (adapter.activity.settings.currentType == FileType.Audio) {
            try {
                CleanerActivity.openFile(adapter.activity, adapter.activity,
                        new File(fileWrapper.fileName));
            } catch (Exception e) {
                ToastUtils.showResource(adapter.activity, R.string.no_app_to_open_file, true);
                e.printStackTrace();
            }
        } else {
            try {
                CleanerActivity.openFile(adapter.activity,adapter.activity,
                        new File(fileWrapper.fileName));
            } catch (Exception e) {
                ToastUtils.showResource(adapter.activity, R.string.no_app_to_open_file,true);
                e.printStackTrace();
            }
        }
    }
}
