package com.dalvevan.cleaner.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.log.Logger;

/**
 * Open helper with the table reads and writes that the DAOs share.
 */
public abstract class DbHelperBase extends SQLiteOpenHelper {

    public DbHelperBase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Returns null when the database or table cannot be read.
     */
    public synchronized Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        try {
            return getReadableDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy);
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }

    public synchronized long insert(String table, ContentValues values) {
        return getWritableDatabase().insert(table, null, values);
    }

    public synchronized int delete(String table, String whereClause, String[] whereArgs) {
        return getWritableDatabase().delete(table, whereClause, whereArgs);
    }
}
