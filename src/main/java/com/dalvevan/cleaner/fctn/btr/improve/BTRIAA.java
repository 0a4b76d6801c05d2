/*
 * Runs the battery saver screen: an app-closing animation, then a result view in its place.
 * initViews takes the sipper list from the shared BatteryImproveManager, starts the animation and
 * starts BatteryImprovedService. With no sippers, a ProcessScanTask waits a random delay on a pool
 * thread; otherwise an IconLoadTask feeds one app icon per sipper into the layout. Both tasks end
 * with finishClean, whose listener calls showResult on the UI thread.
 */
package com.dalvevan.cleaner.fctn.btr.improve;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.fctn.btr.improve.battery.BatteryImproveManager;
import com.dalvevan.cleaner.fctn.btr.improve.model.BatterySipper;
import com.dalvevan.cleaner.fctn.btr.improve.service.BatteryImprovedService;
import com.dalvevan.cleaner.google.ads.NativeAdManager;
import com.dalvevan.cleaner.view.CustomTitleView;
import com.dalvevan.cleaner.view.ResultView;
import com.lib.battery.BatteryAppClosingLayout;
import com.polaris.supercleaner.R;

import app.util.log.Logger;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BTRIAA extends BaseActivity {
    private ResultView resultView;
    /**
     * The worker tasks post to this layout and call finishClean on it, so it must be set before
     * startCleaning runs.
     */
    BatteryAppClosingLayout closingLayout;

    List<BatterySipper> sippers;

    /**
     * Zero means no delay chosen yet; ProcessScanTask picks one once and keeps it here, so a
     * second scan on this screen waits just as long.
     */
    int delayUnits = 0;

    private void loadAd() {
        NativeAdManager.preloadNativeAd(this, 0);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // While the animation runs and the result is hidden, back skips to the result instead of
        // leaving; once the result shows, back closes the screen.
        if (closingLayout.getVisibility() == View.VISIBLE && resultView.getVisibility() != View.VISIBLE) {
            showResult();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (closingLayout != null) {
            closingLayout.cancelClean();
        }

        // Clears the singleton manager's callback so the long-lived manager keeps no link to this
        // destroyed screen.
        BatteryImproveManager.getInstance(BTRIAA.this.context).setCallback(null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initViews() {
        CustomTitleView titleBar = (CustomTitleView) findViewById(R.id.common_title);
        titleBar.setTitle(getResources().getString(R.string.battery_saver));

        resultView = (ResultView)findViewById(R.id.result_view);
        closingLayout = (BatteryAppClosingLayout)findViewById(R.id.battery_close_app_layout);
        resultView.refresh();
        sippers = BatteryImproveManager.getInstance(getApplicationContext()).getResults();
        // The views and sippers must be set before this call, since the worker tasks it starts
        // read both.
        startCleaning();
        startBatteryService();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_battery_improved;
    }

    final void showResult() {
        // This guard turns a second call into a no-op, since both the back press and the clean
        // listener can reach here.
        if (resultView.getVisibility() != View.VISIBLE) {
            if (closingLayout != null) {
                closingLayout.setVisibility(View.GONE);
            }


            if (resultView != null) {
                resultView.setFrom(2);
                resultView.setTitle(getResources().getString(R.string.battery_saver));
                resultView.setStatus(getString(R.string.congratulation));
                resultView.setDesc2(context.getResources().getString(R.string.battery_consumption_slowing_down));
                resultView.setVisibility(View.VISIBLE);
                onResultShown(1001);
            }
        }
    }

    private void startBatteryService() {
        try {
            // Any exception from starting the service is logged, so the screen still shows.
            startService(new Intent(this, BatteryImprovedService.class));
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    private void startCleaning() {
        closingLayout.setVisibility(View.VISIBLE);
        closingLayout.hideNoPermissionText();
        closingLayout.setOnCleanListener(new BatteryCleanListener(this));

        if (sippers == null || sippers.isEmpty()) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new ProcessScanTask(this));
        } else {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new IconLoadTask(this));
        }

        if (resultView != null) {
            resultView.setVisibility(View.GONE);
        }
    }

}
