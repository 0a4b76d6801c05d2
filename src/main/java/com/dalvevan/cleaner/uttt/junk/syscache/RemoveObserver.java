/*
 * Binder callback for the system's free-storage request: on completion it counts down the latch
 * that SystemCacheManager.freeStorage awaits, ignoring the package name and success flag.
 */
package com.dalvevan.cleaner.uttt.junk.syscache;

import android.content.pm.IPackageDataObserver;

import java.util.concurrent.CountDownLatch;

class RemoveObserver extends IPackageDataObserver.Stub {
    final SystemCacheManager owner;
    final CountDownLatch latch;

    RemoveObserver(SystemCacheManager manager, CountDownLatch newLatch) {
        this.owner = manager;
        this.latch = newLatch;
    }

    public void onRemoveCompleted(String packageName, boolean succeeded) {
        this.latch.countDown();
    }
}
