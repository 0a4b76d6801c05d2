package com.dalvevan.cleaner.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * Base of the DAOs: each subclass sets dbHelper to the helper of its database.
 */
public abstract class BaseDao {

    protected DbHelperBase dbHelper;

    public BaseDao(Context context) {
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        return dbHelper.query(table, columns, selection, selectionArgs, orderBy);
    }

    public long insert(String table, ContentValues values) {
        return dbHelper.insert(table, values);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return dbHelper.delete(table, whereClause, whereArgs);
    }
}
