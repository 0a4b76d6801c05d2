/*
 * Stores captured notifications and a package blacklist in the notification database through the
 * query, insert and delete helpers inherited from BaseDao. One lazily built instance is shared,
 * and its constructor points the inherited dbHelper at the NotificationDbHelper singleton, whose
 * onCreate defines both tables. Notifications are written column by column from NotificationData
 * and read back the same way, with isOngoing kept as 1 or 0. A stored notification is identified
 * by the pair of id and postTime in both deleteNotification and exists. Blacklist rows hold
 * appName and packageName, and lookups and removal match on packageName alone.
 */
package com.dalvevan.cleaner.fctn.ntc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.db.BaseDao;
import com.dalvevan.cleaner.entity.AppInfo;
import com.dalvevan.cleaner.entity.NotificationData;

import java.util.ArrayList;
import java.util.List;

import app.util.log.Logger;

public class NotificationDao extends BaseDao {

    /**
     * volatile so that a thread seeing a non-null value in the unlocked first check of getInstance
     * also sees the fully constructed object.
     */
    private static volatile NotificationDao instance;

    private NotificationDao(final Context context) {
        super(context);
        // Assigns the inherited dbHelper field the shared NotificationDbHelper, which creates
        // notification.db with the NotificationData and blacklist tables.
        dbHelper=NotificationDbHelper.getInstance();
    }

    public static NotificationDao getInstance() {
        // Double-checked locking: the unsynchronized test skips the lock once the instance exists,
        // and the second test inside the lock stops two threads that both saw null from each
        // building one.
        if (instance == null) {
            synchronized (NotificationDao.class) {
                if (instance == null) {
                    instance = new NotificationDao(MAPP.getContext());
                }
            }
        }
        return instance;
    }

    public void clearNotifications() {
        // A null where clause and null arguments put no filter on the delete, so every row of
        // NotificationData is targeted; the blacklist table is left alone.
        delete("NotificationData", null, null);
    }

    public boolean isBlacklisted(final String packageName) {

        boolean result = false;

        // Null or empty names return false without running a query.
        if (TextUtils.isEmpty(packageName)) {
            return result;
        }

        final Cursor cursor = query(
                "blacklist", null,
                "packageName=?",
                new String[]{ packageName },
                null);

        if (cursor != null) {
            // One matching row is enough; the blacklist table has no unique constraint, so the
            // same package may appear several times and any of those rows counts.
            if (cursor.moveToNext()) {
                result = true;
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Returns an empty list if the table is empty or the query returns null. A row that throws
     * while being read is passed to Logger.e and skipped.
     */
    public List<AppInfo> getBlacklist() {

        final ArrayList<AppInfo> blacklist = new ArrayList<>();

        final Cursor cursor = query("blacklist", null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                try {
                    final AppInfo appInfo = new AppInfo();

                    // If a column is missing, getColumnIndex gives -1 and the getString call
                    // throws, which the catch below turns into a skipped row.
                    int index = cursor.getColumnIndex("appName");
                    final String appName = cursor.getString(index);
                    appInfo.setAppName(appName);

                    index = cursor.getColumnIndex("packageName");
                    final String packageName = cursor.getString(index);
                    appInfo.setPackageName(packageName);

                    blacklist.add(appInfo);

                } catch (SQLException e1) {
                    Logger.e(e1);
                } catch (Exception e2) {
                    Logger.e(e2);
                }
            }
            cursor.close();
        }

        return blacklist;
    }

    public void addAllToBlacklist(final List<AppInfo> appInfoList) {

        if (appInfoList == null || appInfoList.isEmpty()) {
            return;
        }

        // Inserts from a copy, so changes made to the caller's list after this point do not change
        // which entries are written.
        final ArrayList<AppInfo> list = new ArrayList<>();
        list.addAll(appInfoList);

        for (final AppInfo appInfo : list) {
            final ContentValues values = new ContentValues();
            values.put("appName", appInfo.getAppName());
            values.put("packageName", appInfo.getPackageName());

            // Each entry becomes a new row with no check for an existing packageName, so repeated
            // calls leave duplicate rows.
            insert("blacklist", values);
        }
    }

    public void addToBlacklist(final AppInfo appInfo) {
        if (appInfo == null) {
            return;
        }

        final ContentValues values = new ContentValues();
        values.put("appName", appInfo.getAppName());
        values.put("packageName", appInfo.getPackageName());

        insert("blacklist", values);
    }

    public void removeFromBlacklist(final AppInfo appInfo) {
        if (appInfo == null) {
            return;
        }

        // Removes every row with this packageName, duplicates included; appName is not compared.
        delete(
                "blacklist",
                "packageName=?",
                new String[]{ appInfo.getPackageName() });
    }

    public void saveNotification(final NotificationData notificationData) {

        if (notificationData == null) {
            return;
        }

        final ContentValues values = new ContentValues();

        values.put("id", notificationData.getId());
        values.put("tag", notificationData.getTag());
        values.put("key", notificationData.getKey());
        values.put("packageName", notificationData.getPackageName());
        values.put("title", notificationData.getTitle());
        values.put("content", notificationData.getContent());
        values.put("postTime", notificationData.getPostTime());
        // SQLite has no boolean type, so the flag is stored as 1 or 0, and getNotifications turns
        // it back by comparing against 1.
        values.put("isOngoing", notificationData.isOngoing() ? 1 : 0);
        values.put("serializeIntent", notificationData.getSerializeIntent());

        // Always adds a new row; exists can be called first when the same id and postTime must not
        // be stored twice.
        insert("NotificationData", values);
    }

    public void saveNotifications(final List<NotificationData> notificationList) {
        if (notificationList == null || notificationList.isEmpty()) {
            return;
        }

        final ArrayList<NotificationData> list = new ArrayList<>();
        list.addAll(notificationList);

        // Builds the same columns as saveNotification; a column that is added or renamed must be
        // changed in both loops, in getNotifications and in the schema in
        // NotificationDbHelper.onCreate together.
        for (final NotificationData notificationData : list) {
            final ContentValues values = new ContentValues();

            values.put("id", notificationData.getId());
            values.put("tag", notificationData.getTag());
            values.put("key", notificationData.getKey());
            values.put("packageName", notificationData.getPackageName());
            values.put("title", notificationData.getTitle());
            values.put("content", notificationData.getContent());
            values.put("postTime", notificationData.getPostTime());
            values.put("isOngoing", notificationData.isOngoing() ? 1 : 0);
            values.put("serializeIntent", notificationData.getSerializeIntent());

            insert("NotificationData", values);
        }
    }

    public List<NotificationData> getNotifications() {

        final ArrayList<NotificationData> notificationList = new ArrayList<>();

        // No orderBy is passed, so the list follows whatever order SQLite returns the rows in, not
        // postTime.
        final Cursor cursor = query("NotificationData", null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                try {
                    final NotificationData notificationData = new NotificationData();
                    int index;

                    index = cursor.getColumnIndex("id");
                    final int id = cursor.getInt(index);
                    notificationData.setId(id);

                    index = cursor.getColumnIndex("tag");
                    final String tag = cursor.getString(index);
                    notificationData.setTag(tag);

                    index = cursor.getColumnIndex("key");
                    final String key = cursor.getString(index);
                    notificationData.setKey(key);

                    index = cursor.getColumnIndex("packageName");
                    final String packageName = cursor.getString(index);
                    notificationData.setPackageName(packageName);

                    index = cursor.getColumnIndex("title");
                    final String title = cursor.getString(index);
                    notificationData.setTitle(title);

                    index = cursor.getColumnIndex("content");
                    final String content = cursor.getString(index);
                    notificationData.setContent(content);

                    index = cursor.getColumnIndex("postTime");
                    final long postTime = cursor.getLong(index);
                    notificationData.setPostTime(postTime);

                    index = cursor.getColumnIndex("isOngoing");
                    // Any stored value other than 1 gives false.
                    final boolean isOnGoing = cursor.getInt(index) == 1;
                    notificationData.setOngoing(isOnGoing);

                    index = cursor.getColumnIndex("serializeIntent");
                    final String serializableIntent = cursor.getString(index);
                    notificationData.setSerializeIntent(serializableIntent);

                    notificationList.add(notificationData);
                } catch (SQLException e1) {
                    Logger.e(e1);
                } catch (Exception e2) {
                    Logger.e(e2);
                }
            }
            cursor.close();
        }

        return notificationList;
    }

    public void deleteNotification(final NotificationData notificationData) {

        if (notificationData == null) {
            return;
        }

        final int id = notificationData.getId();
        final long postTime = notificationData.getPostTime();

        // Both id and postTime must match, and both are bound as decimal strings: for id 7 and
        // postTime 12345 the arguments are "7" and "12345". Every row with that pair is removed,
        // including copies from repeated saves.
        delete("NotificationData",
                "id=? and postTime=?",
                new String[] {
                        String.valueOf(id),
                        String.valueOf(postTime)
        });

    }

    public boolean exists(NotificationData notificationData) {

        if (notificationData == null) {
            return false;
        }

        final int id = notificationData.getId();
        final long postTime = notificationData.getPostTime();

        final Cursor cursor = query("NotificationData",
                null,
                "id=? and postTime=?",
                new String[] {
                        String.valueOf(id),
                        String.valueOf(postTime)
        }, null);

        // The cursor is closed on both the found path and the not-found path before returning.
        if (cursor != null && cursor.moveToNext()) {
            cursor.close();
            return true;
        }

        if (cursor != null) {
            cursor.close();
        }

        return false;
    }
}
