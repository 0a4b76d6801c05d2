/*
 * Drives the host's progress bar from WebView load progress, which runs from 0 to 100. Any value
 * below 100 shows the bar at that value, for example 45, and 100 hides it.
 */
package com.dalvevan.cleaner.function.browsing;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
    final SBRWWAA host;

    ProgressChromeClient(SBRWWAA sbrwwaa) {
        host = sbrwwaa;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            host.progressBar.setVisibility(View.GONE);
        } else {
            host.progressBar.setVisibility(View.VISIBLE);
            host.progressBar.setProgress(newProgress);
        }
    }
}
