/*
 * Queries and clears app caches through one shared instance, using PackageManager methods looked
 * up by reflection. queryPackageSize asks the system for a package's stats. The reply arrives on a
 * StatsObserver, which builds a SystemCacheItem from cache plus external cache size, hands it to
 * the callback and adds the size to scannedSize. clearItemCache deletes the package's cache folder
 * on external storage. Below Android M it then asks the system to free storage and waits for
 * RemoveObserver. Both clearing steps move the bytes they account for from scannedSize into
 * clearedSize.
 */
package com.dalvevan.cleaner.uttt.junk.syscache;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.dalvevan.cleaner.uttt.FileUtils;

import app.util.log.Logger;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

/**
 * 通过反射调用PackageManager的隐藏接口查询和清理应用缓存
 */
public class SystemCacheManager {
    private Context context;

    private PackageManager packageManager;

    private long scannedSize;

    private long clearedSize;

    /**
     * These reflected methods stay null when their lookup fails; each use checks for null and then
     * does nothing.
     */
    private Method sizeInfoMethod;

    private Method freeStorageMethod;

    private static volatile SystemCacheManager instance;

    private SystemCacheManager(Context context) {
        this.context = context.getApplicationContext();

        // Both lookups share one try, so if getPackageSizeInfo is missing, freeStorageAndNotify is
        // never looked up either.
        try {
            packageManager = this.context.getPackageManager();
            sizeInfoMethod = packageManager.getClass().
                    getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);

            freeStorageMethod = packageManager.getClass().
                    getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
        } catch (NoSuchMethodException e) {
            Logger.logError("SysCacheManager", e.getMessage());
        }
    }

    /**
     * The first caller's application context builds the instance, and contexts passed later are
     * ignored.
     */
    public static SystemCacheManager getInstance(Context context) {
        if (null == instance) {
            synchronized (SystemCacheManager.class) {
                if (null == instance) {
                    instance = new SystemCacheManager(context);
                } else {
                    return instance;
                }
            }
        }

        return instance;
    }

    public interface SizeCallback {
        void onSizeReady(SystemCacheItem systemCacheItem);

        void onError(Exception e);
    }

    private void freeStorage() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            final CountDownLatch newLatch = new CountDownLatch(1);
            final StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            // Requests free space equal to the whole /data size minus one byte; with 1,000,000
            // blocks of 4096 bytes, that request is 4,095,999,999.
            final long storageSize = -1L + (long) statFs.getBlockCount() * (long) statFs.getBlockSize();

            try {
                if (null != freeStorageMethod) {
                    final long availableBefore = (long) statFs.getAvailableBlocks() * (long) statFs.getBlockSize();
                    // The await that follows blocks the calling thread with no timeout until
                    // RemoveObserver counts down, so the thread waits until the system replies or
                    // the thread is interrupted.
                    freeStorageMethod.invoke(packageManager, storageSize, new RemoveObserver(this, newLatch));
                    // 等待系统回调清理完成
                    newLatch.await();
                    // The counters move by the growth in free space on /data, since the callback
                    // reports no freed byte count.
                    statFs.restat(Environment.getDataDirectory().getPath());
                    // Freed bytes are the growth in available blocks, floored at 0: 500 free
                    // blocks before and 800 after, at 4096 bytes each, give 1,228,800.
                    final long freedSize = Math.max(0L,
                            (long) statFs.getAvailableBlocks() * (long) statFs.getBlockSize() - availableBefore);
                    clearedSize += freedSize;
                    scannedSize -= freedSize;
                }
            } catch (IllegalAccessException e) {
                Logger.logException(e);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that the interrupted await cleared.
                Thread.currentThread().interrupt();
                Logger.logException(e);
            } catch (InvocationTargetException e) {
                Logger.logException(e);
            }
        }
    }

    private void clearAppCache(String packageName) {
        File file = new File(
                Environment.getExternalStorageDirectory()
                        + File.separator + "Android/data/" + packageName + "/cache");
        // Size is measured before the folder is deleted, since afterwards nothing is left to
        // measure; the counters use this measured value.
        long size = file.isDirectory() ? FileUtils.getDirSize(file) : FileUtils.getFileSize(file);
        clearedSize += size;
        scannedSize -= size;

        FileUtils.deleteRecursively(file);
    }

    public long getClearedSize() {
        return clearedSize;
    }

    /**
     * The external cache folder is deleted only while external storage is mounted. freeStorage
     * runs either way, and on older Android it frees storage not limited to this package.
     */
    public void clearItemCache(SystemCacheItem systemCacheItem) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String packageName = systemCacheItem.getPackageName();
            clearAppCache(packageName);
        }

        freeStorage();
    }

    /**
     * The result comes back asynchronously on StatsObserver; if the method lookup failed, nothing
     * is invoked and the callback never fires.
     */
    public void queryPackageSize(String packageName, SizeCallback callback) {
        if (null != sizeInfoMethod) {
            try {
                sizeInfoMethod.invoke(context.getPackageManager(),
                        packageName, new StatsObserver(callback));
            } catch (IllegalAccessException e) {
                if (null != callback) {
                    callback.onError(e);
                }
            } catch (InvocationTargetException e) {
                if (null != callback) {
                    callback.onError(e);
                }
            }
        }
    }

    private class StatsObserver extends IPackageStatsObserver.Stub {
        private SizeCallback callback;

        public StatsObserver(SizeCallback callback) {
            this.callback = callback;
        }

        public void onGetStatsCompleted(PackageStats stats, boolean removed) {
            // Size is internal plus external cache: 3,000 + 1,500 gives 4,500 bytes.
            long size = stats.cacheSize + stats.externalCacheSize;
            SystemCacheItem systemCacheItem = new SystemCacheItem();

            try {
                ApplicationInfo appInfo = packageManager.getApplicationInfo(
                        stats.packageName, PackageManager.GET_META_DATA);

                //应用名称
                systemCacheItem.setName(packageManager.getApplicationLabel(appInfo).toString());
                //应用程序的包名
                systemCacheItem.setPackageName(stats.packageName);
                systemCacheItem.setSize(size);

                if (null != callback) {
                    callback.onSizeReady(systemCacheItem);
                }

                // Counted only after a successful lookup, so a package that is not found never
                // adds to scannedSize.
                scannedSize += size;

            } catch (PackageManager.NameNotFoundException e) {
                // For an unknown package the callback still gets an item whose name, package and
                // size were never set.
                if (null != callback) {
                    callback.onSizeReady(systemCacheItem);
                }

                Logger.logException(e);
            }
        }
    }
}
