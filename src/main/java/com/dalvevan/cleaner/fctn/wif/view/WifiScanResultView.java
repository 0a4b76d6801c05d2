/*
 * Result screen for the Wi-Fi scan, which binds its child views on inflation. setStatus() fills in
 * either the connected state, with SSID and measured speed, or the disconnected state.
 * showResult() prepares and shows the recommendation view.
 */
package com.dalvevan.cleaner.fctn.wif.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevan.cleaner.fctn.wif.network.SpeedTester;
import com.dalvevan.cleaner.fctn.wif.network.WifiConnectionHelper;
import com.dalvevan.cleaner.view.CustomTitleView;
import com.dalvevan.cleaner.view.ResultRecommendView;
import com.polaris.supercleaner.R;

public class WifiScanResultView extends LinearLayout {
    private TextView stateText, nameText, speedText;
    private ResultRecommendView recommendView;

    public WifiScanResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WifiScanResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        CustomTitleView titleView = findViewById(R.id.common_title);
        titleView.setTitle(getResources().getString(R.string.item_wifi_security));
        stateText = findViewById(R.id.tv_wifi_state);
        nameText = findViewById(R.id.tv_wifi_name);
        speedText = findViewById(R.id.tv_wifi_speed);
        recommendView = findViewById(R.id.result_recommend_view);

    }

    /**
     * Status 0 means connected; any other value shows the disconnected texts.
     */
    public void setStatus(int status) {
        if (status == 0) {
            stateText.setText(R.string.wifi_scan_safe);
            nameText.setText(WifiConnectionHelper.getInstance(getContext()).getSsid());
            String speed = SpeedTester.getInstance().getSpeedText();
            // Reads the speed that SpeedTester kept from its last finished test, or its "0.00MB/s"
            // fallback, and inserts it into the result string.
            speedText.setText(getContext().getResources().getString(R.string.wifi_scan_speed_result, speed));
        }
        else {
            stateText.setText(R.string.wifi_scan_unconnected);
            // The name row is hidden rather than left empty when there is no connection.
            nameText.setVisibility(GONE);
            speedText.setText(R.string.wifi_scan_check_connection);
        }
    }

    /**
     * Calls the recommendation view's setup steps in a fixed order: the source value, the cards,
     * the animation flag, refresh, then the ad load and display.
     */
    public void showResult() {
        recommendView.setFrom(6);
        recommendView.bindCards();
        recommendView.setAnimationEnd(true);
        recommendView.refresh();
        recommendView.reloadAd();
        recommendView.populateAd();
    }

}
