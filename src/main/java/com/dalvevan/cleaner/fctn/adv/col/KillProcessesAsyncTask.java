/*
 * Kills the processes in CCAA.runningApps off the UI thread, then records CCAA's temperature and
 * maxTemperature through CpuCoolerHelper in onPostExecute. A single entry goes to
 * CCAA.killBackgroundApps; two or more are killed one by one with
 * ActivityManager.killBackgroundProcesses using each ItemInfo's path. Exceptions are printed and
 * swallowed, so the temperature update still runs.
 */
package com.dalvevan.cleaner.fctn.adv.col;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;

import com.dalvevan.cleaner.fctn.adv.wrapper.ItemInfo;
import com.dalvevan.cleaner.uttt.temperature.CpuCoolerHelper;

class KillProcessesAsyncTask extends AsyncTask<String, String, String> {
    final CCAA activity;

    KillProcessesAsyncTask(CCAA ccaa) {
        this.activity = ccaa;
    }

    @Override
    public String doInBackground(String... strArr) {
        try {
            // An empty list skips killing but not the later update.
            if (!this.activity.runningApps.isEmpty()) {
                if (this.activity.runningApps.size() == 1) {
                    this.activity.killBackgroundApps();
                } else {
                    for (int i = 0; i < this.activity.runningApps.size(); i++) {
                        ((ActivityManager) this.activity.context.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(((ItemInfo) this.activity.runningApps.get(i)).path);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onPostExecute(String str) {
        super.onPostExecute(str);
        CpuCoolerHelper.updateTemperature(this.activity, this.activity.temperature, this.activity.maxTemperature);
    }
}
