/*
 * Runs SPDGMAA.killProcesses on a background thread. refreshMemoryInfo runs on the UI thread both
 * before and after, so the memory fields are sampled on both sides of the kill. The result is
 * always null.
 */
package com.dalvevan.cleaner.fctn.adv.speedup;

import android.os.AsyncTask;

class KillProcessTask extends AsyncTask<String, String, String>
{
    final SPDGMAA owner;

    KillProcessTask(SPDGMAA caca)
    {
        this.owner = caca;
    }

    @Override
    public String doInBackground(String... params)
    {

        owner.killProcesses();
        return null;

    }

    @Override
    public void onPreExecute() {

        owner.refreshMemoryInfo();
        super.onPreExecute();

    }

    @Override
    public void onPostExecute(String r) {

        owner.refreshMemoryInfo();
        super.onPostExecute(r);
    }
}
