/*
 * Coordinates the junk scans and the cleanup. startScanning installs a CleanCallback on a
 * CleanHandler, runs an installed-app size scan on its own thread, and starts the five scanners
 * built in the constructor. Each scanner has an inner callback that turns its events into handler
 * messages keyed by integer codes. cleanItems sorts the chosen items by concrete type, clears
 * system cache items on a new thread, passes memory items to AppProcessUtil, and hands the
 * file-based groups to a ResultDispatcher thread. The Context is held weakly, and release calls
 * the four stop methods, drops queued messages and clears the listener.
 */
package com.dalvevan.cleaner.uttt.junk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Process;

import com.dalvevan.cleaner.entity.AppProcessInfo;
import com.dalvevan.cleaner.entity.CleanChildItem;
import com.dalvevan.cleaner.uttt.AppProcessUtil;
import com.dalvevan.cleaner.uttt.FileUtils;
import com.dalvevan.cleaner.uttt.ad.bean.CleanAdBean;
import com.dalvevan.cleaner.uttt.appcache.CacheCleaner;
import com.dalvevan.cleaner.uttt.bigfile.BigFileItem;
import com.dalvevan.cleaner.uttt.junk.appcache.model.AppCacheItem;
import com.dalvevan.cleaner.uttt.junk.residue.ResidueScanner;
import com.dalvevan.cleaner.uttt.junk.residue.model.ResidueItem;
import com.dalvevan.cleaner.uttt.junk.syscache.SystemCacheItem;
import com.dalvevan.cleaner.uttt.junk.syscache.SystemCacheManager;
import com.dalvevan.cleaner.uttt.junk.apk.ApkJunkItem;
import com.dalvevan.cleaner.uttt.junk.memory.MemoryJunkItem;
import com.dalvevan.cleaner.uttt.junk.temp.SystemTempItem;
import com.dalvevan.cleaner.uttt.process.ProcessManager;

import app.util.log.Logger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class JunkCleaner {

    /**
     * The Context is held weakly so this object does not keep it alive. stopProcessScan,
     * killAppProcesses and both worker runnables check it for null and do nothing once it has been
     * collected.
     */
    private WeakReference<Context> contextRef;
    private SizeCalculator residueScanner;
    /**
     * The handler is package-private so that ProcessSizeCallback can post through
     * outer.cleaner.handler. The inner callbacks all report only by posting messages to it.
     */
    CleanHandler handler;

    private AppProcessUtil processScanner;
    private JunkScanner cacheScanner;
    private CacheCleaner tempScanner;

    /**
     * This class has no body of its own. Whatever startBoostService reports back through it does
     * not reach the handler from here.
     */
    private class ProcessDoneCallback implements AppProcessUtil.AppProcessInterface {
    }

    private ResidueScanner mediaScanner;

    /**
     * Relays JunkScanner events as message codes: 12 for start, 15 for each APK item, 16 for each
     * residue item, 14 for each temp item and 13 for finish.
     */
    private class CacheCallback implements JunkScanner.ScanListener {
        @Override
        public void onScanStarted() {
            handler.sendEmptyMessage(12);
        }

        @Override
        public void onApkFound(ApkJunkItem item) {
            handler.sendMessage(handler.obtainMessage(15, item));
        }

        @Override
        public void onResidueFound(BigFileItem item) {
            handler.sendMessage(handler.obtainMessage(16, item));
        }

        @Override
        public void onTempFound(SystemTempItem item) {
            handler.sendMessage(handler.obtainMessage(14, item));
        }

        /**
         * The three result lists are copied into fresh CleanChildItem lists and stored on the
         * handler before code 13 is sent. Whatever handles code 13 can then read all three lists
         * already set.
         */
        @Override
        public void onScanFinished(List<ApkJunkItem> apks, List<SystemTempItem> caches, List<BigFileItem> residues) {
            List<CleanChildItem> cleanItems = new ArrayList<CleanChildItem>();
            cleanItems.addAll(apks);
            handler.setJunkItems(cleanItems);

            ArrayList<CleanChildItem> cleanItems2 = new ArrayList<>();
            cleanItems2.addAll(caches);
            handler.setCacheItems(cleanItems2);

            ArrayList<CleanChildItem> cleanItems3 = new ArrayList<>();
            cleanItems3.addAll(residues);
            handler.setResidueItems(cleanItems3);

            handler.sendEmptyMessage(13);
        }
    }

    /**
     * Relays ResidueScanner events: code 20 for start, 21 for each ResidueItem and 22 for the
     * whole result list as given.
     */
    private class MediaCallback implements ResidueScanner.ScanCallback {
        @Override
        public void onStart() {
            handler.sendEmptyMessage(20);
        }

        @Override
        public void onItemScanned(ResidueItem item) {
            handler.sendMessage(handler.obtainMessage(21, item));
        }

        @Override
        public void onFinished(List<ResidueItem> result) {
            handler.sendMessage(handler.obtainMessage(22, result));
        }
    }

    /**
     * Relays CacheCleaner events: code 17 for start and 18 for each AppCacheItem. Code 19 carries
     * the result list copied into a CleanChildItem list.
     */
    private class TempCallback implements CacheCleaner.CleanCallback {
        @Override
        public void onStart() {
            handler.sendEmptyMessage(17);
        }

        @Override
        public void onItemScanned(AppCacheItem item) {
            handler.sendMessage(handler.obtainMessage(18, item));
        }

        @Override
        public void onScanFinished(List<AppCacheItem> result) {
            List<CleanChildItem> cleanItems = new ArrayList<CleanChildItem>();
            cleanItems.addAll(result);
            handler.sendMessage(handler.obtainMessage(19, cleanItems));
        }
    }

    /**
     * Relays SizeCalculator events: code 23 for start, 24 for each CleanAdBean and 25 for the
     * sized list.
     */
    private class ResidueCallback implements SizeCalculator.SizeListener {
        @Override
        public void onStart() {
            handler.sendEmptyMessage(23);
        }

        @Override
        public void onItemSized(CleanAdBean item) {
            handler.sendMessage(handler.obtainMessage(24, item));
        }

        @Override
        public void onSizesReady(List<CleanAdBean> sized) {
            handler.sendMessage(handler.obtainMessage(25, sized));
        }
    }

    private class ProcessCallback implements AppProcessUtil.AppProcessListener {
        @Override
        public void onStart(Context context) {
            handler.sendEmptyMessage(6);
        }

        @Override
        public void onProgress(Context context, int total, int target) {
            // The total argument is dropped. arg1 is always 0 and arg2 carries target, so with 12
            // of 30 processes done arg2 might be 12 and the 30 is lost.
            handler.sendMessage(handler.obtainMessage(7, 0, target));
        }

        @Override
        public void onSizeChanged(Context context, long size) {
            // The size is boxed because Message.obj holds only an object.
            handler.sendMessage(handler.obtainMessage(8, Long.valueOf(size)));
        }

        @Override
        public void onProcessesChanged(Context context, List<AppProcessInfo> runningProcesses) {
            // A null list posts nothing. Each process becomes a MemoryJunkItem with its package
            // name stored as the path and its memory stored as the size. killAppProcesses reads
            // these fields back in the same places, so the two conversions must change together.
            if (runningProcesses != null) {
                List<CleanChildItem> cleanItems = new ArrayList<>();
                for (AppProcessInfo item : runningProcesses) {
                    MemoryJunkItem processItem = new MemoryJunkItem();
                    processItem.setName(item.appName);
                    processItem.setSize(item.memory);
                    processItem.setPath(item.packageName);
                    cleanItems.add(processItem);
                }
                handler.sendMessage(handler.obtainMessage(9, cleanItems));
            }
        }
    }

    /**
     * CleanHandler and all five scanners receive the context passed here directly, not through the
     * weak reference. Each scanner gets its own inner callback, and all of those callbacks post to
     * the same handler.
     */
    public JunkCleaner(Context context) {
        this.contextRef = new WeakReference<>(context);
        this.handler = new CleanHandler(context);

        this.processScanner = new AppProcessUtil(context, new ProcessCallback());
        this.cacheScanner = new JunkScanner(context, new CacheCallback());
        this.tempScanner = new CacheCleaner(context, new TempCallback());
        this.mediaScanner = new ResidueScanner(context, new MediaCallback());
        this.residueScanner = new SizeCalculator(context, new ResidueCallback());
    }

    /**
     * Calls startWorker on the process scanner, and startScanning calls this method to begin that
     * scan. Nothing happens if the Context has already been collected.
     */
    public void stopProcessScan() {
        Context context = contextRef.get();
        if (context != null && this.processScanner != null) {
            this.processScanner.startWorker();
        }
    }

    public void startCacheScan() {
        if (this.cacheScanner != null) {
            this.cacheScanner.startScan();
        }
    }

    /**
     * Calls startWalk on the JunkScanner. release calls this method for that scanner.
     */
    public void stopCacheScan() {
        if (this.cacheScanner != null) {
            this.cacheScanner.startWalk();
        }
    }

    public void startTempScan() {
        if (this.tempScanner != null) {
            this.tempScanner.start12();
        }
    }

    public void stopTempScan() {
        if (this.tempScanner != null) {
            this.tempScanner.cancel();
        }
    }

    public void startMediaScan() {
        if (this.mediaScanner != null) {
            this.mediaScanner.start();
        }
    }

    public void stopMediaScan() {
        if (this.mediaScanner != null) {
            this.mediaScanner.cancel();
        }
    }

    public void startResidueScan() {
        if (this.residueScanner != null) {
            this.residueScanner.start11();
        }
    }

    public void stopResidueScan() {
        if (this.residueScanner != null) {
            this.residueScanner.cancel();
        }
    }

    public void release() {
        // Scans are stopped, then queued messages are dropped and the listener is cleared so no
        // pending scan result reaches a listener after release.
        stopCacheScan();
        stopTempScan();
        stopMediaScan();
        stopResidueScan();
        // Passing a null token removes every pending callback and message, including results that
        // were posted but not yet delivered.
        handler.removeCallbacksAndMessages(null);
        handler.setListener(null);
    }

    /**
     * Code 0 is posted before the worker thread starts, so it sits in the queue ahead of every
     * message the app scan posts.
     */
    public void startAppsScan() {
        handler.sendEmptyMessage(0);
        new Thread(new InstalledAppsScanner()).start();
    }

    /**
     * Paths are used as absolute paths. Regular files go to deleteFile, and anything else, whether
     * a directory or a path that doesn't exist, goes to deleteRecursively. A null or empty list
     * does nothing, and a failure on one entry is logged before the loop moves to the next.
     */
    public void deleteFiles(List<ApkJunkItem> item) {
        if (item != null && !item.isEmpty()) {
            for (ApkJunkItem key : item) {
                try {
                    File file = new File(key.getPath());
                    if (file.isFile()) {
                        FileUtils.deleteFile(file);
                    } else {
                        FileUtils.deleteRecursively(file);
                    }
                } catch (Exception e) {
                    Logger.logError(e);
                }
            }
        }
    }

    public void deleteCacheFiles(List<BigFileItem> item) {
        if (item != null && !item.isEmpty()) {
            for (BigFileItem key : item) {
                try {
                    File file = new File(key.getPath());
                    if (file.isFile()) {
                        FileUtils.deleteFile(file);
                    } else {
                        FileUtils.deleteRecursively(file);
                    }
                } catch (Exception e) {
                    Logger.logError(e);
                }
            }
        }
    }

    /**
     * Unlike deleteFiles, these paths are resolved under external storage with File(parent,
     * child). An entry "a/b" or "/a/b" therefore names a/b inside that storage root. Items whose
     * path list is null or empty are skipped.
     */
    public void deleteStorageFiles(List<ResidueItem> item) {
        List<String> pathList;
        if (item != null && !item.isEmpty()) {
            for (ResidueItem key : item) {
                pathList = key.getPathList();
                if (pathList != null && !pathList.isEmpty()) {
                    Iterator<String> it = pathList.iterator();
                    while (it.hasNext()) {
                        String next = it.next();
                        try {
                            File file = new File(Environment.getExternalStorageDirectory(), next);
                            if (file.isFile()) {
                                FileUtils.deleteFile(file);
                            } else {
                                FileUtils.deleteRecursively(file);
                            }
                        } catch (Exception e) {
                            Logger.logError(e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Each bean's single path is resolved under external storage, just as in deleteStorageFiles.
     */
    public void deleteStorageEntries(List<CleanAdBean> item) {
        if (item != null && !item.isEmpty()) {
            for (CleanAdBean pathList : item) {
                try {
                    File file = new File(Environment.getExternalStorageDirectory(), pathList.getPath());
                    if (file.isFile()) {
                        FileUtils.deleteFile(file);
                    } else {
                        FileUtils.deleteRecursively(file);
                    }
                } catch (Exception e) {
                    Logger.logError(e);
                }
            }
        }
    }

    /**
     * Every path in each item's list is resolved under external storage. A failure deleting one
     * path is logged, and the remaining paths are still processed.
     */
    public void deleteStorageDirs(List<AppCacheItem> item) {
        if (item != null && !item.isEmpty()) {
            for (AppCacheItem next : item) {
                List<String> list = next.getPathList();
                for (String path : list) {
                    try {
                        File file = new File(Environment.getExternalStorageDirectory(), path);
                        if (file.isFile()) {
                            FileUtils.deleteFile(file);
                        } else {
                            FileUtils.deleteRecursively(file);
                        }
                    } catch (Exception e) {
                        Logger.logError(e);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds an AppProcessInfo from each MemoryJunkItem, reversing the conversion in
     * ProcessCallback: the path goes back to packageName and the size back to memory. The rebuilt
     * list is then handed to startBoostService.
     */
    public void killAppProcesses(List<MemoryJunkItem> item) {
        Context context = contextRef.get();
        if (context != null) {
            ArrayList<AppProcessInfo> infos = new ArrayList<>();
            for (MemoryJunkItem key : item) {
                AppProcessInfo info = new AppProcessInfo();
                info.appName = key.getName();
                info.packageName = key.getPath();
                info.memory = key.getSize();
                infos.add(info);
            }
            this.processScanner.startBoostService(infos, new ProcessDoneCallback());
        }
    }

    /**
     * SystemTempItem paths are used as absolute paths, as in deleteFiles, not resolved under
     * external storage.
     */
    public void deleteDirectFiles(List<SystemTempItem> item) {
        if (item != null && !item.isEmpty()) {
            for (SystemTempItem next : item) {
                try {
                    File file = new File(next.getPath());
                    if (file.isFile()) {
                        FileUtils.deleteFile(file);
                    } else {
                        FileUtils.deleteRecursively(file);
                    }
                } catch (Exception e) {
                    Logger.logError(e);
                }
            }
        }
    }

    /**
     * The listener is set first so that it is already in place when the scans started below begin
     * posting messages.
     */
    public void startScanning(CleanCallback cleanCallback) {
        this.handler.setListener(cleanCallback);
        this.startAppsScan();
        this.stopProcessScan();
        this.startCacheScan();
        this.startTempScan();
        this.startMediaScan();
        this.startResidueScan();
    }

    /**
     * Runs a CleanTask on a new, unmanaged thread and returns immediately.
     */
    public void runCleanTasks(List<SystemCacheItem> item) {
        new Thread(new CleanTask(item)).start();
    }

    /**
     * Null or empty input does nothing and leaves the progress listener unchanged. The instanceof
     * chain puts each item in the list of the first type it matches, so a class matching two
     * checks lands in the earlier list. Items of any other type are ignored. CleanTask and
     * ResultDispatcher run on their own threads, so this method returns without waiting for either
     * of them.
     */
    public void cleanItems(List<CleanChildItem> cleanItems, CleanScanListener progressListener) {
        if (cleanItems != null && !cleanItems.isEmpty()) {
            this.handler.setProgressListener(progressListener);
            List<SystemCacheItem> item = new ArrayList<>();
            List<MemoryJunkItem> item1 = new ArrayList<>();
            ArrayList<SystemTempItem> item2 = new ArrayList<>();
            ArrayList<ApkJunkItem> item3 = new ArrayList<>();
            ArrayList<BigFileItem> item4 = new ArrayList<>();
            ArrayList<ResidueItem> item5 = new ArrayList<>();
            ArrayList<CleanAdBean> item6 = new ArrayList<>();
            ArrayList<AppCacheItem> item7 = new ArrayList<>();

            for (CleanChildItem cleanChildItem : cleanItems) {
                if (cleanChildItem instanceof SystemCacheItem) {
                    item.add((SystemCacheItem) cleanChildItem);
                } else if (cleanChildItem instanceof MemoryJunkItem) {
                    item1.add((MemoryJunkItem) cleanChildItem);
                } else if (cleanChildItem instanceof SystemTempItem) {
                    item2.add((SystemTempItem) cleanChildItem);
                } else if (cleanChildItem instanceof ApkJunkItem) {
                    item3.add((ApkJunkItem) cleanChildItem);
                } else if (cleanChildItem instanceof BigFileItem) {
                    item4.add((BigFileItem) cleanChildItem);
                } else if (cleanChildItem instanceof ResidueItem) {
                    item5.add((ResidueItem) cleanChildItem);
                } else if (cleanChildItem instanceof CleanAdBean) {
                    item6.add((CleanAdBean) cleanChildItem);
                } else if (cleanChildItem instanceof AppCacheItem) {
                    item7.add((AppCacheItem) cleanChildItem);
                }
            }
            this.runCleanTasks(item);
            this.killAppProcesses(item1);
            new Thread(new ResultDispatcher(this, item2, item3, item4, item5, item6, item7)).start();
        }
    }

    /**
     * Totals the sizes of installed, non-system apps. It posts code 1 with the app total, queries
     * each non-system app's size, and waits on a latch that every app counts down once. When the
     * latch opens, it posts code 3 with the collected items.
     */
    class InstalledAppsScanner implements Runnable {
        /**
         * Counts the size results received in this run. ProcessSizeCallback increments it to
         * produce the progress figure posted with code 1.
         */
        private int counter = 0;
        // Lets the size callbacks reach the enclosing cleaner's handler
        final JunkCleaner cleaner = JunkCleaner.this;

        private InstalledAppsScanner() {
            super();
        }

        /**
         * Takes the scanner as an argument instead of using this, and callers pass the scanner
         * itself. The method is not synchronized; ProcessSizeCallback calls it while holding the
         * foundItems lock.
         */
        int incrementCounter(InstalledAppsScanner scanner) {
            scanner.counter += 1;
            return scanner.counter;
        }

        @Override
        public void run() {
            // The background priority keeps this scan below UI work.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            Context context = contextRef.get();
            if (context != null) {
                List<ApplicationInfo> installedApps = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
                handler.sendMessage(handler.obtainMessage(1, 0, installedApps.size()));
                // Holds one count per installed app. System apps count down right away, and the
                // others count down when their size result or error arrives. await therefore
                // returns only after every app has been accounted for.
                CountDownLatch doneLatch = new CountDownLatch(installedApps.size());
                // A raw list that ProcessSizeCallback fills under its own lock. This thread reads
                // it only after await returns.
                ArrayList foundItems = new ArrayList<>();
                try {
                    for (ApplicationInfo installedApp : installedApps) {
                        // System apps get no size query.
                        if (ProcessManager.isSystemApp(context, installedApp.packageName)) {
                            synchronized (doneLatch) {
                                doneLatch.countDown();
                            }
                        } else {
                            SystemCacheManager.getInstance(context).queryPackageSize(installedApp.packageName,
                                    new ProcessSizeCallback(this, foundItems, installedApps, installedApp, doneLatch));
                        }
                    }
                    doneLatch.await();
                } catch (InterruptedException e) {
                    Logger.logError(e);
                }
                // This message is also posted after an interruption, in which case the list may
                // hold only some of the results.
                handler.sendMessage(handler.obtainMessage(3, foundItems));
            }
        }
    }

    /**
     * Posts code 4, clears each SystemCacheItem through the SystemCacheManager singleton, and then
     * posts code 5 with the manager's getClearedSize.
     */
    private class CleanTask implements Runnable {
        private List<SystemCacheItem> items;

        public CleanTask(List<SystemCacheItem> list) {
            this.items = list;
        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            Context context = contextRef.get();
            if (context != null) {
                handler.sendEmptyMessage(4);
                for (SystemCacheItem item : items) {
                    SystemCacheManager.getInstance(context).clearItemCache(item);
                }
                // The cleared size is read from the shared manager after the loop. It is whatever
                // that singleton has tallied, not a sum worked out in this method.
                handler.sendMessage(handler.obtainMessage(5, Long.valueOf(SystemCacheManager.getInstance(context).getClearedSize())));
            }
        }
    }
}
