/*
 * Handles the delivery side of bitmap loading for image views. Results arrive as messages on
 * resultHandler, which is created in the constructor and so runs on the constructing thread's
 * looper. Each result is stored in an access-ordered map capped at 500 and handed to one view
 * waiting for that url. Every delivery also schedules a quit of the worker HandlerThread three
 * seconds later.
 */
package com.dalvevan.cleaner.function.advanced.cleanup;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import app.util.log.Logger;

public class ImageLoader {
    private boolean paused;
    private boolean closed;
    private Handler resultHandler;
    private Handler workerHandler;
    private HandlerThread workerThread;
    private final Context context;
    private final boolean logging;
    /**
     * Bounded by BitmapLruCache to 500 entries, and deliverResult writes every loaded bitmap into
     * it.
     */
    private final Map<String, Bitmap> memoryCache;
    private final Map<String, Bitmap> bitmapCache;
    /**
     * Maps each view to the url it is waiting for. An entry is removed once its bitmap is set.
     */
    private Map<ImageView, String> pendingViews;
    int thumbSize;


    public ImageLoader(Context context, boolean logging, boolean large) {
        this.paused = false;
        this.closed = false;
        this.resultHandler = new ImageHandler();
        this.context = context;
        this.logging = logging;
        this.pendingViews = new HashMap<>();
        this.memoryCache = new HashMap<>();
        this.bitmapCache = new BitmapLruCache(this, 500, 0.75f, true);
        // Integer arithmetic. At densityDpi 480, 480/160 = 3, so large gives 150*3/4 = 112 and
        // small gives 50*3/4 = 37. At 240, 240/160 truncates to 1, so large gives 37.
        this.thumbSize = (large ? 150 : 50) * (this.context.getResources().getDisplayMetrics().densityDpi / 160) / 4;
    }

    private void quitWorker() {
        HandlerThread thread = this.workerThread;
        // A null check makes a repeated quit message harmless once the thread is gone.
        if (thread != null) {
            thread.getLooper().quit();
            this.workerHandler = null;
            this.workerThread = null;
        }
    }

    private static class LoadResult {
        String url;
        Bitmap bitmap;
    }

    class ImageHandler extends Handler {
        // Caches the loaded bitmap and hands it to the first view still waiting for that url
        private synchronized void deliverResult(LoadResult result) {
            // The cache is updated even when no view is waiting for this url.
            try {
                ImageLoader.this.bitmapCache.put(result.url, result.bitmap);
                for (Map.Entry<ImageView, String> entry : ImageLoader.this.pendingViews.entrySet()) {
                    ImageView view = entry.getKey();
                    String url = entry.getValue();
                    // Objects.equals needs API 19. On older versions url.equals is used, and a
                    // null url there throws, which the catch below logs.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        if (Objects.equals(url, result.url)) {
                            view.setImageBitmap(result.bitmap);
                            // Returning right after the remove ends the loop over entrySet, so it
                            // never advances past a changed map. Only the first matching view gets
                            // the bitmap.
                            ImageLoader.this.pendingViews.remove(view);
                            return;
                        }
                    } else if (url.equals(result.url)) {
                        view.setImageBitmap(result.bitmap);
                        ImageLoader.this.pendingViews.remove(view);
                        return;
                    }
                }
            } catch (Exception ex) {
                Logger.log(ex);
            }
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // A loaded result (what 2) is delivered, then a quit message (what 3) is queued
                // 3000 ms later. Every delivery queues its own quit message.
                case 2:
                    deliverResult((LoadResult) message.obj);
                    sendEmptyMessageDelayed(3, 3000L);
                    return;
                case 3:
                    ImageLoader.this.quitWorker();
                    return;
                default:
                    return;
            }
        }
    }
}
