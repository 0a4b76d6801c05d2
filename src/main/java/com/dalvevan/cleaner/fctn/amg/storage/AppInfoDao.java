/*
 * Stores and reads AppInfo records in the AppsInfo table of the apps database. A lazily built
 * singleton points the inherited dbHelper at AppsDbHelper. Writes map each field to a column and
 * booleans to 1 or 0, and reads map them back. Rows are matched by packageName for lookup and
 * deletion. Nothing here enforces one row per package, so callers that need that must check exists
 * before inserting.
 */
package com.dalvevan.cleaner.fctn.amg.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.db.BaseDao;
import com.dalvevan.cleaner.entity.AppInfo;

import app.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class AppInfoDao extends BaseDao {
    /**
     * volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AppInfoDao instance;

    public static AppInfoDao getInstance() {
        if(instance == null) {
            synchronized(AppInfoDao.class) {
                if(instance == null) {
                    instance = new AppInfoDao(MAPP.getContext());
                }
            }
        }
        return instance;
    }

    private AppInfoDao(Context context) {
        super(context);
        dbHelper = AppsDbHelper.getInstance();
    }

    public void insertAll(List<AppInfo> appsInfo) {
        if(appsInfo != null && !appsInfo.isEmpty()) {
            // Iterates a snapshot, so changes to the caller's list during the loop cannot disturb
            // it; each row is a separate insert.
            ArrayList<AppInfo> copyOfItems = new ArrayList<>();
            copyOfItems.addAll(appsInfo);
            for(AppInfo item : copyOfItems) {
                ContentValues cv = new ContentValues();
                cv.put("appName", item.getAppName());
                cv.put("packageName", item.getPackageName());
                cv.put("version", item.getVersion());
                cv.put("packageSize", item.getPackageSize());
                cv.put("uid", item.getUid());
                // true becomes 1 and false becomes 0; queryAll reads back only 1 as true.
                cv.put("inRom", item.inRom()? 1 : 0);
                cv.put("isUserApp", item.isUserApp()? 1 : 0);
                cv.put("installedTime", item.getInstalledTime());
                insert("AppsInfo", cv);
            }
        }
    }

    public void insert(AppInfo item) {
        if(item != null) {
            ContentValues cv = new ContentValues();
            cv.put("appName", item.getAppName());
            cv.put("packageName", item.getPackageName());
            cv.put("version", item.getVersion());
            cv.put("packageSize", item.getPackageSize());
            cv.put("uid", item.getUid());
            cv.put("inRom", item.inRom()? 1 : 0);
            cv.put("isUserApp", item.isUserApp()? 1 : 0);
            cv.put("installedTime", item.getInstalledTime());
            insert("AppsInfo", cv);
        }
    }

    public boolean exists(AppInfo info) {
        if(info == null) {
            return false;
        }
        // Any matching row counts. The loop closes the cursor and returns true on the first row,
        // and an empty result falls through to close and return false.
        Cursor cursor = query("AppsInfo", null, "packageName=?", new String[]{info.getPackageName()}, null);
        if(cursor != null) {
            while (cursor.moveToNext()) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }


    public List<AppInfo> queryAll() {
        ArrayList<AppInfo> apps = new ArrayList<>();
        Cursor c = query("AppsInfo", null, null, null, null);
        if(c != null) {
            while (c.moveToNext()) {
                // Errors are caught per row, so a row whose column lookup or read fails is logged
                // and skipped while the remaining rows still load.
                try {
                    AppInfo item = new AppInfo();
                    item.setAppName(c.getString(c.getColumnIndex("appName")));
                    item.setPackageName(c.getString(c.getColumnIndex("packageName")));
                    item.setVersion(c.getString(c.getColumnIndex("version")));
                    item.setPackageSize(c.getLong(c.getColumnIndex("packageSize")));
                    item.setUid(c.getInt(c.getColumnIndex("uid")));
                    int inRom = c.getInt(c.getColumnIndex("inRom"));
                    item.setInRom(inRom == 1);
                    int isUserApp = c.getInt(c.getColumnIndex("isUserApp"));
                    item.setUserApp(isUserApp == 1);
                    item.setInstalledTime(c.getLong(c.getColumnIndex("installedTime")));
                    apps.add(item);
                } catch (SQLException e) {
                    Logger.error(e);
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
            c.close();
        }
        // Never null: a missing cursor or no rows gives an empty list.
        return apps;
    }

    public void delete(AppInfo item) {
        if(item != null) {
            // Removes every row with this packageName, including duplicates.
            delete("AppsInfo", "packageName=?", new String[]{item.getPackageName()});
        }
    }

    public void deleteAll() {
        delete("AppsInfo", null, null);
    }

}
