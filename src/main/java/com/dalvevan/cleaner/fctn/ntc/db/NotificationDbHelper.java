/*
 * Opens notification.db at schema version 1 as a lazily built singleton and, when the database is
 * first created, builds the NotificationData and blacklist tables inside one transaction. Each
 * table is described as a map from column name to SQL type, which createTable turns into a CREATE
 * TABLE IF NOT EXISTS statement.
 */
package com.dalvevan.cleaner.fctn.ntc.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.db.DbHelperBase;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class NotificationDbHelper extends DbHelperBase {

    private static volatile NotificationDbHelper instance;

    private NotificationDbHelper(Context context) {
        super(context, "notification.db", null , 1);
    }

    public static NotificationDbHelper getInstance(){
        if (instance == null) {
            synchronized (NotificationDbHelper.class) {
                if (instance == null) {
                    instance = new NotificationDbHelper(MAPP.getContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The transaction is marked successful only after both tables are created; if either
        // statement throws, endTransaction rolls back and neither table is kept.
        db.beginTransaction();
        try {
            final Map<String, String> notificationDataMap = new HashMap<>();
            notificationDataMap.put("id", "integer");
            notificationDataMap.put("tag", "text");
            notificationDataMap.put("key", "text");
            notificationDataMap.put("packageName", "text");
            notificationDataMap.put("title", "text");
            notificationDataMap.put("content", "text");
            // "long" is not a SQLite type keyword, so the column gets NUMERIC affinity, which
            // still lets the string-bound postTime arguments in NotificationDao compare as
            // numbers.
            notificationDataMap.put("postTime", "long");
            notificationDataMap.put("isOngoing", "integer");
            notificationDataMap.put("serializeIntent", "text");
            createTable(db, "NotificationData", notificationDataMap);

            final Map<String, String> blackListAppInfoMap = new HashMap<>();
            blackListAppInfoMap.put("appName", "text");
            blackListAppInfoMap.put("packageName", "text");
            createTable(db, "blacklist", blackListAppInfoMap);

            db.setTransactionSuccessful();
        }    finally {
            db.endTransaction();
        }

    }

    private static void createTable(final SQLiteDatabase db,
                                   final String table,
                                   final Map<String, String> schemeMap) {

        final StringBuilder sqlSb = new StringBuilder();

        sqlSb.append("CREATE TABLE IF NOT EXISTS ");
        sqlSb.append(table);
        sqlSb.append(" (");

        // HashMap key order is unspecified, so the columns may be laid out in a different order
        // from the put calls; the DAO looks columns up by name. For blacklist the statement is
        // "CREATE TABLE IF NOT EXISTS blacklist (appName text, packageName text);", with the two
        // columns in either order.
        final Set<String> schemeSet = schemeMap.keySet();
        final int size = schemeSet.size();
        int count = 0;
        for (final String scheme : schemeSet) {
            count ++;
            final String type = schemeMap.get(scheme);
            sqlSb.append(scheme);
            sqlSb.append(" ");
            sqlSb.append(type);
            // The comma goes after every column except the last: with size 2, count is 1 after the
            // first column (comma added) and 2 after the second (none).
            if (count < size) {
                sqlSb.append(", ");
            }
        }
        sqlSb.append(");");

        db.execSQL(sqlSb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
