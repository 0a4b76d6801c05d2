/*
 * Runs a cleaning pass off the main thread while a non-cancellable horizontal progress dialog and
 * window flags keep the screen active. onPreExecute resets activity.settings and builds the
 * dialog. doInBackground chooses between cleaning, an error and a permission request.
 * onPostExecute closes the dialog and sends the DELETION result to a toast, onCleanSuccess or
 * showPermissionDialog. Progress values reach the dialog through onProgressUpdate, which relies on
 * the dialog created in onPreExecute.
 */
package com.dalvevan.cleaner.function.advanced.cleanup;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.dalvevan.cleaner.fctn.adv.utl.PathCollector;
import com.dalvevan.cleaner.fctn.adv.utl.StorageHelper;
import com.polaris.supercleaner.R;

import java.io.File;
import java.util.ArrayList;

import com.dalvevan.cleaner.uttt.ToastUtils;

class CleanTask extends AsyncTask<String, Integer, CleanerActivity.DELETION> {
    final CleanerActivity activity;

    CleanTask(CleanerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        activity.progressDialog.setProgress(progress[0]);
    }

    @Override
    public void onPreExecute() {
        // Reset runs first, so settings.maxProgress, read for setMax below, reflects the fresh
        // state.
        activity.settings.reset();

        activity.progressDialog = new ProgressDialog(activity);
        // FLAG_KEEP_SCREEN_ON | FLAG_TURN_SCREEN_ON
        activity.getWindow().addFlags(2097280);
        activity.progressDialog.setTitle(R.string.str_cleaning);
        activity.progressDialog.setCanceledOnTouchOutside(false);
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Neither back nor outside taps close the dialog, so it stays up until onPostExecute
        // dismisses it.
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.setMax(activity.settings.maxProgress);
        activity.progressDialog.show();

        super.onPreExecute();
    }

    @Override
    public CleanerActivity.DELETION doInBackground(String... params) {
        // Any non-null params array, even an empty one, goes straight to cleanSelected. Only a
        // null array reaches the storage and path checks.
        if (params != null) {
            return activity.cleanSelected();
        } else if (StorageHelper.isUnavailable()) {
            return activity.errorResult();
        }

        ArrayList<String> paths = PathCollector.collectPaths(activity);
        // A path list with a single entry counts as an error. The entry at index 1 is the
        // directory listed next.
        if (paths == null) return activity.errorResult();
        else if (paths.size() == 1) return activity.errorResult();

        File primary = new File(paths.get(1));
        File[] files = primary.listFiles();
        // A null listing and an empty listing both end as ERROR.
        if (files == null || files.length == 0) return activity.errorResult();

        // On API 21 and below the result is SUCCESS without the per-path delete check. Above that,
        // one path that cannot be deleted turns the whole result into PERMISSION.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP)
            return CleanerActivity.DELETION.SUCCESS;
        if (canDeleteAll(paths))
            return activity.cleanSelected();
        else return CleanerActivity.DELETION.PERMISSION;
    }

    @RequiresApi(api = 21)
    private boolean canDeleteAll(ArrayList<String> paths) {
        // Stops at the first path StorageHelper.canDelete rejects; returns true only when every
        // path passes.
        for (int i = 0; i < paths.size(); i++) {
            File p = new File(paths.get(i));
            if (!StorageHelper.canDelete(activity, p)) return false;
        }
        return true;
    }

    @Override
    public void onPostExecute(CleanerActivity.DELETION result) {
        // Turns back on the button that StartCleanDialogListener disables before starting a clean.
        activity.cleanButton.setEnabled(true);

        if (activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        // A failure to clear the flags is printed and ignored, so the result is still handled
        // below.
        try {
            activity.getWindow().clearFlags(2097280);
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (result) {
            case ERROR:
                ToastUtils.show(activity, "Error", false);
                break;
            case SUCCESS:
                activity.onCleanSuccess();
                break;
            case PERMISSION:
                activity.showPermissionDialog();
                break;
        }
        super.onPostExecute(result);
    }
}
