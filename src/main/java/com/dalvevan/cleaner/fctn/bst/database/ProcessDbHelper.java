/*
 * Singleton helper for process.db at schema version 1, shared by ProcessDao. On first creation it
 * builds seven tables in one transaction. Five get the process-row columns and two whitelist
 * tables get only name and package. If any statement throws, setTransactionSuccessful is skipped
 * and endTransaction rolls every table back. The upgrade hook is empty.
 */
package com.dalvevan.cleaner.fctn.bst.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.db.DbHelperBase;

import java.util.HashMap;
import java.util.Map;

public class ProcessDbHelper extends DbHelperBase {
    private static volatile ProcessDbHelper instance;

    private ProcessDbHelper(Context context) {
        // Version 1. With the empty onUpgrade, raising this number would leave the existing tables
        // as they are.
        super(context, "process.db", null, 1);
    }

    public static ProcessDbHelper getInstance() {
        if (instance == null) {
            synchronized (ProcessDbHelper.class) {
                if (instance == null) {
                    instance = new ProcessDbHelper(MAPP.getAppContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            // HashMap keeps no insertion order, so column order in each table is unspecified. The
            // DAO reads columns by name, which makes the order irrelevant.
            Map<String, String> columns = new HashMap();
            columns.put("appName", "text");
            columns.put("packageName", "text");
            columns.put("processName", "text");
            columns.put("pid", "integer");
            columns.put("uid", "integer");
            // "long" is not an SQLite type name, so under SQLite's affinity rules it gets NUMERIC
            // affinity, while "double" gets REAL.
            columns.put("memory", "long");
            columns.put("isSystem", "integer");
            columns.put("batteryPercent", "double");
            createTable(db, "Process", columns);
            createTable(db, "BoostTemp", columns);
            createTable(db, "BatteryTemp", columns);
            createTable(db, "LastBoost", columns);
            createTable(db, "LastHibernate", columns);
            // Clearing and refilling the map gives each whitelist table only the two name columns.
            columns.clear();
            columns.put("appName", "text");
            columns.put("packageName", "text");
            createTable(db, "BoostWhitelist", columns);
            columns.clear();
            columns.put("appName", "text");
            columns.put("packageName", "text");
            createTable(db, "BatteryWhitelist", columns);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Builds "CREATE TABLE IF NOT EXISTS name (col type, ...);". The counter adds a comma after
     * every column but the last, so two columns give "(a text, b text);". Names are inserted
     * unquoted, so they must be plain identifiers.
     */
    private static void createTable(SQLiteDatabase db, String table, Map<String, String> columns) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        int size = columns.size();
        int i = 0;
        for (String column : columns.keySet()) {
            i++;
            String type = (String) columns.get(column);
            sb.append(column).append(" ").append(type);
            if (i < size) {
                sb.append(", ");
            }
        }
        sb.append(");");
        db.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
