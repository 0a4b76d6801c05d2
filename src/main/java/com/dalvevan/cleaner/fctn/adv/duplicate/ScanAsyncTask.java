/*
 * Runs the duplicate-photo scan for the NSMPAA screen, writing into that activity's fields and
 * into the shared duplicateData. onPreExecute marks the scan as running, builds a progress dialog
 * that cannot be cancelled, stores the dialog's views on the activity, and counts the images.
 * onProgressUpdate posts a ProgressPostRunnable to redraw those views. onPostExecute dismisses the
 * dialog and opens the screen that fits the result. onPreExecute must fill the activity's progress
 * fields before any progress update reads them.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.fctn.adv.utl.ContextHelper;
import com.dalvevan.cleaner.fctn.adv.utl.ProcessCache;
import com.polaris.supercleaner.R;

import app.util.log.Logger;

class ScanAsyncTask extends DuplicateAsyncTaskBase {
    final NSMPAA activity;

    ScanAsyncTask(NSMPAA nsmpaa, Context context) {
        super(context);
        activity = nsmpaa;
    }

    @Override
    public void onPostExecute(String string) {
        // The screen may sleep again once the scan is over.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The dialog is dismissed only when it exists and is still showing.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        // A total of more than maxGroupSize scanned images leads to the grouped DPLDVAA screen,
        // and anything else to the flat DPAA list. In both cases an empty duplicate list shows the
        // no-duplicates view instead and returns before super.onPostExecute. The comparison uses
        // the total number of images, not the number of duplicates.
        if (activity.imageCount > ProcessCache.maxGroupSize) {
            if (MAPP.getInstance().duplicateData.duplicateItems.size() == 0) {
                activity.showNoDuplicates();
                return;
            } else {
                Intent intent = new Intent(activity, DPLDVAA.class);
                // CURSOR_COUNT carries the scanned image total as a long.
                intent.putExtra("CURSOR_COUNT", activity.imageCount);
                (new ContextHelper(activity)).putBoolean("FCAMERA", true);
                // With finishOnOpen set, the scan screen finishes before the next screen starts,
                // so back does not return to it.
                if (ProcessCache.finishOnOpen) {
                    activity.finish();
                }
                activity.startActivity(intent);
            }
        } else {
            if (MAPP.getInstance().duplicateData.duplicateItems.size() == 0) {
                activity.showNoDuplicates();
                return;
            } else {
                Intent intent = new Intent(activity, DPAA.class);
                (new ContextHelper(activity)).putBoolean("FCAMERA", true);
                if (ProcessCache.finishOnOpen) {
                    activity.finish();
                }
                activity.startActivity(intent);
            }
        }
        super.onPostExecute(string);
    }

    @Override
    public void onProgressUpdate(String[] values) {
        super.onProgressUpdate(values);
        // A Handler created here posts the redraw 100 ms later to the thread running
        // onProgressUpdate.
        try {
            (new Handler()).postDelayed(new ProgressPostRunnable(this, values), 100L);
        } catch (NumberFormatException numberformatexception) {
            Logger.error(numberformatexception);
        }
    }


    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // scanRunning and scanStopped are reset together at the start of every scan.
        MAPP.getInstance().duplicateData.scanRunning = true;
        MAPP.getInstance().duplicateData.scanStopped = false;
        activity.progressDialog = new Dialog(activity.context, R.style.BaseDialogTheme);
        activity.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A semi-transparent black background lies behind the dialog content.
        activity.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x55000000));
        activity.progressDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        activity.progressDialog.setContentView(R.layout.dialog_duplicate_progressbar);
        // Neither back nor a tap outside closes the dialog; in this class, onPostExecute dismisses
        // it.
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutparams = new WindowManager.LayoutParams();
        layoutparams.copyFrom(activity.progressDialog.getWindow().getAttributes());
        activity.progressDialog.getWindow().setAttributes(layoutparams);

        // These views are stored on the activity so that ProgressPostRunnable can update them
        // during the scan.
        activity.progressTitle = (TextView) activity.progressDialog.findViewById(R.id.progress_title);
        activity.progressBar = (ProgressBar) activity.progressDialog.findViewById(R.id.progressBar_cust);
        activity.progressPercent = (TextView) activity.progressDialog.findViewById(R.id.progress_percent);
        activity.progressMax = (TextView) activity.progressDialog.findViewById(R.id.progress_max);
        activity.progressFrame = (FrameLayout) activity.progressDialog.findViewById(R.id.frame_mid_laysss);
        activity.progressTitle.setText(activity.getResources().getString(R.string.str_fetching_images));
        // The total is counted before the dialog shows. With zero images the max label keeps its
        // layout text, and ProgressPostRunnable later treats the total as 1.
        activity.imageCount = activity.countImages();
        if (activity.imageCount > 0L) {
            activity.progressMax.setText("" + (int) activity.imageCount);
        }
        activity.progressDialog.show();
    }
}
