/*
 * Body of the scan thread started by JunkScanner.startScan: it lowers the thread's priority, posts
 * code 0 so the listener gets onScanStarted, clears the previous results, then starts the walk.
 */
package com.dalvevan.cleaner.uttt.junk;

import android.os.Process;

class ScanRunnable implements Runnable {
   final JunkScanner scanner;

   ScanRunnable(JunkScanner scanner) {
      this.scanner = scanner;
   }

   @Override
   public void run() {
      Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);


       scanner.handler.sendEmptyMessage(0x0);
       scanner.apkItems.clear();
       scanner.tempItems.clear();
       scanner.residueItems.clear();
       scanner.walker.startScan(new ScanCallback(this));


   }
}
