/*
 * Scan-completion listener for MediaScannerConnection that holds its DPAA owner but takes no
 * action when a file's scan finishes.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    MediaScanListener(DPAA activity){
        this.owner = activity;
    }
    DPAA owner;
    @Override
    public void onScanCompleted(String s, Uri uri) {

    }
}
