/*
 * Loads app cache rules from the shared junk cache database and groups them by package for
 * scanning. loadAppCaches reads appcache rows with decrypted paths, and loadAppCacheLangs reads
 * texts keyed by text id and language. loadCacheGroups keeps only rows whose package is installed
 * and whose path exists under external storage. It then builds one AppCacheItem per package, with
 * fresh, enabled sub items that carry en_US labels. The instance is created eagerly from the
 * application context when the class loads.
 */
package com.dalvevan.cleaner.uttt.appcache;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Environment;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.db.BaseDao;
import com.dalvevan.cleaner.uttt.AppUtil;
import com.dalvevan.cleaner.uttt.junk.JunkCacheDatabase;
import com.dalvevan.cleaner.uttt.junk.appcache.model.AppCacheItem;
import com.dalvevan.cleaner.uttt.junk.appcache.model.AppCacheSubItem;
import com.dalvevan.cleaner.uttt.junk.item.CleanSubItem;
import com.cipher.CipherUtils;
import app.util.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppCacheDb extends BaseDao {

    /**
     * Created when the class is first loaded, so MAPP.getAppContext() must already return a
     * context by then.
     */
    private static AppCacheDb instance = new AppCacheDb(MAPP.getAppContext());

    private AppCacheDb(Context context) {
        super(context);
        dbHelper = JunkCacheDatabase.getInstance(context);
    }

    public static synchronized AppCacheDb getInstance() {
        return instance;
    }

    /**
     * 从数据库中查询所有app缓存数据
     */
	public List<AppCacheSubItem> loadAppCaches() {
        List<AppCacheSubItem> array = new ArrayList<>();

        // With no database helper, the method returns an empty list instead of querying.
        if (dbHelper == null) {
            return array;
        }

        Cursor c = dbHelper.query("appcache", null, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                try {
                    AppCacheSubItem item = new AppCacheSubItem();
                    // A decryption failure lands in the generic Exception catch below, and that
                    // row is skipped.
                    item.setPath(CipherUtils.getInstance().decrypt(c.getString(c.getColumnIndex("path"))));
                    item.setTextId(c.getInt(c.getColumnIndex("text_id")));
                    item.setWarnLevel(c.getInt(c.getColumnIndex("warn")));
                    item.setDayBefore(c.getInt(c.getColumnIndex("days_before")));
                    item.setContentType(c.getInt(c.getColumnIndex("type")));
                    item.setVersion(c.getInt(c.getColumnIndex("version")));
                    item.setPackageName(c.getString(c.getColumnIndex("pkg_name")));

                    array.add(item);
                } catch (SQLException e) {
                    Logger.error(e);
                } catch (Exception e) {
                    Logger.error(e);
                }
            }// end loop
            c.close();
        }

        return array;
    }

    /**
     * 从数据库中查询所有的language数据
     *
     * @return textId#lang -> String[]：String[0] = cacheId, String[1] = label, String[2] = desc
     */
	public Map<String, String[]> loadAppCacheLangs() {
        Map<String, String[]> map = new HashMap<>();

        if (dbHelper == null) {
            return map;
        }

        Cursor c = dbHelper.query("appcache_lang", null, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                try {
                    // The key is text_id, "#", then lang, for example "42#en_US". Only the
                    // description is decrypted, while the cache id and title are stored as read.
                    map.put(
                            c.getString(c.getColumnIndex("text_id")) + "#" + c.getString(c.getColumnIndex("lang")),
                            new String[]{
                                    c.getString(c.getColumnIndex("cache_id")),
                                    c.getString(c.getColumnIndex("title")),
                                    CipherUtils.getInstance().decrypt(c.getString(c.getColumnIndex("description")))
                            });
                } catch (SQLException e) {
                    Logger.error(e);
                } catch (Exception e) {
                    Logger.error(e);
                }
            }// end loop
            c.close();
        }

        return map;
    }

    /**
     * 将app缓存数据按包名分组，返回List<AppCacheItem>
     */
    public List<AppCacheItem> loadCacheGroups(final Context context) {
        List<AppCacheItem> list = new ArrayList<>();

        List<AppCacheSubItem> subItems = loadAppCaches();
        /* 清除未安装应用或路径不存在的数据 */
        final ArrayList<AppCacheSubItem> items = new ArrayList<>();
        // Removal is done on a copy so the loop over subItems is not disturbed.
        items.addAll(subItems);
        for (AppCacheSubItem item : subItems) {
            if (item == null) {
                continue;
            }
            String packageName = item.getPackageName();
            // A row survives only if its package is installed and its path exists, for example
            // Android/data/<pkg>/cache under external storage.
            if (!AppUtil.isPackageInstalled(context, packageName) ||
                    !(new File(Environment.getExternalStorageDirectory(), item.getPath())).exists()) {
                items.remove(item);
            }  // end if
        }
        final Map<String, String[]> langs = loadAppCacheLangs();

        // Every surviving row rebuilds the group for its package by scanning all rows again. A
        // package with three rows therefore builds three groups, and the contains check below
        // decides which ones are kept.
        for (AppCacheSubItem subItem : items) {
            if (subItem == null) {
                continue;
            }
            AppCacheItem cacheItem = new AppCacheItem();
            List<String> pathList = new ArrayList<>();
            List<CleanSubItem> subItemList = new ArrayList<>();
            for (AppCacheSubItem item : items) {
                if (item != null && item.getPackageName().equals(subItem.getPackageName())) {

                    // Copies are made so each group owns its own enabled sub items, whose sizes
                    // CacheCleaner fills in later.
                    AppCacheSubItem newItem = new AppCacheSubItem();
                    newItem.setEnabled(true);
                    newItem.setPath(item.getPath());
                    newItem.setTextId(item.getTextId());
                    newItem.setWarnLevel(item.getWarnLevel());
                    newItem.setDayBefore(item.getDayBefore());
                    newItem.setContentType(item.getContentType());
                    newItem.setVersion(item.getVersion());
                    newItem.setPackageName(item.getPackageName());

                    // Label and description come from the en_US text for the item's text_id,
                    // when such a text exists.
                    String[] strs = langs.get(String.valueOf(item.getTextId()) + "#" + "en_US");

                    if (strs != null) {
                        // Index 1 is the title and index 2 is the decrypted description, following
                        // the array order built in loadAppCacheLangs.
                        newItem.setLabel(strs[1]);
                        newItem.setDesc(strs[2]);
                    }

                    // Duplicate paths within one package are kept once: the first row with that
                    // path supplies the sub item and its label.
                    if (!pathList.contains(item.getPath())) {
                        pathList.add(item.getPath());
                        subItemList.add(newItem);
                    }
                }
            }

            cacheItem.setPackageName(subItem.getPackageName());
            cacheItem.setPathList(pathList);
            cacheItem.setName(AppUtil.getAppLabel(context, subItem.getPackageName()));
            // New groups start selected.
            cacheItem.isSelected = true;
            cacheItem.setSubItems(subItemList);

            // This check relies on AppCacheItem's equals to drop groups already built for the same
            // package.
            if (!list.contains(cacheItem)) {
                list.add(cacheItem);
            }
        }

        return list;
    }

}
