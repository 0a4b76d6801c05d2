/*
 * Runs a junk scan for the clean screen and reports back to its CleanPresenter. start builds a
 * fresh JunkScanner with the inner listener and begins scanning. When the scan finishes, only the
 * APK list reaches the presenter. The temp and residue lists, and the per-item callbacks, are
 * ignored.
 */
package com.dalvevan.cleaner.fctn.amg.presenter;

import android.content.Context;

import com.dalvevan.cleaner.uttt.bigfile.BigFileItem;
import com.dalvevan.cleaner.uttt.junk.JunkScanner;
import com.dalvevan.cleaner.uttt.junk.apk.ApkJunkItem;
import com.dalvevan.cleaner.uttt.junk.temp.SystemTempItem;

import java.util.List;

public class AppScanPresenter implements ScanLifecycle {
    private CleanPresenter presenter;
    private JunkScanner scanner;

    public AppScanPresenter(CleanPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void stop() {
        // Clearing the field after the call means a second stop, or a stop before any start, does
        // nothing.
        if(scanner != null) {
            scanner.startWalk();
            scanner = null;
        }
    }

    @Override
    public void start(Context context) {
        scanner = new JunkScanner(context, new ScanResultListener());
        scanner.startScan();
    }

    class ScanResultListener implements JunkScanner.ScanListener {

        @Override
        public void onScanStarted() {

        }

        @Override
        public void onResidueFound(BigFileItem item) {

        }

        @Override
        public void onApkFound(ApkJunkItem item) {

        }

        @Override
        public void onTempFound(SystemTempItem item) {

        }

        @Override
        public void onScanFinished(List<ApkJunkItem> apkFiles, List<SystemTempItem> systemTemps, List<BigFileItem> bigFiles) {
            if(presenter != null) {
                presenter.showResults(apkFiles);
            }
        }
    }
}
