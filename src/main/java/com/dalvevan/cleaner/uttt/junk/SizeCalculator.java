/*
 * Measures the disk size of each entry loaded from AdCacheDb on a new thread started by start11.
 * Each entry's path is resolved against external storage: a directory is summed with
 * FileUtils.getDirSize, and anything else is measured with getFileSize. Listener calls come from
 * that worker thread, not from a Handler, in this order: onStart, then onItemSized for each entry,
 * then onSizesReady with the whole list.
 */
package com.dalvevan.cleaner.uttt.junk;

import android.content.Context;
import android.os.Environment;
import android.os.Process;

import com.dalvevan.cleaner.uttt.FileUtils;
import com.dalvevan.cleaner.uttt.ad.AdCacheDb;
import com.dalvevan.cleaner.uttt.ad.bean.CleanAdBean;

import java.io.File;
import java.util.List;

public class SizeCalculator {
    private SizeListener listener;
    private Context context;
    /**
     * Volatile so that a cancel from another thread is seen by the loop. Nothing sets it back to
     * false, so once cancel has run, a later start11 stops before sizing any item.
     */
    private volatile boolean cancelled;

    public SizeCalculator(Context context, SizeListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public void start11() {
        new Thread(new CalcRunnable()).start();
    }

    public void cancel() {
        cancelled = true;
    }

    private class CalcRunnable implements Runnable {

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            // A missing context or database ends the thread before onStart is called.
            if (context == null) return;
            AdCacheDb dao = AdCacheDb.getInstance(context);
            if (null == dao) return;
            if (listener != null) {
                listener.onStart();
            }
            try {
                List<CleanAdBean> items = dao.loadAdItems(context);
                for (CleanAdBean item:items) {
                    // Checked before each item. A cancelled run stops without onSizesReady, and
                    // the items already sized keep their new sizes.
                    if (cancelled) return;
                    File file = new File(Environment.getExternalStorageDirectory(), item.getPath());
                    long size = 0;
                    if (file.isDirectory()) {
                        size = FileUtils.getDirSize(file);
                    } else {
                        size = FileUtils.getFileSize(file);
                    }
                    // Sizes are written into the loaded beans themselves, so the list passed to
                    // onSizesReady carries them.
                    item.setSize(size);
                    if (listener != null) {
                        listener.onItemSized(item);
                    }
                }
                if (listener != null) {
                    listener.onSizesReady(items);
                }
            } catch (Exception e) {
            }
        }
    }

    public interface SizeListener {

        void onStart();

        void onItemSized(CleanAdBean item);

        void onSizesReady(List<CleanAdBean> items);
    }
}
