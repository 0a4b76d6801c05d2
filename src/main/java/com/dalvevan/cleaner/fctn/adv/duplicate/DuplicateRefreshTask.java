/*
 * Drives the full-screen progress dialog around one duplicate-image pass for an NSMPAA activity.
 * onPreExecute resets two flags on the shared duplicate manager, builds the dialog, stores its
 * views in fields on the owner and records the image total. Each progress update hands a counter
 * to a ProgressTextRunnable that runs one second later and writes to those same owner fields.
 * onPostExecute clears keep-screen-on, closes the dialog and may call showDuplicates. The owner's
 * progress fields are therefore set only once onPreExecute has run.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.log.Logger;
import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.fctn.adv.utl.ProcessCache;
import com.polaris.supercleaner.R;

class DuplicateRefreshTask extends DuplicateAsyncTaskBase {
    @Override
    public void onPostExecute(String params) {
        Logger.info(owner.TAG, " DuplicacyRefreshAsyncTask  onPostExecute");

        try {
            // A failure while clearing the window flag is logged and swallowed, so the dismiss and
            // result steps below still run.
            owner.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            try {Logger.error(e);} catch (Exception e2) {Logger.error(e2);}
        }
        // The dialog can be null if onPreExecute never ran, and it may already be closed.
        if(owner.progressDialog != null)
        {
            if (owner.progressDialog.isShowing()) {
                owner.progressDialog.dismiss();
            }
        }
        // showDuplicates(true) runs only when the image count is at or below ProcessCache.threshold.
        // Otherwise the owner is not finished here.
        if(owner.imageCount <= ProcessCache.threshold) {
            owner.showDuplicates(true);
        }

        super.onPostExecute(params);

    }

    @Override
    public void onProgressUpdate(String... words) {
        super.onProgressUpdate(words);
        try {
            Handler handler = new Handler();

            // The update is applied one second after it arrives rather than at once; a Handler
            // built with no arguments binds to the calling thread's looper.
            handler.postDelayed(new ProgressTextRunnable(this, words), 1000);
        } catch (NumberFormatException e) {
            Logger.error(e);
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        MAPP.getInstance().duplicateManager.sectPathExpanded = true;
        MAPP.getInstance().duplicateManager.checkedAll = false;
        Logger.info(owner.TAG, " DuplicacyRefreshAsyncTask  preexecute");
        owner.progressDialog = new Dialog(owner.context);
        owner.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        owner.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x55000000));
        owner.progressDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        owner.progressDialog.setContentView(R.layout.dialog_duplicate_progressbar);
        // Neither the back key nor a touch outside closes this dialog; the dismiss in
        // onPostExecute is what closes it here.
        owner.progressDialog.setCancelable(false);
        owner.progressDialog.setCanceledOnTouchOutside(false);
        // Fills the whole screen, unlike DuplicateRefreshTaskAlt, which sizes the dialog from the
        // owner's dialogWidth and dialogHeight.
        owner.progressDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        owner.progressDialog.getWindow().setGravity(Gravity.CENTER);
        owner.progressTitle = (TextView) owner.progressDialog.findViewById(R.id.progress_title);
        owner.progressBar = (ProgressBar) owner.progressDialog.findViewById(R.id.progressBar_cust);
        owner.progressPercent = (TextView) owner.progressDialog.findViewById(R.id.progress_percent);
        owner.progressMax = (TextView) owner.progressDialog.findViewById(R.id.progress_max);
        owner.progressFrame = (FrameLayout) owner.progressDialog.findViewById(R.id.frame_mid_laysss);
        owner.progressTitle.setText(owner.getResources().getString(R.string.str_fetching_images));

        Logger.debug("=======", "onPreExecute");
        // The total is counted once here and every later percentage divides by it; a count of zero
        // or less leaves the max label with the layout's own text.
        owner.imageCount = owner.countImages();
        if (owner.imageCount > 0)
            owner.progressMax.setText(String.valueOf((int) owner.imageCount));
        owner.progressDialog.show();

    }

    DuplicateRefreshTask(NSMPAA activity, Context context){
        super(context);
        this.owner = activity;
    }
    NSMPAA owner;

}
