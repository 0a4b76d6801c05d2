/*
 * Owns the apps.db SQLite database at schema version 1 as a lazily built singleton. onCreate
 * defines the AppsInfo table from a column-to-type map inside a transaction, so a failed CREATE is
 * rolled back. createTable turns that map into the SQL statement.
 */
package com.dalvevan.cleaner.fctn.amg.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.db.DbHelperBase;

import java.util.HashMap;
import java.util.Map;

public class AppsDbHelper extends DbHelperBase {
    private static volatile AppsDbHelper instance;

    public static AppsDbHelper getInstance() {
        if(instance == null) {
            synchronized(AppsDbHelper.class) {
                if(instance == null) {
                    instance = new AppsDbHelper(MAPP.getContext());
                }
            }
        }
        return instance;
    }

    private AppsDbHelper(Context context) {
        super(context, "apps.db", null, 1);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            Map<String, String> columsAndTypes = new HashMap<>();
            columsAndTypes.put("appName", "text");
            columsAndTypes.put("packageName", "text");
            columsAndTypes.put("version", "text");
            // SQLite accepts any type name. "long" matches none of SQLite's affinity keywords such
            // as INT or TEXT, so these columns get NUMERIC affinity, which still stores whole
            // numbers as integers.
            columsAndTypes.put("packageSize", "long");
            columsAndTypes.put("uid", "integer");
            columsAndTypes.put("inRom", "integer");
            columsAndTypes.put("isUserApp", "integer");
            columsAndTypes.put("installedTime", "long");
            createTable(db, "AppsInfo", columsAndTypes);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private static void createTable(SQLiteDatabase db, String tableName, Map<String, String> columes) {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
        int size = columes.size();
        int index = 0;
        // HashMap order is unspecified, so the table's column order may differ from the put order;
        // AppInfoDao reads columns by name. The counter puts a comma after every column but the
        // last: with 8 columns, indexes 1 to 7 get one and 8 does not.
        for (String key : columes.keySet()) {
            index = index + 1;
            String value = columes.get(key);
            sql.append(key).append(" ")
                    .append(value);
            if(index < size) {
                sql.append(", ");
            }
        }
        sql.append(");");
        db.execSQL(sql.toString());
    }

}
