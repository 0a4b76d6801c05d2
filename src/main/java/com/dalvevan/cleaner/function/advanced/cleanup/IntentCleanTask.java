/*
 * Follows the same dialog-and-flags cleaning flow as CleanTask. It also carries a source index, a
 * position and an Intent from its creator, and hands them to CleanerActivity.performIntentClean
 * before cleaning the selection. The result is routed the same way: ERROR shows a toast, SUCCESS
 * calls onCleanSuccess and PERMISSION opens the permission dialog.
 */
package com.dalvevan.cleaner.function.advanced.cleanup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.RequiresApi;

import com.dalvevan.cleaner.fctn.adv.utl.StorageHelper;
import com.polaris.supercleaner.R;

import com.dalvevan.cleaner.uttt.ToastUtils;

class IntentCleanTask extends AsyncTask<Void, Integer, CleanerActivity.DELETION> {
    final int sourceIndex;
    final int position;
    final Intent intent;
    final CleanerActivity activity;

    IntentCleanTask(CleanerActivity activity, int sourceIndex, int position, Intent intent) {
        this.activity = activity;
        this.sourceIndex = sourceIndex;
        this.position = position;
        this.intent = intent;
    }

    @Override
    public void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        activity.progressDialog.setProgress(progress[0]);
    }

    @Override
    public void onPreExecute() {
        // As in CleanTask, the reset comes before setMax, so maxProgress is read after the reset.
        activity.settings.reset();

        activity.progressDialog = new ProgressDialog(activity);
        // FLAG_KEEP_SCREEN_ON | FLAG_TURN_SCREEN_ON
        activity.getWindow().addFlags(2097280);
        activity.progressDialog.setTitle(activity.getResources().getString(R.string.str_cleaning));
        activity.progressDialog.setCanceledOnTouchOutside(false);
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.setMax(activity.settings.maxProgress);
        activity.progressDialog.show();
    }

    @Override
    @RequiresApi(api = 21)
    public CleanerActivity.DELETION doInBackground(Void... params) {
        // performIntentClean runs only when StorageHelper reports support. cleanSelected runs in
        // either case, and its result is returned.
        if (StorageHelper.isIntentCleanSupported()) {
            CleanerActivity.performIntentClean(activity, sourceIndex, position, intent);
        }
        return activity.cleanSelected();
    }

    @Override
    public void onPostExecute(CleanerActivity.DELETION result) {

        // Unlike in CleanTask, cleanButton is left unchanged here.
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        // Clears the flags added in onPreExecute. Errors are printed so the switch below still
        // runs.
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
    }
}
