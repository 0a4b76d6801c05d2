/*
 * Shows a loading dialog, runs GMBSTAA.loadGames and then dismisses the dialog. All loading
 * happens inside onPreExecute on the UI thread. doInBackground does nothing, so onPostExecute
 * closes the dialog right after loadGames returns.
 */
package com.dalvevan.cleaner.fctn.adv.speedup;

import android.os.AsyncTask;

import com.polaris.supercleaner.R;

class LoadingTask extends AsyncTask<String, String, String>
{
    final GMBSTAA outer;

    LoadingTask(GMBSTAA caca)
    {
        this.outer = caca;
    }

    @Override
    public void onPostExecute(String r) {

        outer.progressDialog.dismiss();
        super.onPostExecute(r);
    }

    @Override
    public void onPreExecute() {
        outer.progressDialog.setMessage(outer.getString(R.string.str_loading));
        outer.progressDialog.show();
        outer.loadGames();
        super.onPreExecute();
    }

    @Override
    public String doInBackground(String... arg0)
    {
        return null;
    }

}
