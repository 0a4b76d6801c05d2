/*
 * Displays a bundled terms-of-service HTML asset in a WebView, with a Lottie spinner while it
 * loads. initViews sets the title and looks up both views. onCreate then configures the WebView
 * and loads the asset through a TermsWebViewClient, which reads the two fields and calls
 * hideLoading. The lifecycle callbacks are forwarded to the WebView.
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

public class TermsOfServiceActivity extends BaseActivity {
    /**
     * Package-private so that TermsWebViewClient can load each followed link into it directly.
     */
    WebView webView;
    /**
     * Also read by TermsWebViewClient, which makes the spinner visible whenever a page starts.
     */
    LottieAnimationView loadingView;


    final void hideLoading() {
        this.loadingView.cancelAnimation();
        this.loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Relies on initViews having assigned webView before this point; a null here would throw.
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);

        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The client is set before loadUrl so that the first page's start, finish and error events
        // reach it.
        this.webView.setWebViewClient(new TermsWebViewClient(this));
        this.webView.loadUrl("file:///android_asset/terms_of_service.html");
    }

    @Override
    public void onDestroy() {
        // The guard skips teardown when webView was never assigned.
        if (this.webView != null) {
            this.webView.removeAllViews();
            this.webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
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
        ((CustomTitleView) findViewById(R.id.common_title)).setTitle(getResources().getString(R.string.about_terms_of_service));
        this.webView = (WebView) findViewById(R.id.web_view);
        this.loadingView = (LottieAnimationView) findViewById(R.id.animation_loading);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_terms_of_service;
    }
}
