/*
 * Connects FileScanner events to a JunkScanner through its ScanRunnable: each file found is passed
 * to scanFile on the walker's thread.
 */
package com.dalvevan.cleaner.uttt.junk;

import com.dalvevan.cleaner.uttt.FileScanner;

import java.io.File;
import java.util.List;

class ScanCallback implements FileScanner.FileScanListener {
    final ScanRunnable owner;

    ScanCallback(ScanRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onFileFound(File file) {
        owner.scanner.scanFile(file);
    }

    @Override
    public void onScanFinished(List<File> files) {

        owner.scanner.handler.setApkResults(owner.scanner.apkItems);
        owner.scanner.handler.setTempResults(owner.scanner.tempItems);
        owner.scanner.handler.setResidueResults(owner.scanner.residueItems);

        owner.scanner.handler.sendEmptyMessage(0x04);
    }
}
