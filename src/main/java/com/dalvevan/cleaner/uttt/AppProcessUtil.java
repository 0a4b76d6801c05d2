/*
 * Keeps and edits the app's stored process lists and app whitelists through the shared ProcessDao
 * singleton, and filters process lists by package name against them. The static methods hold no
 * state of their own: the replace methods overwrite one stored table, the add and remove methods
 * edit one whitelist, and the remove-from-list methods edit the caller's list in place and return
 * it. An instance holds the application context, the system ActivityManager and PackageManager,
 * and a ProcessMonitorHandler built around an optional listener. startWorker runs a
 * ProcessScanTask over that instance on a new thread. startBoostService hands a process list to
 * the BSS service in an intent.
 */
package com.dalvevan.cleaner.uttt;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.dalvevan.cleaner.entity.AppInfo;
import com.dalvevan.cleaner.entity.AppProcessInfo;
import com.dalvevan.cleaner.fctn.bst.database.ProcessDao;
import com.dalvevan.cleaner.service.BSS;

import app.util.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Manage running processes.
 */
public class AppProcessUtil {

    /**
     * Holds the application context rather than the caller's, and it is also the context used to
     * start the boost service.
     */
    Context context;
    Handler handler;
    /**
     * This and packageManager stay null if the lookup in the constructor throws, so code that uses
     * them must allow for null.
     */
    ActivityManager activityManager;
    PackageManager packageManager;

    /**
     * Create an object to manage running processes.
     *
     * @param context the context
     */
    public AppProcessUtil(Context context) {
        this(context, null);
    }

    /**
     * Set by startBoostService, and replaced on each call.
     */
    private AppProcessInterface processInterface;

    /**
     * Create an object to manage running processes
     *
     * @param context  the context
     * @param listener the callback
     */
    @SuppressLint("HandlerLeak")
    public AppProcessUtil(Context context, AppProcessListener listener) {

        // The caller's context must be non-null, since getApplicationContext is called on it
        // before anything else.
        this.context = context.getApplicationContext();
        // A failure here is only logged. Construction still finishes and the handler is still
        // created.
        try {
            activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
            packageManager = this.context.getPackageManager();
        } catch (Exception e) {
            Logger.logError("AppProcessUtil", e.getMessage());
        }
        // The handler gets the listener, which is null when the one-argument constructor is used,
        // and the caller's own context, not the application context.
        handler = new ProcessMonitorHandler(this, listener, context);
    }

    /**
     * Start the worker that scans the running processes.
     */
    public void startWorker() {
        // Each call builds a new task and thread over this same instance, so repeated calls run
        // separate scans.
        Thread thread = new Thread(new ProcessScanTask(this));
        thread.start();
    }

    /**
     * Return true if message handler is alive and is able to receive messages.
     *
     * @return true if the handler is alive
     */
    final boolean isHandlerAlive() {

        // Gives false when there is no handler or looper, or when the looper's thread has ended,
        // for example after that looper quit.
        return handler != null && handler.getLooper() != null && handler.getLooper().getThread().isAlive();
    }

    /**
     * Get the processes stored from the last boost
     */
    public static List<AppProcessInfo> getSystemProcesses() {
        // Reads the table that replaceWhitelist writes and onBoostFinished clears.
        return ProcessDao.getInstance().getLastBoost();
    }

    /**
     * Get the processes stored from the last hibernation
     */
    public static List<AppProcessInfo> getUserProcesses() {
        // Reads the table that replaceBlacklist writes and clearAllLists clears.
        return ProcessDao.getInstance().getLastHibernate();
    }

    /**
     * Get the stored user processes
     */
    public static List<AppProcessInfo> getBackgroundProcesses() {
        return ProcessDao.getInstance().getUserProcesses();
    }

    /**
     * Get the stored processes
     */
    public static List<AppProcessInfo> getForegroundProcesses() {
        return ProcessDao.getInstance().getProcesses();
    }

    /**
     * Remove processes in list from another
     */
    public static List<AppProcessInfo> removeListedProcesses(List<AppProcessInfo> source, List<AppProcessInfo> list) {
        // A null list is treated as empty, so the source comes back unchanged.
        if (list == null) {
            list = new ArrayList<>();
        }
        if (source != null && !source.isEmpty() && !list.isEmpty()) {
            for (AppProcessInfo process : list) {
                // The match test uses AppProcessInfo equality, but removal then goes by package
                // name alone. Every source entry with that package is dropped: if source holds two
                // entries for one package and list holds one equal to either of them, both go.
                if (source.contains(process)) {
                    Iterator<AppProcessInfo> it = source.iterator();
                    while (it.hasNext()) {
                        AppProcessInfo p = it.next();
                        if (p.packageName.equals(process.packageName)) {
                            // Removing through the iterator keeps the loop valid. Calling
                            // source.remove inside this loop would throw
                            // ConcurrentModificationException.
                            it.remove();
                        }
                    }
                }
            }
        }
        // Returns the same list object it was given, now shortened. A null source comes back as
        // null.
        return source;
    }

    /**
     * Clear the stored boost state
     *
     * @param context the context
     */
    public static void onBoostFinished(Context context) {
        // Clears only the post-boost memory figure and the two boost tables. The hibernate and
        // battery tables are left as they are.
        SharedPrefsManager.getInstance().remove("available_memory_after_boost");
        ProcessDao.getInstance().clearBoostTemp();
        ProcessDao.getInstance().clearLastBoost();
    }

    public interface AppProcessInterface {
    }

    /**
     * Add a package to the battery whitelist if it is not there yet
     */
    public static void addToWhitelist(Context context, String packageName) {
        // The app name is null when the package can't be found, because getAppLabel returns null
        // in that case.
        AppInfo appInfo = new AppInfo();
        appInfo.setPackageName(packageName);
        appInfo.setAppName(AppUtil.getAppLabel(context, packageName));
        // Checking first means an app already in the battery whitelist is not added again.
        if (!ProcessDao.getInstance().isBatteryWhitelisted(appInfo)) {
            ProcessDao.getInstance().addBatteryWhitelist(appInfo);
        }
    }

    /**
     * Add a package to the boost whitelist if it is not there yet
     */
    public static void addToBlacklist(Context context, String packageName) {
        AppInfo appInfo = new AppInfo();
        appInfo.setPackageName(packageName);
        appInfo.setAppName(AppUtil.getAppLabel(context, packageName));
        // This writes the boost whitelist, which is the list that getWhitelistApps reads and
        // removeWhitelistedApps filters by.
        if (!ProcessDao.getInstance().isBoostWhitelisted(appInfo)) {
            ProcessDao.getInstance().addBoostWhitelist(appInfo);
        }
    }

    /**
     * Replace the stored last-boost processes
     */
    public static void replaceWhitelist(List<AppProcessInfo> list) {
        // A null or empty list returns at once and leaves the stored last-boost table as it was,
        // so this method can't be used to empty that table.
        if (list == null || list.isEmpty()) {
            return;
        }
        // Clearing before saving leaves only the new entries in the table.
        ProcessDao.getInstance().clearLastBoost();
        ProcessDao.getInstance().saveLastBoost(list);
    }

    /**
     * Replace the stored last-hibernate processes
     */
    public static void replaceBlacklist(List<AppProcessInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Same pattern as replaceWhitelist, but for the hibernate table that getUserProcesses
        // reads.
        ProcessDao.getInstance().clearLastHibernate();
        ProcessDao.getInstance().saveLastHibernate(list);
    }

    /**
     * Remove processes in list from another
     */
    public static List<AppProcessInfo> removeMatchingProcesses(List<AppProcessInfo> source,
                                                               List<AppProcessInfo> list) {
        // Behaves exactly like removeListedProcesses: the match is by equality, removal is by
        // package name, and the source list is edited in place.
        if (list == null) {
            list = new ArrayList<>();
        }
        if (source != null && !source.isEmpty() && !list.isEmpty()) {
            for (AppProcessInfo process : list) {
                if (source.contains(process)) {
                    Iterator<AppProcessInfo> it = source.iterator();
                    while (it.hasNext()) {
                        AppProcessInfo p = it.next();
                        if (p.packageName.equals(process.packageName)) {
                            it.remove();
                        }
                    }
                }
            }
        }
        return source;
    }

    /**
     * Get list of processes in the boost whitelist
     */
    public static List<AppInfo> getWhitelistApps() {
        return ProcessDao.getInstance().getBoostWhitelist();
    }

    /**
     * Get list of processes in the battery whitelist
     */
    public static List<AppInfo> getIgnoredApps() {
        return ProcessDao.getInstance().getBatteryWhitelist();
    }

    /**
     * Replace the stored boost processes
     */
    public static void replaceIgnoredList(List<AppProcessInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Writes the boost temp table, which getPinnedProcesses reads and onBoostFinished clears.
        ProcessDao.getInstance().clearBoostTemp();
        ProcessDao.getInstance().saveBoostTemp(list);
    }

    /**
     * Replace the stored battery processes
     */
    public static void replaceProtectedList(List<AppProcessInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Writes the battery temp table, which getCachedProcesses reads and clearAllLists clears.
        ProcessDao.getInstance().clearBatteryTemp();
        ProcessDao.getInstance().saveBatteryTemp(list);
    }

    public static void removeFromBlacklist(Context context, String packageName) {
        AppInfo appInfo = new AppInfo();
        appInfo.setPackageName(packageName);
        appInfo.setAppName(AppUtil.getAppLabel(context, packageName));
        // Removes from the boost whitelist only if the app is already there, which makes this the
        // counterpart of addToBlacklist.
        if (ProcessDao.getInstance().isBoostWhitelisted(appInfo)) {
            ProcessDao.getInstance().removeBoostWhitelist(appInfo);
        }
    }

    public static List<AppProcessInfo> getPinnedProcesses() {
        return ProcessDao.getInstance().getBoostTemp();
    }

    /**
     * Remove ignored processes from list
     */
    public static List<AppProcessInfo> removeIgnoredApps(List<AppProcessInfo> source) {
        // Filters against the battery whitelist. Unlike removeListedProcesses there is no equality
        // check first: every source entry whose package name matches an ignored app is dropped. A
        // null or empty whitelist returns the source untouched.
        List<AppInfo> list = getIgnoredApps();
        if (source != null && !source.isEmpty() && list != null && !list.isEmpty()) {
            for (AppInfo ignored : list) {
                Iterator<AppProcessInfo> it = source.iterator();
                while (it.hasNext()) {
                    AppProcessInfo ap = it.next();
                    if (ap.packageName.equals(ignored.getPackageName())) {
                        it.remove();
                    }
                }
            }
        }
        return source;
    }

    public static List<AppProcessInfo> removeWhitelistedApps(List<AppProcessInfo> source) {
        // Same filter as removeIgnoredApps, but against the boost whitelist.
        List<AppInfo> list = getWhitelistApps();
        if (source != null && !source.isEmpty() && list != null && !list.isEmpty()) {
            for (AppInfo whitelisted : list) {
                Iterator<AppProcessInfo> it = source.iterator();
                while (it.hasNext()) {
                    AppProcessInfo ap = it.next();
                    if (ap.packageName.equals(whitelisted.getPackageName())) {
                        it.remove();
                    }
                }
            }
        }
        return source;
    }

    public static void removeFromWhitelist(Context context, String packageName) {
        AppInfo appInfo = new AppInfo();
        appInfo.setPackageName(packageName);
        appInfo.setAppName(AppUtil.getAppLabel(context, packageName));
        // Removes from the battery whitelist only if the app is present, which makes this the
        // counterpart of addToWhitelist.
        if (ProcessDao.getInstance().isBatteryWhitelisted(appInfo)) {
            ProcessDao.getInstance().removeBatteryWhitelist(appInfo);
        }
    }

    public static List<AppProcessInfo> getCachedProcesses() {
        return ProcessDao.getInstance().getBatteryTemp();
    }

    public static void clearAllLists() {
        // Clears the hibernate and battery temp tables only. The boost tables are cleared by
        // onBoostFinished.
        ProcessDao.getInstance().clearLastHibernate();
        ProcessDao.getInstance().clearBatteryTemp();
    }

    /**
     * These callbacks are passed to the constructor and from there to ProcessMonitorHandler.
     */
    public interface AppProcessListener {

        void onStart(Context context);

        void onProgress(Context context, int progress, int processesCount);

        void onSizeChanged(Context context, long totalSize);

        void onProcessesChanged(Context context, List<AppProcessInfo> list);
    }

    /**
     * Start the process killer.
     */
    public void startBoostService(ArrayList<AppProcessInfo> list, AppProcessInterface listener) {
        // Only the listener from the latest call is kept.
        processInterface = listener;
        Intent intent = new Intent(context, BSS.class);
        // The whole list goes to the service as a parcelable array extra under the key
        // "extra_boost_list".
        intent.putParcelableArrayListExtra("extra_boost_list", list);
        context.startService(intent);
    }
}
