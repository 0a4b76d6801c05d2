/*
 * Media-scanner completion callback tied to an IMVAA; onScanCompleted has an empty body, so a
 * finished scan runs no code here.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * 关联至 IMVAA
 */
class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    final IMVAA owner;

    ScanCompletedListener(IMVAA activity) {
        this.owner = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
