package com.dalvevan.cleaner.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvevan.cleaner.entity.CommLockInfo;
import com.dalvevan.cleaner.service.LALSS;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app-lock table: one row per launchable app, with its locked flag and its unlocked flag (set
 * after a correct password, cleared on relock).
 */
public class AppLockDao extends BaseDao {
    private static final String TABLE = "app_lock";
    private static LockDbHelper helper;

    private final Context context;

    public AppLockDao(Context context) {
        super(context);
        this.context = context.getApplicationContext();
        synchronized (AppLockDao.class) {
            if (helper == null) {
                helper = new LockDbHelper(this.context);
            }
        }
        dbHelper = helper;
    }

    /**
     * Brings the table in line with the launchable apps first: new apps are added, locked when
     * they are among LALSS.protectedPackages, and removed apps are dropped.
     */
    public List<CommLockInfo> queryAll() {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Set<String> known = new HashSet<>();
        for (CommLockInfo info : getAllLockInfos()) {
            known.add(info.getPackageName());
        }
        Set<String> installed = new HashSet<>();
        for (ResolveInfo ri : pm.queryIntentActivities(intent, 0)) {
            String pkg = ri.activityInfo.packageName;
            if (pkg.equals(context.getPackageName()) || !installed.add(pkg) || known.contains(pkg)) {
                continue;
            }
            ContentValues cv = new ContentValues();
            cv.put("package_name", pkg);
            cv.put("app_name", String.valueOf(ri.loadLabel(pm)));
            cv.put("locked", LALSS.protectedPackages.contains(pkg) ? 1 : 0);
            cv.put("unlocked", 0);
            insert(TABLE, cv);
        }
        for (String pkg : known) {
            if (!installed.contains(pkg)) {
                delete(TABLE, "package_name = ?", new String[]{pkg});
            }
        }
        return getAllLockInfos();
    }

    public List<CommLockInfo> getAllLockInfos() {
        return read(null, null);
    }

    public List<CommLockInfo> getLockInfos() {
        return read("locked = 1", null);
    }

    public void lockPackage(String packageName) {
        update(packageName, "locked", true);
    }

    public void unlockPackage(String packageName) {
        update(packageName, "locked", false);
    }

    public void setUnlocked(String packageName, boolean unlocked) {
        update(packageName, "unlocked", unlocked);
    }

    public boolean isUnlocked(String packageName) {
        return !read("package_name = ? AND unlocked = 1", new String[]{packageName}).isEmpty();
    }

    public boolean isLockedPackage(String packageName) {
        return !read("package_name = ? AND locked = 1", new String[]{packageName}).isEmpty();
    }

    private void update(String packageName, String column, boolean value) {
        ContentValues cv = new ContentValues();
        cv.put(column, value ? 1 : 0);
        synchronized (helper) {
            helper.getWritableDatabase().update(TABLE, cv, "package_name = ?", new String[]{packageName});
        }
    }

    private List<CommLockInfo> read(String selection, String[] args) {
        List<CommLockInfo> list = new ArrayList<>();
        Cursor cursor = query(TABLE, new String[]{"package_name", "app_name", "locked"}, selection, args, "locked DESC, app_name COLLATE NOCASE");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(new CommLockInfo(cursor.getString(0), cursor.getString(1), cursor.getInt(2) == 1));
            }
            cursor.close();
        }
        return list;
    }

    private static class LockDbHelper extends DbHelperBase {
        LockDbHelper(Context context) {
            super(context, "app_lock.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE app_lock (package_name TEXT PRIMARY KEY, app_name TEXT, locked INTEGER, unlocked INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
