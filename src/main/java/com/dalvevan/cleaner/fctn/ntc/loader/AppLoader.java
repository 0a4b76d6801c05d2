/*
 * Builds the app list on a background thread and hands it back through a Handler. LoadTask uses
 * the apps stored in the lock database, or queries launcher activities when none are stored. It
 * then drops protected packages and marks an app selected when NotificationCleaner's cached list
 * contains it. It posts message 0 with the list, or message 1 when it found no candidates at all.
 * LoaderHandler holds the loader weakly and forwards a message only while a presenter is still
 * set.
 */
package com.dalvevan.cleaner.fctn.ntc.loader;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Message;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.db.AppLockDao;
import com.dalvevan.cleaner.entity.AppInfo;
import com.dalvevan.cleaner.entity.CommLockInfo;
import com.dalvevan.cleaner.fctn.ntc.notification.NotificationCleaner;
import com.dalvevan.cleaner.uttt.process.ProcessManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AppLoader {

    private AppLockDao lockCache;
    private AppListPresenter presenter;
    private PackageManager packageManager;
    /**
     * Built with Handler's no-argument constructor, so it uses the Looper of the thread that
     * constructs the loader, and presenter callbacks run there rather than on the load thread.
     */
    private Handler handler;

    public AppLoader(AppListPresenter presenter) {
        this.lockCache = new AppLockDao(MAPP.getInstance());
        this.packageManager = MAPP.getInstance().getPackageManager();
        this.handler = new LoaderHandler(this);
        this.presenter = presenter;
    }

    /**
     * There is one entry per matching activity, so a package with several launcher activities
     * appears several times. When the label lookup fails, the entry is still added, holding only
     * its package name.
     */
    private List<AppInfo> queryLauncherApps() {
        ArrayList<AppInfo> list = new ArrayList<>();
        Intent launcher = new Intent(
                Intent.ACTION_MAIN, null);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> broadcastReceivers = packageManager.queryIntentActivities(launcher, 0);
        for (ResolveInfo info : broadcastReceivers) {
            AppInfo appInfo = new AppInfo();
            appInfo.setPackageName(info.activityInfo.packageName);
            try {
                appInfo.setAppName(packageManager
                        .getApplicationLabel(
                                packageManager.getApplicationInfo(
                                        appInfo.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES))
                        .toString());
            } catch (PackageManager.NameNotFoundException e) {
                app.util.log.Logger.logException(e);
            }

            list.add(appInfo);
        }

        return list;
    }

    public void startLoading() {
        new Thread(new AppLoader.LoadTask()).start();
    }

    /**
     * With the presenter null, a message handled later skips its callback, and queued messages are
     * removed. A LoadTask still running will still post, but the handler then finds no presenter.
     */
    public void cancel() {
        presenter = null;
        handler.removeCallbacksAndMessages(null);
    }

    private static class LoaderHandler extends Handler {

        /**
         * Weak, so a queued message does not keep the loader, and through it the presenter,
         * reachable.
         */
        private WeakReference<AppLoader> loaderRef;

        public LoaderHandler(AppLoader loader) {
            super();
            loaderRef = new WeakReference<>(loader);
        }

        @Override
        public void handleMessage(Message msg) {
            AppLoader loader = loaderRef.get();
            if (loader != null) {
                switch (msg.what) {
                    case 0: //Load apps succeed
                        if (loader.presenter != null) {
                            // The cast holds because LoadTask posts what 0 only with a
                            // List<AppInfo>.
                            loader.presenter.onAppsLoaded((List<AppInfo>) msg.obj);
                        }
                        break;
                    case 1://empty apps
                        if (loader.presenter != null) {
                            loader.presenter.onEmpty();
                        }
                        break;
                }
            }
        }
    }

    class LoadTask implements Runnable {

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

            // Stored lock entries take priority, and the launcher query runs only when none are
            // stored.
            List<CommLockInfo> lockApps = lockCache.getAllLockInfos();
            List<AppInfo> data = new ArrayList<>();
            if (lockApps == null || lockApps.isEmpty()) {
                data = queryLauncherApps();
            } else {
                AppInfo appInfo;
                for (CommLockInfo lockInfo : lockApps) {
                    appInfo = new AppInfo();
                    appInfo.setPackageName(lockInfo.getPackageName());
                    appInfo.setAppName(lockInfo.getAppName());
                    data.add(appInfo);
                }
            }

            // Only an empty candidate list reports empty. If the loop below filters out every
            // candidate as protected, message 0 is still sent, carrying an empty list.
            if (data == null || data.isEmpty()) {
                handler.sendEmptyMessage(1);
                return;
            }

            List<AppInfo> tmp = new ArrayList<>();
            List<AppInfo> cache = NotificationCleaner.getInstance().getAppInfos();

            for (AppInfo ai : data) {
                if (ProcessManager.isProtectedPackage(ai.getPackageName())) {
                    continue;
                }

                // A null cache leaves every app unselected.
                ai.isSelected = cache != null && cache.contains(ai);
                tmp.add(ai);
            }

            handler.sendMessage(handler.obtainMessage(0, tmp));

        }
    }

}
