package com.dalvevan.cleaner.function.browsing;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside the browser and shows the address of the page being loaded.
 */
class SafeBrowsingWebClient extends WebViewClient {
    final SBRWWAA host;

    SafeBrowsingWebClient(SBRWWAA sbrwwaa) {
        host = sbrwwaa;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        host.searchButton.setText(url);
    }
}
