/*
 * Runnable executed on the thread that BigFileScanner.start creates.
 */
package com.dalvevan.cleaner.bigfile.scan;

import android.os.Process;

class ScanTask implements Runnable {
    final BigFileScanner scanner;
    ScanTask(BigFileScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void run() {
        // Background priority keeps the file walk from competing with foreground work.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        scanner.handler.sendEmptyMessage(BigFileScanner.MSG_SCAN_STARTED);
        // Clearing before startScan drops any earlier scan's results, so the lists hold only this
        // run's files.
        scanner.videoFiles.clear();
        scanner.musicFiles.clear();
        scanner.imageFiles.clear();
        scanner.fileScanner.startScan(new ScanListener(this));
    }
}
