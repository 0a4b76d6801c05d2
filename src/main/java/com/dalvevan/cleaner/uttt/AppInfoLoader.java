package com.dalvevan.cleaner.uttt;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.entity.AppInfo;
import com.dalvevan.cleaner.fctn.amg.storage.AppInfoDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the installed apps (other than this one) with their sizes and keeps the last list in the
 * AppsInfo table. Listener calls arrive on the main thread.
 */
public class AppInfoLoader {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    private volatile LoadListener listener;

    public interface LoadListener {
        void onScanStarted(Context context);

        void onScanProgress(Context context, int current, int total, AppInfo info);

        void onScanFinished(Context context, List<AppInfo> list);
    }

    /**
     * The list stored by the last load; empty when none was stored.
     */
    public static List<AppInfo> queryApps() {
        return AppInfoDao.getInstance().queryAll();
    }

    /**
     * The stored list, or a fresh load (then stored) when nothing is stored yet. Runs on the
     * calling thread.
     */
    public static List<AppInfo> loadAll() {
        List<AppInfo> apps = queryApps();
        if (apps.isEmpty()) {
            apps = new AppInfoLoader().scan(MAPP.getContext());
            cacheAppList(apps);
        }
        return apps;
    }

    public static void cacheAppList(List<AppInfo> apps) {
        AppInfoDao dao = AppInfoDao.getInstance();
        dao.deleteAll();
        dao.insertAll(apps);
    }

    /**
     * Code, data and cache bytes from StorageStatsManager on API 26+ (needs usage access); the APK
     * size otherwise or when that fails.
     */
    public static void loadPackageSize(Context context, AppInfo appInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                StorageStatsManager manager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
                StorageStats stats = manager.queryStatsForPackage(StorageManager.UUID_DEFAULT,
                        appInfo.getPackageName(), Process.myUserHandle());
                appInfo.setPackageSize(stats.getAppBytes() + stats.getDataBytes() + stats.getCacheBytes());
                return;
            } catch (Exception ignored) {
            }
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(appInfo.getPackageName(), 0);
            appInfo.setPackageSize(new File(info.sourceDir).length());
        } catch (Exception e) {
            appInfo.setPackageSize(0);
        }
    }

    /**
     * Loads on a new thread and stores the result; a null listener just refreshes the store.
     */
    public void load(final Context context, LoadListener loadListener) {
        this.listener = loadListener;
        this.cancelled = false;
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                final List<AppInfo> apps = scan(appContext);
                if (cancelled) {
                    return;
                }
                cacheAppList(apps);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LoadListener l = listener;
                        if (l != null && !cancelled) {
                            l.onScanFinished(context, apps);
                        }
                    }
                });
            }
        }).start();
    }

    public void cancel() {
        cancelled = true;
    }

    public void release() {
        cancel();
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private List<AppInfo> scan(final Context context) {
        List<AppInfo> apps = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        final int total = packages.size();
        post(new Runnable() {
            @Override
            public void run() {
                LoadListener l = listener;
                if (l != null) {
                    l.onScanStarted(context);
                }
            }
        });
        for (int i = 0; i < total && !cancelled; i++) {
            PackageInfo pkg = packages.get(i);
            ApplicationInfo ai = pkg.applicationInfo;
            if (ai == null || pkg.packageName.equals(context.getPackageName())) {
                continue;
            }
            final AppInfo info = new AppInfo();
            info.setPackageName(pkg.packageName);
            info.setAppName(ai.loadLabel(pm).toString());
            info.setVersion(pkg.versionName);
            info.setUid(ai.uid);
            info.setUserApp((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0);
            info.setInRom((ai.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == 0);
            info.setInstalledTime(pkg.firstInstallTime);
            loadPackageSize(context, info);
            apps.add(info);
            final int current = i + 1;
            post(new Runnable() {
                @Override
                public void run() {
                    LoadListener l = listener;
                    if (l != null) {
                        l.onScanProgress(context, current, total, info);
                    }
                }
            });
        }
        return apps;
    }

    private void post(Runnable runnable) {
        if (listener != null) {
            handler.post(runnable);
        }
    }
}
