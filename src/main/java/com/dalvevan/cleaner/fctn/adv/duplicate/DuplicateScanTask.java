/*
 * Shows a modal progress dialog while duplicate images are scanned, then opens the next screen
 * once the scan ends. onPreExecute resets the shared fetch and grouping flags, builds the dialog,
 * stores its views on the activity and counts the images. Each progress value is shown one second
 * later through ProgressUpdateRunnable2, which reads those same activity fields, so the dialog
 * views must be set up before any update runs. onPostExecute closes the dialog and picks the next
 * activity by comparing the image count with ProcessCache.groupThreshold.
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

class DuplicateScanTask extends DuplicateAsyncTaskBase {
    /**
     * Owns the dialog, the view fields and imageCount that this task and ProgressUpdateRunnable2
     * both read and write.
     */
    final NSMPAA activity;

    DuplicateScanTask(NSMPAA duplicateScanActivity, Context context) {
        super(context);
        this.activity = duplicateScanActivity;
    }

    @Override
    public void onPostExecute(String str) {
        this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The dialog is dismissed only when it exists and is still showing.
        if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        // The comparison is strictly greater-than: with a threshold of 50, 51 images open DPLDVAA,
        // while exactly 50 open DPAA.
        if (this.activity.imageCount > ((long) ProcessCache.groupThreshold)) {
            Intent intent = new Intent(this.activity, DPLDVAA.class);
            intent.putExtra("OPENED_DIRECTLY", this.activity.openedDirectly);
            // Both branches store "FCAMERA" as true, so this flag is set whichever screen follows.
            new ContextHelper(this.activity).putBoolean("FCAMERA", true);
            // Finishing the scan activity removes it from the back stack, so going back from the
            // next screen does not return here.
            this.activity.finish();
            this.activity.startActivity(intent);
        } else {
            Intent intent2 = new Intent(this.activity, DPAA.class);
            intent2.putExtra("OPENED_DIRECTLY", this.activity.openedDirectly);
            new ContextHelper(this.activity).putBoolean("FCAMERA", true);
            this.activity.finish();
            this.activity.startActivity(intent2);
        }
        super.onPostExecute(str);
    }

    @Override
    public void onProgressUpdate(String... strArr) {
        super.onProgressUpdate(strArr);
        try {
            // Each update is shown one second after it is reported. The no-argument Handler posts
            // to the looper of the calling thread.
            new Handler().postDelayed(new ProgressUpdateRunnable2(this, strArr), 1000L);
        } catch (NumberFormatException e) {
            Logger.error(e);
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        this.activity.cameraCheckBox.setChecked(true);
        // Both flags are cleared at the start of every run.
        MAPP.getInstance().duplicateData.fetchDone = false;
        MAPP.getInstance().duplicateData.groupingDone = false;
        this.activity.progressDialog = new Dialog(this.activity.context);
        this.activity.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Translucent black background
        this.activity.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(1426063360));
        this.activity.progressDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        this.activity.progressDialog.setContentView(R.layout.dialog_duplicate_progressbar);
        // Neither back nor an outside tap closes the dialog, so only onPostExecute dismisses it.
        this.activity.progressDialog.setCancelable(false);
        this.activity.progressDialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps the animation style set above when the dim
        // amount is applied.
        layoutParams.copyFrom(this.activity.progressDialog.getWindow().getAttributes());
        layoutParams.dimAmount = 0.8f;
        this.activity.progressDialog.getWindow().setAttributes(layoutParams);
        // These lookups must follow setContentView, and ProgressUpdateRunnable2 later writes to
        // the views they return.
        this.activity.progressTitle = (TextView) this.activity.progressDialog.findViewById(R.id.progress_title);
        this.activity.progressBar = (ProgressBar) this.activity.progressDialog.findViewById(R.id.progressBar_cust);
        this.activity.progressPercent = (TextView) this.activity.progressDialog.findViewById(R.id.progress_percent);
        this.activity.progressMax = (TextView) this.activity.progressDialog.findViewById(R.id.progress_max);
        this.activity.progressFrame = (FrameLayout) this.activity.progressDialog.findViewById(R.id.frame_mid_laysss);
        this.activity.progressTitle.setText(this.activity.getResources().getString(R.string.str_fetching_images));
        // The image count is taken before the dialog appears and serves as both the progress
        // denominator and the routing value.
        this.activity.imageCount = this.activity.countImages();
        // The max label is filled only for a positive count. With zero images it keeps its layout
        // text.
        if (0 < this.activity.imageCount) {
            TextView textView = this.activity.progressMax;
            textView.setText(this.activity.imageCount + "");
        }
        this.activity.progressDialog.show();
    }
}
