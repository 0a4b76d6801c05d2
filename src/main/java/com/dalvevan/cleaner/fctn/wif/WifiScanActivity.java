/*
 * Runs the Wi-Fi scan screen: it shows the connected SSID and reacts to scan events from EventBus.
 * A SpeedResultEvent spins the speed label for one second, and WifiScanAnimationListener then
 * writes the speed and opens WifiScanResultActivity with status 0. A WifiDisconnectedEvent opens
 * that screen with status 1 straight away. WifiScanResultActivity posts ScanFinishEvent on resume,
 * which finishes this screen, and release undoes the EventBus registration made in onCreate.
 */
package com.dalvevan.cleaner.fctn.wif;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.fctn.wif.event.ScanFinishEvent;
import com.dalvevan.cleaner.fctn.wif.event.SpeedResultEvent;
import com.dalvevan.cleaner.fctn.wif.event.WifiDisconnectedEvent;
import com.dalvevan.cleaner.fctn.wif.network.WifiConnectionHelper;
import com.dalvevan.cleaner.google.ads.NativeAdManager;
import com.dalvevan.cleaner.view.CustomTitleView;
import com.polaris.supercleaner.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class WifiScanActivity extends BaseActivity {

    private TextView wifiNameView;
    /**
     * Package-private so WifiScanAnimationListener can write the speed text once the spin ends.
     */
    TextView wifiSpeedView;
    private ObjectAnimator rotationAnimator;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        // wifiNameView must already be assigned by initViews at this point, or setText throws;
        // when not connected the label keeps its layout text.
        if (WifiConnectionHelper.getInstance(this).isConnected()) {
            wifiNameView.setText(WifiConnectionHelper.getInstance(this).getSsid());
        }

        NativeAdManager.preloadNativeAd(this, 0);

        showAd();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScanFinishEvent event) {
        finish();
    }

    @Override
    public void release() {
        super.release();
        EventBus.getDefault().unregister(this);
        // Null until the first SpeedResultEvent arrives. Cancelling a running animator still calls
        // onAnimationEnd on its listeners, so the listener can run here before removeAllListeners
        // drops it.
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            rotationAnimator.removeAllListeners();
        }
    }

    @Override
    public void initViews() {
        CustomTitleView titleView = (CustomTitleView) findViewById(R.id.common_title);
        titleView.setTitle(getResources().getString(R.string.item_wifi_security));
        wifiNameView = (TextView) findViewById(R.id.tv_wifi_name);
        wifiSpeedView = (TextView) findViewById(R.id.tv_wifi_speed);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wifi_scan;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WifiDisconnectedEvent event) {
        WifiScanResultActivity.start(context, 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SpeedResultEvent event) {
        // Each SpeedResultEvent replaces this field with a new animator, so release cancels only
        // the most recent one.
        rotationAnimator =
                ObjectAnimator.ofFloat(wifiSpeedView, "rotationY", 0f, 360f);
        rotationAnimator.setDuration(1000);
        rotationAnimator.addListener(new WifiScanAnimationListener(this, event));
        rotationAnimator.start();
    }

    private void showAd() {
        NativeAdManager.preloadNativeAd(this, 0);
    }

}
