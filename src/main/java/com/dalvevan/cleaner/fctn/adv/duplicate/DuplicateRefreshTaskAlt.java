/*
 * Alternative driver for the duplicate-scan progress dialog, differing from DuplicateRefreshTask
 * in lifecycle order and window handling. onPreExecute turns the screen on and keeps it on, seeds
 * the manager's sectPathExpanded from the camera checkbox, builds the dialog and publishes its
 * views to the owner, and calls the base class last. onPostExecute calls the base class first and
 * then tears down. Progress updates are deferred one second through ProgressTextRunnableAlt, which
 * writes to the same owner fields.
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
 * Progress dialog for the duplicate pass. Its size comes from owner.dialogWidth and
 * owner.dialogHeight, and cameraCheckBox controls how it starts and ends.
 */
class DuplicateRefreshTaskAlt extends DuplicateAsyncTaskBase {
    @Override
    public void onPostExecute(String params) {
        // Unlike in DuplicateRefreshTask, the base class step here runs before the dialog is
        // dismissed and before the results are shown.
        super.onPostExecute(params);

        if (null != owner.progressDialog) {
            if (owner.progressDialog.isShowing()) {
                owner.progressDialog.dismiss();
            }
        }
        Logger.warn("CRITERIA0", String.valueOf(ProcessCache.criteria1) + " " + ProcessCache.criteria2 + "  " + ProcessCache.criteria3);
        Logger.info(owner.TAG, "DuplicacyRefreshAsyncTask called onpost");

        // This clears only keep-screen-on; the FLAG_TURN_SCREEN_ON added in onPreExecute stays set
        // on the window.
        owner.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The checkbox is read at finish time, so its state at that moment is what showDuplicates
        // receives.
        owner.showDuplicates(owner.cameraCheckBox.isChecked());
    }
    @Override
    public void onProgressUpdate(String... words) {
        super.onProgressUpdate(words);
        try {
            android.os.Handler handler = new android.os.Handler();
            // Each update reaches the views one second after it arrives, the same delay the other
            // task uses.
            handler.postDelayed(new ProgressTextRunnableAlt(this, words), 1000);


        } catch (NumberFormatException e) {Logger.error(e);}
    }
    @Override
    public void onPreExecute() {
        Logger.info(owner.TAG, "DuplicacyRefreshAsyncTask called onpre");
        owner.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The checkbox seeds sectPathExpanded here and is read again when the pass finishes, so a
        // change made during the pass affects only the final showDuplicates call.
        MAPP.getInstance().duplicateManager.sectPathExpanded = owner.cameraCheckBox.isChecked();
        MAPP.getInstance().duplicateManager.checkedAll = false;
        owner.progressDialog = new Dialog(owner.context);
        owner.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        owner.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x55000000));
        owner.progressDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        owner.progressDialog.setContentView(R.layout.dialog_duplicate_progressbar);
        owner.progressDialog.setCancelable(false);
        owner.progressDialog.setCanceledOnTouchOutside(false);
        // The current window attributes are copied first, so that setting them back changes only
        // the width and height.
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(owner.progressDialog.getWindow().getAttributes());
        wmlp.width = owner.dialogWidth;
        wmlp.height = owner.dialogHeight;
        owner.progressDialog.getWindow().setAttributes(wmlp);

        owner.progressTitle = (TextView) owner.progressDialog.findViewById(R.id.progress_title);
        owner.progressBar = (ProgressBar) owner.progressDialog.findViewById(R.id.progressBar_cust);
        owner.progressPercent = (TextView) owner.progressDialog.findViewById(R.id.progress_percent);
        owner.progressMax = (TextView) owner.progressDialog.findViewById(R.id.progress_max);
        owner.progressFrame = (FrameLayout) owner.progressDialog.findViewById(R.id.frame_mid_laysss);
        owner.progressTitle.setText(owner.getResources().getString(R.string.str_fetching_images));

        Logger.debug("=======", "onPreExecute");
        // The total is counted the same way as in the other task; a count of zero or less keeps
        // the layout's own max text.
        owner.imageCount = owner.countImages();
        if (owner.imageCount > 0) {
            owner.progressMax.setText(String.valueOf((int)
                    owner.imageCount));
        }

        owner.progressDialog.show();
         // The base class's pre-execute step runs only after the dialog is showing, the reverse of
         // DuplicateRefreshTask's order.
         super.onPreExecute();
    }

    DuplicateRefreshTaskAlt(NSMPAA activity, Context context){
        super(context);
        this.owner = activity;
    }
    NSMPAA owner;


}
