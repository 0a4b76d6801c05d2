/*
 * An IntentService that, for each start intent, copies the current scan results from the
 * BatteryImproveManager singleton and asks the system to kill the background processes of every
 * listed app. onCreate obtains the ActivityManager before any intent is handled, and
 * onHandleIntent runs on the service's worker thread.
 */
package com.dalvevan.cleaner.fctn.btr.improve.service;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import app.util.log.Logger;

import com.dalvevan.cleaner.fctn.btr.improve.battery.BatteryImproveManager;
import com.dalvevan.cleaner.fctn.btr.improve.model.BatterySipper;

import java.util.ArrayList;
import java.util.List;

public class BatteryImprovedService extends IntentService {


    /**
     * Set in onCreate; if it were null, every kill would be skipped.
     */
    private ActivityManager activityManager;

    public BatteryImprovedService() {
        super("BatteryImprovedService");

    }


    /**
     * Kill the background processes of the given apps.
     *
     * @param apps application list
     */
    public void killProcesses(List<BatterySipper> apps) {
        try {
            // With nothing to kill, the service stops right away.
            if (apps == null || apps.isEmpty()) {
                stopSelf();
                return;
            }

            for (BatterySipper ps : apps) {
                // Each app has its own try, so one failed kill is logged and the loop goes on to
                // the rest.
                try {
                    if (activityManager != null)
                        activityManager.killBackgroundProcesses(ps.getProcessName());
                } catch (Exception e) {
                    Logger.logError(e);
                }
            }
        } catch (Exception e) {
            Logger.logError(e);
            stopSelf();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // A null intent is ignored.
        if (intent == null) return;

        // Results are copied into a local list; null results give an empty list, which stops the
        // service.
        ArrayList<BatterySipper> processes = new ArrayList<>();
        if (BatteryImproveManager.getInstance(getApplicationContext()).getResults() != null) {
            processes.addAll(BatteryImproveManager.getInstance(getApplicationContext()).getResults());
        }
        killProcesses(processes);
    }
}
