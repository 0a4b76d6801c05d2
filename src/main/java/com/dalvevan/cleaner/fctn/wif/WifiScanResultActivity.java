/*
 * Shows the outcome of a Wi-Fi scan. start() puts the caller's status in an intent extra, and
 * onCreate passes it to WifiScanResultView, displays the result and logs the page view. Each
 * onResume posts ScanFinishEvent so that a registered WifiScanActivity finishes behind this
 * screen.
 */
package com.dalvevan.cleaner.fctn.wif;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.fctn.wif.event.ScanFinishEvent;
import com.dalvevan.cleaner.fctn.wif.view.WifiScanResultView;
import com.dalvevan.cleaner.uttt.EventLogger;
import com.polaris.supercleaner.R;

import org.greenrobot.eventbus.EventBus;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class WifiScanResultActivity extends BaseActivity {

    private WifiScanResultView resultView;

    /**
     * WifiScanActivity passes 0 after a finished speed animation and 1 on disconnection.
     */
    public static void start(Context context, int status) {
        Intent intent = new Intent(context, WifiScanResultActivity.class);
        intent.putExtra("extra_wifi_status", status);
        context.startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // resultView must already be assigned by initViews here; a missing extra falls back to
            // status 0.
            resultView.setStatus(intent.getIntExtra("extra_wifi_status", 0));
        }

        resultView.showResult();
        EventLogger.logEvent2(this, "endpage_wifi");
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().post(new ScanFinishEvent());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wifi_scan_result;
    }

    @Override
    public void initViews() {
        resultView = (WifiScanResultView) findViewById(R.id.wifi_scan_result_view);
    }
}
