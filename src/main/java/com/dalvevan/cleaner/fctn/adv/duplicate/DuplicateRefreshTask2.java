/*
 * Runs a duplicate-image scan for NSMPAA and shows the results on the same screen. onPreExecute
 * saves the camera-only choice and a scan request in the app-wide duplicate data. It then builds a
 * non-cancellable dialog sized to the activity's dialog dimensions, binds that dialog's views into
 * the activity and counts the images. onProgressUpdate posts delayed screen updates, and
 * onPostExecute closes the dialog and picks the result view.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.log.Logger;
import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.fctn.adv.utl.ProcessCache;
import com.polaris.supercleaner.R;

/**
 * Duplicate scan task for NSMPAA that shows a modal progress dialog while it runs, then either
 * reports that nothing was found or shows the groups on the same screen.
 */
class DuplicateRefreshTask2 extends DuplicateAsyncTaskBase {
    /**
     * The task keeps no UI state of its own. It reads and writes the activity's progressDialog,
     * progress views and imageCount through this reference.
     */
    final NSMPAA activity;

    DuplicateRefreshTask2(NSMPAA activity2, Context context) {
        super(context);
        this.activity = activity2;
    }

    @Override
    public void onPostExecute(String str) {
        super.onPostExecute(str);
        // The null and isShowing checks cover a dialog that was never created or was already
        // closed, for example by one of the activity's dismiss clicks.
        Dialog dialog = this.activity.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        Logger.log("CRITERIA0", String.valueOf(ProcessCache.firstCriterion) + " " + ProcessCache.secondCriterion + "  " + ProcessCache.thirdCriterion);
        Logger.debug(this.activity.TAG, "DuplicacyRefreshAsyncTask called onpost");
        // Keep-screen-on is one of the flags added in onPreExecute. Clearing it lets the screen
        // sleep again.
        this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Results are read from the app-wide MAPP data, not from the str argument. An empty group
        // list means nothing was found.
        if (MAPP.getInstance().duplicateData.duplicateGroups.size() == 0) {
            this.activity.showNoDuplicates();
            return;
        }
        // The camera checkbox is read again at this point and passed to the display call.
        this.activity.showDuplicates(this.activity.cameraCheckBox.isChecked());
    }

    @Override
    public void onProgressUpdate(String... strArr) {
        super.onProgressUpdate(strArr);
        try {
            // The update is not applied directly. A ProgressPercentRunnable holding this task and
            // the values is posted to the calling thread's looper to run 1000 ms later, so each
            // screen change lags the scan by a second.
            new Handler().postDelayed(new ProgressPercentRunnable(this, strArr), 1000);
        } catch (NumberFormatException e) {
            Logger.error(e);
        }
    }

    @Override
    public void onPreExecute() {
        Logger.debug(this.activity.TAG, "DuplicacyRefreshAsyncTask called onpre");
        // turn the screen on and keep it on while scanning
        this.activity.getWindow().addFlags(2097280);
        // Both values are set in the shared app data before super.onPreExecute and the scan
        // itself, so they are in place when scanning begins.
        MAPP.getInstance().duplicateData.cameraOnly = this.activity.cameraCheckBox.isChecked();
        MAPP.getInstance().duplicateData.scanRequested = true;
        this.activity.progressDialog = new Dialog(this.activity.context);
        this.activity.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.activity.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(1426063360));
        this.activity.progressDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        this.activity.progressDialog.setContentView(R.layout.dialog_duplicate_progressbar);
        // Neither the back key nor an outside touch closes the dialog. It stays up until
        // onPostExecute or another explicit dismiss.
        this.activity.progressDialog.setCancelable(false);
        this.activity.progressDialog.setCanceledOnTouchOutside(false);
        // copyFrom starts from the window's current attributes. The animation style set above is
        // therefore kept, and only width and height change when setAttributes applies them.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(this.activity.progressDialog.getWindow().getAttributes());
        layoutParams.width = this.activity.dialogWidth;
        layoutParams.height = this.activity.dialogHeight;
        this.activity.progressDialog.getWindow().setAttributes(layoutParams);
        // These lookups must come after setContentView, otherwise each one returns null. The views
        // are stored on the activity for the later progress callbacks.
        this.activity.progressTitle = (TextView) this.activity.progressDialog.findViewById(R.id.progress_title);
        this.activity.progressBar = (ProgressBar) this.activity.progressDialog.findViewById(R.id.progressBar_cust);
        this.activity.progressPercent = (TextView) this.activity.progressDialog.findViewById(R.id.progress_percent);
        this.activity.progressMax = (TextView) this.activity.progressDialog.findViewById(R.id.progress_max);
        this.activity.progressFrame = (FrameLayout) this.activity.progressDialog.findViewById(R.id.frame_mid_laysss);
        this.activity.progressTitle.setText(this.activity.getResources().getString(R.string.str_fetching_images));
        Logger.print("=======", "onPreExecute");
        // The image count is taken before the dialog is shown and kept on the activity. If it is 0
        // or less, the max label keeps its layout text.
        this.activity.imageCount = this.activity.countImages();
        if (this.activity.imageCount > 0) {
            this.activity.progressMax.setText(String.valueOf(this.activity.imageCount));
        }
        // super.onPreExecute runs last, after the dialog is visible.
        this.activity.progressDialog.show();
        super.onPreExecute();
    }
}
