/*
 * Completion callback for MediaScannerConnection scans; it takes no action, whatever path or Uri a
 * scan reports.
 */
package com.dalvevan.cleaner.function.advanced.cleanup;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final CleanerActivity activity;

    MediaScanListener(CleanerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
