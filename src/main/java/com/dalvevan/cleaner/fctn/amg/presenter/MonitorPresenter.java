/*
 * Loads the installed-app list off the calling thread and hands it back to its ManagerPresenter.
 * start runs MonitorThread on a new thread, which posts to MonitorHandler either the list from
 * AppInfoLoader.queryApps or an empty signal. For the empty signal, the handler falls back to an
 * AppInfoLoader load that reports progress through AppLoadListener. stop clears view, releases
 * that loader and drops queued messages.
 */
package com.dalvevan.cleaner.fctn.amg.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Process;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.entity.AppInfo;
import com.dalvevan.cleaner.uttt.AppInfoLoader;

import java.lang.ref.WeakReference;
import java.util.List;

public class MonitorPresenter implements MonitorLifecycle {
    /**
     * Package-visible because AppLoadListener reads it. It is null after stop, and every delivery
     * path checks it.
     */
    ManagerPresenter view;
    private MonitorHandler handler;
    private AppInfoLoader scanner;

    public MonitorPresenter(ManagerPresenter presenter) {
        // The implicit no-argument Handler constructor binds to the calling thread's Looper, so
        // messages are handled on the thread that builds this presenter.
        this.handler = new MonitorHandler(this);
        this.view = presenter;
    }

    class MonitorThread implements Runnable {
        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            List<AppInfo> appInfoList = AppInfoLoader.queryApps();
            if (appInfoList == null || appInfoList.isEmpty()) {
                handler.sendEmptyMessage(0);
            } else {
                Message msg = handler.obtainMessage(1, appInfoList);
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void stop() {
        view = null;

        if(scanner != null) {
            scanner.release();
            scanner = null;
        }
        // A message posted by the worker after this point still arrives, but it finds view null
        // and is ignored.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void start(Context context) {
        Thread appThread = new Thread(new MonitorThread());
        appThread.start();
    }


    static class MonitorHandler extends Handler {
        /**
         * Held weakly so that queued messages don't keep the presenter reachable; once the
         * presenter is collected, handleMessage returns early.
         */
        private WeakReference<MonitorPresenter> presenter;

        public MonitorHandler(MonitorPresenter presenter) {
            this.presenter = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            MonitorPresenter p = presenter.get();
            if(p == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // No app list was returned, so load it with progress callbacks
                    if(p.view == null) {
                        break;
                    }
                    p.scanner = new AppInfoLoader();
                    p.scanner.load(MAPP.getContext(), new AppLoadListener(this, p));
                    break;
                case 1:
                    if(p.view != null) {
                        List<AppInfo> results = (List<AppInfo>)msg.obj;
                        p.view.showApps(results);
                    }
                    break;
            }
        }
    }
}
