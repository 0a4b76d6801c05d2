/*
 * Ties the terms page's spinner to WebView events. The spinner is shown when a page starts and
 * hidden through the activity's hideLoading when the page finishes or either error callback fires.
 * Every followed link is loaded into the activity's own WebView.
 */
package com.dalvevan.cleaner.fctn.abt;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class TermsWebViewClient extends WebViewClient {
    final TermsOfServiceActivity activity;

    TermsWebViewClient(TermsOfServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        this.activity.hideLoading();
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
        this.activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError(WebView webView, int i, String str, String str2) {
        super.onReceivedError(webView, i, str, str2);
        this.activity.hideLoading();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // Returning true marks the URL as handled here, so links open inside this WebView instead
        // of being passed elsewhere.
        this.activity.webView.loadUrl(str);
        return true;
    }

    /**
     * The request-based overload is the newer error callback; both overloads hide the spinner, so
     * it stops whichever one is delivered.
     */
    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        this.activity.hideLoading();
    }
}
