/*
 * Starts a clean on click unless the activity's current cleanTask is RUNNING. A PENDING or
 * FINISHED task both let a new clean start.
 */
package com.dalvevan.cleaner.function.advanced.cleanup;

import android.os.AsyncTask;
import android.view.View;

class StartTaskClickListener implements View.OnClickListener {
    final CleanerActivity activity;

    StartTaskClickListener(CleanerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.cleanTask.getStatus() != AsyncTask.Status.RUNNING)
            activity.startClean();
    }
}
