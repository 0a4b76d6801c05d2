/*
 * Scans leftover files on a new background thread. It loads residue items from
 * ResidueDataProvider, totals the size of each item's paths under external storage and reports
 * through ScanCallback. onStart comes first, then onItemScanned for each item, then onFinished
 * with the whole list. cancel stops the scan before the next item and suppresses onFinished.
 */
package com.dalvevan.cleaner.uttt.junk.residue;

import android.content.Context;
import android.os.Environment;
import android.os.Process;

import com.dalvevan.cleaner.uttt.FileUtils;
import com.dalvevan.cleaner.uttt.junk.residue.model.ResidueItem;

import java.io.File;
import java.util.List;

/**
 * 残留文件扫描
 */
public class ResidueScanner {
    /**
     * Volatile, so a cancel made on another thread is seen by the scan loop.
     */
    private volatile boolean cancelled;

    private Context context;

    private ScanCallback callback;

    public ResidueScanner(Context context, ScanCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    /**
     * Each call starts a separate thread, and every callback runs on that thread.
     */
    public void start() {
        new Thread(new ScanTask()).start();
    }

    public void cancel() {
        cancelled = true;
    }

    public interface ScanCallback {
        void onStart();

        void onItemScanned(ResidueItem item);

        void onFinished(List<ResidueItem> itemList);
    }

    private class ScanTask implements Runnable {
        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            if (context == null) {
                return;
            }

            ResidueDataProvider residueDataProvider = ResidueDataProvider.getInstance(context);
            if (residueDataProvider == null) {
                return;
            }

            if (callback != null) {
                callback.onStart();
            }

            // Any exception from the query or from reading sizes ends the scan with no onFinished
            // and no error callback.
            try {
                List<ResidueItem> list = residueDataProvider.queryResidueItems(context);
                for (ResidueItem residueItem : list) {
                    // Returning here skips onFinished; items already reported keep the sizes they
                    // were given.
                    if (cancelled) {
                        return;
                    }
                    long size = 0L;
                    List<String> pathList = residueItem.getPathList();
                    for (String path : pathList) {
                        File file = new File(Environment.getExternalStorageDirectory(), path);

                        // A directory counts its whole tree and any other path counts its file
                        // size; the sizes of all the item's paths add up.
                        size += file.isDirectory() ? FileUtils.getDirSize(file) : FileUtils.getFileSize(file);
                    }
                    residueItem.setSize(size);
                    if (callback != null) {
                        callback.onItemScanned(residueItem);
                    }
                }

                if (callback != null && !cancelled) {
                    callback.onFinished(list);
                }
            } catch (Exception e) {
                // 扫描出错时直接结束
            }
        }
    }

}
