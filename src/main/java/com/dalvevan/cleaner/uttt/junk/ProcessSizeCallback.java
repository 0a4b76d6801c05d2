/*
 * Receives one app's size result during InstalledAppsScanner.run and reports it through the
 * enclosing JunkCleaner's handler. Each successful result posts progress code 1 with the running
 * count and the total number of installed apps. A positive size from a package that isn't
 * protected also posts code 2 and is added to the shared list. On both success and error, the
 * latch is counted down exactly once, which lets the scanner's await return.
 */
package com.dalvevan.cleaner.uttt.junk;

import android.content.pm.ApplicationInfo;

import com.dalvevan.cleaner.uttt.junk.syscache.SystemCacheItem;
import com.dalvevan.cleaner.uttt.junk.syscache.SystemCacheManager;
import com.dalvevan.cleaner.uttt.process.ProcessManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

class ProcessSizeCallback implements SystemCacheManager.SizeCallback {
    final JunkCleaner.InstalledAppsScanner outer;
    final ArrayList foundItems;
    final List installedApps;
    final ApplicationInfo appInfo;
    final CountDownLatch doneLatch;

    ProcessSizeCallback(JunkCleaner.InstalledAppsScanner outer, ArrayList foundItems, List installedApps, ApplicationInfo appInfo, CountDownLatch doneLatch) {
        this.outer = outer;
        this.foundItems = foundItems;
        this.installedApps = installedApps;
        this.appInfo = appInfo;
        this.doneLatch = doneLatch;
    }

    @Override // com.dalvevan.cleaner.uttt.junk.syscache.SystemCacheManager.SizeCallback
    public void onSizeReady(SystemCacheItem size) {
        // The lock on the shared list serializes counter increments and list additions from
        // concurrent callbacks. For example, with 40 installed apps, the third result posts 3 and
        // 40. System apps and errors never increment the counter, so arg1 can finish below arg2.
        synchronized (foundItems) {
            outer.cleaner.handler.sendMessage(outer.cleaner.handler.obtainMessage(1, outer.incrementCounter(outer), installedApps.size()));
            if (size.getSize() > 0 && !ProcessManager.isProtectedPackage(appInfo.packageName)) {
                outer.cleaner.handler.sendMessage(outer.cleaner.handler.obtainMessage(2, Long.valueOf(size.getSize())));
                foundItems.add(size);
            }
            synchronized (doneLatch) {
                doneLatch.countDown();
            }
        }
    }

    @Override // com.dalvevan.cleaner.uttt.junk.syscache.SystemCacheManager.SizeCallback
    public void onError(Exception e) {
        // An error adds nothing and posts nothing, but it still counts the latch down, so the scan
        // does not keep waiting on this app.
        synchronized (doneLatch) {
            doneLatch.countDown();
        }
    }
}
