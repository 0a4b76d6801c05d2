/*
 * Splash step before the notification cleaner screen. When the stored interstitial flag is set, it
 * waits 500 ms, then opens CNTAA, shows an interstitial and finishes. Otherwise it opens CNTAA and
 * finishes at once.
 */
package com.dalvevan.cleaner.fctn.notification;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.google.ads.InterstitialManager;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.polaris.supercleaner.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class NCADSAA extends BaseActivity {

    private Handler handler = new Handler();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void initViews() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notification_clean_ad_splash;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to false, so with no stored value the interstitial is skipped.
        final boolean showInterstitial = SharedPrefsManager.getInstance()
                .getBoolean("boolean_enable_notification_clean_interstitial", false);
        if (showInterstitial) {
            handler.postDelayed(new InterstitialRunnable(), 500);
        } else {
            openActivity(CNTAA.class);
            finish();
        }
    }

    @Override
    public void release() {
        super.release();
        // A null token removes every pending callback, so a release within the 500 ms delay
        // cancels the InterstitialRunnable.
        handler.removeCallbacksAndMessages(null);
    }

    class InterstitialRunnable implements Runnable {

        @Override
        public void run() {
            // CNTAA is started first, and then the interstitial is shown from this activity just
            // before it finishes.
            openActivity(CNTAA.class);

            InterstitialManager.showInterstitial(NCADSAA.this, 0, false, null);

            finish();
        }
    }
}
