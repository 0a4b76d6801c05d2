/*
 * Displays a bundled privacy policy HTML asset in a WebView, with a Lottie spinner while it loads.
 * initViews sets the title and looks up the WebView and the spinner. onCreate then configures the
 * WebView and loads the asset, passing page events to a PrivacyPolicyWebViewClient built with this
 * activity. The pause, resume and destroy callbacks are forwarded to the WebView.
 */
package com.dalvevan.cleaner.fctn.abt;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.airbnb.lottie.LottieAnimationView;
import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.view.CustomTitleView;
import com.polaris.supercleaner.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PrivacyPolicyActivity extends BaseActivity {
    private WebView webView;
    LottieAnimationView loadingView;

    /**
     * Cancels the animation before hiding the spinner, so it does not keep running while gone.
     */
    final void hideLoading() {
        this.loadingView.cancelAnimation();
        this.loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // webView must already have been assigned by initViews here; if it were still null,
        // getSettings would throw.
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The page is never taken from the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The client is attached before loadUrl so that it sees the start and end of this first
        // load.
        this.webView.setWebViewClient(new PrivacyPolicyWebViewClient(this));
        this.webView.loadUrl("file:///android_asset/privacy_policy.html");
    }

    @Override
    public void onDestroy() {
        // The guard skips teardown when webView was never assigned.
        if (this.webView != null) {
            // Child views are removed and the WebView destroyed before super.onDestroy runs.
            this.webView.removeAllViews();
            this.webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView's own processing along with the activity, and resumes it in onResume.
        if (this.webView != null) {
            this.webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.webView != null) {
            this.webView.onResume();
        }

    }


    @Override
    public void initViews() {
        ((CustomTitleView) findViewById(R.id.common_title)).setTitle(getResources().getString(R.string.about_privacy_policy));
        this.webView = (WebView) findViewById(R.id.web_view);
        this.loadingView = (LottieAnimationView) findViewById(R.id.animation_loading);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_policy;
    }


}
