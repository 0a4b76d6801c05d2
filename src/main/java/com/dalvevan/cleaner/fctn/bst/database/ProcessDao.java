/*
 * Singleton data access object over process.db, built on BaseDao's insert, query and delete calls.
 * Five tables share one process-row shape (Process, BoostTemp, BatteryTemp, LastBoost,
 * LastHibernate), and two whitelist tables hold only app name and package name. Each public method
 * passes a fixed table name to one of the private helpers. Saving appends rows and never replaces
 * them, so the matching clear method has to run first to store a fresh snapshot.
 */
package com.dalvevan.cleaner.fctn.bst.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.db.BaseDao;
import com.dalvevan.cleaner.entity.AppInfo;
import com.dalvevan.cleaner.entity.AppProcessInfo;

import app.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ProcessDao extends BaseDao {
    /**
     * Created lazily by getInstance. It is volatile so the double-checked locking publishes a
     * fully built object.
     */
    private static volatile ProcessDao instance;

    private ProcessDao(Context context) {
        super(context);
        // Points the inherited dbHelper at the shared ProcessDbHelper; every table name used below
        // must match one created there.
        this.dbHelper = ProcessDbHelper.getInstance();
    }

    /**
     * Inserts one row per process, in list order; a null or empty list inserts nothing. Nothing
     * checks for duplicates, so saving the same list twice stores each row twice.
     */
    private void insertProcesses(String table, List<AppProcessInfo> processes) {
        if (processes != null && !processes.isEmpty()) {
            // The loop walks a copy taken at entry, so it does not iterate the caller's list while
            // the inserts run.
            List<AppProcessInfo> temp = new ArrayList();
            temp.addAll(processes);
            for (AppProcessInfo info : temp) {
                ContentValues cv = new ContentValues();
                cv.put("appName", info.appName);
                cv.put("packageName", info.packageName);
                cv.put("processName", info.processName);
                cv.put("pid", Integer.valueOf(info.pid));
                cv.put("uid", Integer.valueOf(info.uid));
                cv.put("memory", Long.valueOf(info.memory));
                // Booleans are stored as 1 or 0; readers turn only 1 back into true.
                cv.put("isSystem", Integer.valueOf(info.isSystem ? 1 : 0));
                cv.put("batteryPercent", Double.valueOf(info.batteryPercent));
                insert(table, cv);
            }
        }
    }

    /**
     * Reads every row of the table into new AppProcessInfo objects. It returns an empty list,
     * never null, when the cursor is null or the table is empty. A row whose read throws is logged
     * and skipped, and the loop moves on.
     */
    private List<AppProcessInfo> queryProcesses(String table) {
        List<AppProcessInfo> processes = new ArrayList();
        Cursor cursor = query(table, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                try {
                    AppProcessInfo info = new AppProcessInfo();
                    info.appName = cursor.getString(cursor.getColumnIndex("appName"));
                    info.packageName = cursor.getString(cursor.getColumnIndex("packageName"));
                    info.processName = cursor.getString(cursor.getColumnIndex("processName"));
                    info.pid = cursor.getInt(cursor.getColumnIndex("pid"));
                    info.uid = cursor.getInt(cursor.getColumnIndex("uid"));
                    info.memory = cursor.getLong(cursor.getColumnIndex("memory"));
                    info.isSystem = cursor.getInt(cursor.getColumnIndex("isSystem")) == 1;
                    info.batteryPercent = cursor.getDouble(cursor.getColumnIndex("batteryPercent"));
                    processes.add(info);
                } catch (SQLException e) {
                    Logger.logException(e);
                } catch (Exception e2) {
                    Logger.logException(e2);
                }
            }
            cursor.close();
        }
        return processes;
    }

    /**
     * Adds one name and package row and ignores null. A package already listed is added again,
     * because nothing here checks existsPackage.
     */
    private void insertAppInfo(String table, AppInfo info) {
        if (info != null) {
            ContentValues cv = new ContentValues();
            cv.put("appName", info.getAppName());
            cv.put("packageName", info.getPackageName());
            insert(table, cv);
        }
    }

    /**
     * A null selection deletes all rows of the table.
     */
    private void clearTable(String table) {
        delete(table, null, null);
    }

    /**
     * Same pattern as queryProcesses, but reads only the name and package columns into AppInfo
     * objects. A failing row is logged and skipped, and an empty list is returned when nothing is
     * read.
     */
    private List<AppInfo> queryAppInfos(String table) {
        List<AppInfo> appInfos = new ArrayList();
        Cursor cursor = query(table, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                try {
                    AppInfo info = new AppInfo();
                    info.setAppName(cursor.getString(cursor.getColumnIndex("appName")));
                    info.setPackageName(cursor.getString(cursor.getColumnIndex("packageName")));
                    appInfos.add(info);
                } catch (SQLException e) {
                    Logger.logException(e);
                } catch (Exception e2) {
                    Logger.logException(e2);
                }
            }
            cursor.close();
        }
        return appInfos;
    }

    /**
     * Deletes every row with that package name, so earlier duplicates all go at once; null does
     * nothing.
     */
    private void removeByPackage(String table, AppInfo info) {
        if (info != null) {
            delete(table, "packageName=?", new String[]{info.getPackageName()});
        }
    }

    /**
     * True if at least one row has the package name, false for null info or no match. Only the
     * first row is read, and the cursor is closed on both paths.
     */
    private boolean existsPackage(String table, AppInfo info) {
        if (info == null) {
            return false;
        }
        Cursor cursor = query(table, null, "packageName=?", new String[]{info.getPackageName()}, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

    /**
     * Double-checked locking. The unsynchronized check skips the lock once the instance exists;
     * the second check inside the lock stops two threads that both saw null from each building
     * one. It uses the application context, so no activity is held.
     */
    public static ProcessDao getInstance() {
        if (instance == null) {
            synchronized (ProcessDao.class) {
                if (instance == null) {
                    instance = new ProcessDao(MAPP.getAppContext());
                }
            }
        }
        return instance;
    }

    /**
     * Appends to Process; clearProcesses has to run first to replace the table's contents.
     */
    public void saveProcesses(List<AppProcessInfo> processes) {
        insertProcesses("Process", processes);
    }

    public void clearProcesses() {
        clearTable("Process");
    }

    public List<AppProcessInfo> getProcesses() {
        return queryProcesses("Process");
    }

    /**
     * Like getProcesses, but keeps only rows whose isSystem is 0, i.e. processes saved with
     * isSystem false. The row-reading code is repeated inline rather than shared with
     * queryProcesses.
     */
    public List<AppProcessInfo> getUserProcesses() {
        List<AppProcessInfo> processes = new ArrayList();
        // Binds the string "0"; the column's integer affinity lets it match the stored integer 0.
        Cursor cursor = query("Process", null, "isSystem=?", new String[]{String.valueOf(0)}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                try {
                    AppProcessInfo info = new AppProcessInfo();
                    info.appName = cursor.getString(cursor.getColumnIndex("appName"));
                    info.packageName = cursor.getString(cursor.getColumnIndex("packageName"));
                    info.processName = cursor.getString(cursor.getColumnIndex("processName"));
                    info.pid = cursor.getInt(cursor.getColumnIndex("pid"));
                    info.uid = cursor.getInt(cursor.getColumnIndex("uid"));
                    info.memory = cursor.getLong(cursor.getColumnIndex("memory"));
                    info.isSystem = cursor.getInt(cursor.getColumnIndex("isSystem")) == 1;
                    info.batteryPercent = cursor.getDouble(cursor.getColumnIndex("batteryPercent"));
                    processes.add(info);
                } catch (SQLException e) {
                    Logger.logException(e);
                } catch (Exception e2) {
                    Logger.logException(e2);
                }
            }
            cursor.close();
        }
        return processes;
    }

    public void saveBoostTemp(List<AppProcessInfo> processes) {
        insertProcesses("BoostTemp", processes);
    }

    public void clearBoostTemp() {
        clearTable("BoostTemp");
    }

    public List<AppProcessInfo> getBoostTemp() {
        return queryProcesses("BoostTemp");
    }

    public void saveLastBoost(List<AppProcessInfo> processes) {
        insertProcesses("LastBoost", processes);
    }

    public void clearLastBoost() {
        clearTable("LastBoost");
    }

    public List<AppProcessInfo> getLastBoost() {
        return queryProcesses("LastBoost");
    }

    public void saveLastHibernate(List<AppProcessInfo> processes) {
        insertProcesses("LastHibernate", processes);
    }

    public void clearLastHibernate() {
        clearTable("LastHibernate");
    }

    public List<AppProcessInfo> getLastHibernate() {
        return queryProcesses("LastHibernate");
    }

    /**
     * Adds without checking for an existing entry; calling isBoostWhitelisted first avoids
     * duplicate rows.
     */
    public void addBoostWhitelist(AppInfo info) {
        insertAppInfo("BoostWhitelist", info);
    }

    public void removeBoostWhitelist(AppInfo info) {
        removeByPackage("BoostWhitelist", info);
    }

    /**
     * Matches on package name only; the app name plays no part.
     */
    public boolean isBoostWhitelisted(AppInfo info) {
        return existsPackage("BoostWhitelist", info);
    }

    public List<AppInfo> getBoostWhitelist() {
        return queryAppInfos("BoostWhitelist");
    }

    public void saveBatteryTemp(List<AppProcessInfo> processes) {
        insertProcesses("BatteryTemp", processes);
    }

    public void clearBatteryTemp() {
        clearTable("BatteryTemp");
    }

    public List<AppProcessInfo> getBatteryTemp() {
        return queryProcesses("BatteryTemp");
    }

    /**
     * Same append behaviour as addBoostWhitelist, on the battery whitelist table.
     */
    public void addBatteryWhitelist(AppInfo info) {
        insertAppInfo("BatteryWhitelist", info);
    }

    public void removeBatteryWhitelist(AppInfo info) {
        removeByPackage("BatteryWhitelist", info);
    }

    public boolean isBatteryWhitelisted(AppInfo info) {
        return existsPackage("BatteryWhitelist", info);
    }

    public List<AppInfo> getBatteryWhitelist() {
        return queryAppInfos("BatteryWhitelist");
    }
}
