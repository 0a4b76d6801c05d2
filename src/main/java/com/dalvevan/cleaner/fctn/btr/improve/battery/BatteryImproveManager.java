/*
 * Decides when the battery improvement overlay may appear and runs the process scan that feeds it.
 * The gating state lives in shared preferences: a server flag, a local flag and the last show
 * time, and shouldShow reads all three. startScan launches a ProcessScanTask with this object as
 * its listener. Scan events are passed on to the registered Callback, and the finished list is
 * copied into the kept results.
 */
package com.dalvevan.cleaner.fctn.btr.improve.battery;

import android.content.Context;
import android.os.AsyncTask;

import com.dalvevan.cleaner.fctn.btr.improve.model.BatterySipper;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;

import app.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class BatteryImproveManager implements ProcessScanTask.Listener {

    private Context context;
    private static volatile BatteryImproveManager instance;
    private ProcessScanTask scanTask;
    private List<BatterySipper> results;
    private Callback callback;

    /**
     * Double-checked lazy singleton; the volatile field makes the fully built instance visible to
     * other threads. The context given on the first call is the one kept for scans.
     */
    public static BatteryImproveManager getInstance(Context context) {
        if (instance == null) {
            synchronized (BatteryImproveManager.class) {
                if (instance == null) {
                    instance = new BatteryImproveManager(context);
                }
            }
        }
        return instance;
    }

    private BatteryImproveManager(Context context) {
        this.context = context;
    }

    public boolean isEnabledFromServer() {
        return SharedPrefsManager.getInstance().getBoolean(
                "pref_enable_battery_improved_from_server", true);
    }

    public long getLastShowTime() {
        return SharedPrefsManager.getInstance().getLong(
                "pref_show_battery_improved_last_time", 0L);
    }

    public boolean isEnabledFromLocal() {
        return SharedPrefsManager.getInstance().getBoolean("pref_enable_battery_improved_from_local",
                false);
    }

    /**
     * Requires at least 4 h (14,400,000 ms) since the last recorded show, and then both flags must
     * be true. With no show time stored, the default of 0 makes the interval huge, so only the
     * flags decide. The server flag defaults to true and the local flag to false, so nothing shows
     * until setEnabledFromLocal(true) is called.
     */
    public boolean shouldShow() {
        long lastShowTime = getLastShowTime();
        long interval = System.currentTimeMillis() - lastShowTime;
        boolean intervalEnough = interval >= 4 * 60 * 60 * 1000;

        if (!intervalEnough) {
            return false;
        }
        return isEnabledFromServer() && isEnabledFromLocal();
    }

    public void startScan() {
        // Cancelling first keeps at most one scan running. A cancelled AsyncTask skips
        // onPostExecute, so a superseded scan does not report results.
        cancelScan();
        scanTask = new ProcessScanTask(context, this);
        scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void cancelScan() {
        if (scanTask != null) {
            try {
                if (!scanTask.isCancelled()) {
                    scanTask.cancel(true);
                }
            } catch (Exception ignore) {
                Logger.log(ignore);
            }
            scanTask = null;
        }
    }

    public void clearResults() {
        if (results != null) {
            results.clear();
        }
        cancelScan();
    }

    /**
     * Returns the kept list itself, which is null until the first scan finishes.
     */
    public List<BatterySipper> getResults() {
        return results;
    }

    /**
     * Turns the server flag off for the first 24 h (86,400,000 ms) after install and on
     * afterwards. If no install time is stored, it defaults to now, so the flag is set to false.
     */
    public void updateServerFlag() {
        long installedTime = SharedPrefsManager.getInstance().getLong(
                "first_installed_time", System.currentTimeMillis());
        boolean installLessThan24Hours = (System.currentTimeMillis() - installedTime)
                < 24 * 60 * 60 * 1000;

        if (!installLessThan24Hours) {
            SharedPrefsManager.getInstance().putBoolean("pref_enable_battery_improved_from_server",
                    true);
        } else {
            SharedPrefsManager.getInstance().putBoolean("pref_enable_battery_improved_from_server",
                    false);
        }
    }

    public void recordShowTime() {
        SharedPrefsManager.getInstance().putLong("pref_show_battery_improved_last_time",
                System.currentTimeMillis());
    }

    @Override
    public void onScanStarted() {
        if (callback != null) {
            callback.onScanStarted();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onScanFinished(List<BatterySipper> results) {
        if (callback != null) {
            callback.onScanFinished(results);
        }

        if (this.results == null) {
            this.results = new ArrayList<>();
        }
        this.results.clear();
        if (results != null) {
            this.results.addAll(results);
        }
    }

    public interface Callback {

        void onScanStarted();

        void onScanFinished(List<BatterySipper> results);

    }

    public enum DrainType {
        IDLE,
        CELL,
        PHONE,
        WIFI,
        BLUETOOTH,
        SCREEN,
        APP,
        KERNEL,
        MEDIASERVER
    }

    public void setEnabledFromLocal(boolean enable){
        SharedPrefsManager.getInstance().putBoolean("pref_enable_battery_improved_from_local", enable);
    }
}
