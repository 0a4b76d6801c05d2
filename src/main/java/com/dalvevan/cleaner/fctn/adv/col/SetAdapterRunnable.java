/*
 * Fills CCAA's listView with a new ProcessListAdapter and shows its item count and the heating
 * caption, but only on API 23 (M) and below; on newer versions it does nothing.
 */
package com.dalvevan.cleaner.fctn.adv.col;

import android.os.Build;

import com.polaris.supercleaner.R;

class SetAdapterRunnable implements Runnable {
    final CCAA activity;

    SetAdapterRunnable(CCAA ccaa) {
        this.activity = ccaa;
    }

    @Override
    public void run() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            CCAA activity1 = this.activity;
            CCAA.ProcessListAdapter adapter = activity1.new ProcessListAdapter(activity1);
            this.activity.listView.setAdapter(adapter);
            this.activity.countText.setText(String.valueOf(adapter.getCount()));
            this.activity.processServicesText.setText(this.activity.getResources().getString(R.string.str_cpuheating));
        }
    }
}
