/*
 * Runs a duplicate-image scan from NSMPAA and then opens a separate result screen. onPreExecute
 * saves the camera-only choice in the shared app data, shows a full-window non-cancellable
 * progress dialog whose views it stores on the activity, and counts the images. onProgressUpdate
 * posts a ProgressUpdateRunnable3 that turns a processed count into a percentage. onPostExecute
 * closes the dialog, saves the camera choice and starts DPLDVAA or DPAA depending on the image
 * count.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.log.Logger;
import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.fctn.adv.utl.ContextHelper;
import com.dalvevan.cleaner.fctn.adv.utl.ProcessCache;
import com.polaris.supercleaner.R;

class DuplicateScanTask2 extends DuplicateAsyncTaskBase {
    /**
     * All progress state goes through this activity reference. That includes imageCount, which
     * ProgressUpdateRunnable3 divides by and onPostExecute compares with the threshold.
     */
    final NSMPAA activity;

    DuplicateScanTask2(NSMPAA nSMPAA, Context context) {
        super(context);
        this.activity = nSMPAA;
    }

    @Override
    public void onPostExecute(String str) {
        super.onPostExecute(str);
        Dialog dialog = this.activity.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        // Image counts above the threshold go to DPLDVAA and the rest go to DPAA. With a threshold
        // of 500, a count of 800 takes this branch, while 500 or 300 falls through to the branch
        // below.
        if (this.activity.imageCount > ProcessCache.groupViewThreshold) {
            Logger.log("CRITERIA0", String.valueOf(ProcessCache.firstCriterion) + " " + ProcessCache.secondCriterion + "  " + ProcessCache.thirdCriterion);
            this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            Intent intent = new Intent(this.activity, DPLDVAA.class);
            // CURSOR_COUNT carries the image count taken in onPreExecute.
            intent.putExtra("CURSOR_COUNT", this.activity.imageCount);
            // The camera choice is saved even when no groups were found and no screen is started.
            new ContextHelper(this.activity).putBoolean("FCAMERA", this.activity.cameraCheckBox.isChecked());
            // With no groups, the activity shows its empty state and the prepared intent is
            // dropped unused.
            if (MAPP.getInstance().duplicateData.duplicateGroups.size() == 0) {
                this.activity.showNoDuplicates();
                return;
            }
            // finish() only marks this activity to close, so startActivity on the next line still
            // runs. With the flag set, this activity is not left beneath the result screen.
            if (ProcessCache.finishAfterScan) {
                this.activity.finish();
            }
            this.activity.startActivity(intent);
            return;
        }
        // This path repeats the steps above and differs only in the target activity.
        Logger.log("CRITERIA0", String.valueOf(ProcessCache.firstCriterion) + " " + ProcessCache.secondCriterion + "  " + ProcessCache.thirdCriterion);
        this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent2 = new Intent(this.activity, DPAA.class);
        intent2.putExtra("CURSOR_COUNT", this.activity.imageCount);
        new ContextHelper(this.activity).putBoolean("FCAMERA", this.activity.cameraCheckBox.isChecked());
        if (MAPP.getInstance().duplicateData.duplicateGroups.size() == 0) {
            this.activity.showNoDuplicates();
            return;
        }
        if (ProcessCache.finishAfterScan) {
            this.activity.finish();
        }
        this.activity.startActivity(intent2);
    }

    @Override
    public void onProgressUpdate(String... strArr) {
        super.onProgressUpdate(strArr);
        try {
            // A ProgressUpdateRunnable3 holding this task and the raw values is posted to the
            // calling thread's looper to run 100 ms later.
            new Handler().postDelayed(new ProgressUpdateRunnable3(this, strArr), 100);
        } catch (NumberFormatException e) {
            Logger.error(e);
        }
    }

    @Override
    public void onPreExecute() {
        // turn the screen on and keep it on while scanning
        this.activity.getWindow().addFlags(2097280);
        // Both values are stored in the shared app data before the scan starts.
        MAPP.getInstance().duplicateData.cameraOnly = this.activity.cameraCheckBox.isChecked();
        MAPP.getInstance().duplicateData.scanRequested = true;
        // A new dialog is created on each run and stored on the activity, replacing any earlier
        // reference. The activity's dismiss listeners therefore act on the latest dialog.
        this.activity.progressDialog = new Dialog(this.activity.context);
        this.activity.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.activity.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.activity.progressDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        this.activity.progressDialog.setContentView(R.layout.dialog_duplicate_progressbar);
        // Neither the back key nor an outside touch closes the dialog. It waits for onPostExecute
        // or an explicit dismiss.
        this.activity.progressDialog.setCancelable(false);
        this.activity.progressDialog.setCanceledOnTouchOutside(false);
        // The dialog fills the window.
        this.activity.progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.activity.progressDialog.getWindow().setGravity(Gravity.CENTER);
        // These lookups must follow setContentView or they return null. ProgressUpdateRunnable3
        // later writes to these fields.
        this.activity.progressTitle = (TextView) this.activity.progressDialog.findViewById(R.id.progress_title);
        this.activity.progressBar = (ProgressBar) this.activity.progressDialog.findViewById(R.id.progressBar_cust);
        this.activity.progressPercent = (TextView) this.activity.progressDialog.findViewById(R.id.progress_percent);
        this.activity.progressMax = (TextView) this.activity.progressDialog.findViewById(R.id.progress_max);
        this.activity.progressFrame = (FrameLayout) this.activity.progressDialog.findViewById(R.id.frame_mid_laysss);
        this.activity.progressTitle.setText(this.activity.getResources().getString(R.string.str_fetching_images));
        // The image count is taken before the dialog is shown. It is the divisor for the
        // percentages and the value onPostExecute compares with the threshold.
        this.activity.imageCount = this.activity.countImages();
        if (this.activity.imageCount > 0) {
            // If the count is 0 or less, the label keeps the layout's own text.
            this.activity.progressMax.setText("" + ((int) this.activity.imageCount));
        }
        // super.onPreExecute runs only after the dialog is up.
        this.activity.progressDialog.show();
        super.onPreExecute();
    }
}
