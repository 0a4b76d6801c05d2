/*
 * Opens the files.db database at version 1 and creates its BigFiles table when the database is
 * first created. onCreate builds a column map and hands it to createTable inside a transaction, so
 * the table is created whole or not at all.
 */
package com.dalvevan.cleaner.feature.bigfile.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.db.DbHelperBase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BigFileDbHelper extends DbHelperBase {
    private static volatile BigFileDbHelper instance;
    private BigFileDbHelper(Context context) {
        super(context, "files.db", null, 1);
    }

    public static BigFileDbHelper getInstance() {
        if (null == instance) {
            synchronized (BigFileDbHelper.class) {
                if (null == instance) {
                    instance = new BigFileDbHelper(MAPP.getContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            // A HashMap keeps no insertion order, so the table's columns follow hash iteration
            // order, not the order of these put calls.
            Map<String, String> columns = new HashMap<>();
            columns.put("name", "text");
            columns.put("path", "text");
            columns.put("size", "long");
            columns.put("mimeType", "integer");
            createTable(db, "BigFiles", columns);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static void createTable(SQLiteDatabase db, String tableName, Map<String, String> columns) {
        // IF NOT EXISTS makes the statement a no-op when the table already exists.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        sql.append(tableName);
        sql.append(" (");
        int index = 0;
        int size = columns.size();
        Iterator<String> iterator = columns.keySet().iterator();
        while (iterator.hasNext()) {
            index++;
            String columnName = iterator.next();
            String columnType = columns.get(columnName);

            sql.append(columnName);
            sql.append(" ");
            sql.append(columnType);
            // index counts the columns appended so far, so a comma follows every column but the
            // last. With the four columns here, commas follow the first three, giving for example
            // "name text, path text, size long, mimeType integer" in whatever order the map
            // yields.
            if (index < size) {
                sql.append(", ");
            }
        }
        sql.append(");");
        db.execSQL(sql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
