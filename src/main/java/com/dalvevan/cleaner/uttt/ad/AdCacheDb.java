/*
 * Reads ad junk data from the shared junk cache database and turns it into CleanAdBean items.
 * loadAdItems first calls loadAdPaths to get ad_path rows with decrypted paths, drops any path
 * that does not exist under external storage, then calls loadAdTitles and attaches each ad's en_US
 * title by its ad_id. A single instance is shared through double-checked locking in getInstance.
 */
package com.dalvevan.cleaner.uttt.ad;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Environment;

import com.dalvevan.cleaner.db.BaseDao;
import com.dalvevan.cleaner.uttt.ad.bean.CleanAdBean;
import com.dalvevan.cleaner.uttt.ad.bean.CleanAdPathBean;
import com.dalvevan.cleaner.uttt.junk.JunkCacheDatabase;
import com.cipher.CipherUtils;
import app.util.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdCacheDb extends BaseDao {

  /**
   * Volatile is what makes the double-checked locking in getInstance work: another thread never
   * sees a half-built instance.
   */
  private static volatile AdCacheDb instance;

  private AdCacheDb(final Context context) {
    super(context);
    // Points this DAO at the same JunkCacheDatabase that AppCacheDb reads.
    dbHelper = JunkCacheDatabase.getInstance(context);
  }

  public static AdCacheDb getInstance(final Context context) {
    if (instance == null) {
      synchronized (AdCacheDb.class) {
        if (instance == null) {
          // Built only once, so only the first caller's context reaches the constructor and later
          // contexts have no effect.
          instance = new AdCacheDb(context);
        }
      }
    }
    return instance;
  }

  /**
   * query data from 当前表中所有数据
   */
  public ArrayList<CleanAdPathBean> loadAdPaths() {
    ArrayList<CleanAdPathBean> array = new ArrayList<>();

    Cursor c = dbHelper.query("ad_path", null, null, null, null);
    if (c != null) {
      while (c.moveToNext()) {
        try {
          CleanAdPathBean bean = new CleanAdPathBean();
          bean.setAdId(c.getString(c.getColumnIndex("ad_id")));

          try {
            // If decryption throws, the row is logged and skipped and the loop goes on with the
            // next row.
            bean.setPath(CipherUtils.getInstance().decrypt(c.getString(c.getColumnIndex("path"))));
            array.add(bean);
          } catch (Exception e) {
            Logger.error(e);
          }
        } catch (SQLException e) {
          Logger.error(e);
        }
      }
      c.close();
    }

    return array;
  }

  public Map<String, String> loadAdTitles() {
    Map<String, String> map = new HashMap<>();

    Cursor c = dbHelper.query("ad_lang", null, null, null, null);
    if (c != null) {
      while (c.moveToNext()) {
        try {
          // The key is ad_id, "#", then lang_code, for example "12#en_US". If two rows share a
          // key, the later row's title wins.
          map.put(c.getString(c.getColumnIndex("ad_id")) + "#" + c.getString(c.getColumnIndex("lang_code")),
            c.getString(c.getColumnIndex("title")));
        } catch (SQLException e) {
          Logger.error(e);
        }
      }
      c.close();
    }

    return map;
  }

  public List<CleanAdBean> loadAdItems(final Context context) {
    List<CleanAdBean> adItemList = new ArrayList<>();

    ArrayList<CleanAdPathBean> list = loadAdPaths();
    /* 清除广告不完整数据 */
    final ArrayList<CleanAdPathBean> items = new ArrayList<>();
    // Filtering happens on a copy, because removing from the list being iterated would throw
    // ConcurrentModificationException.
    items.addAll(list);
    for (CleanAdPathBean item : list) {
      File file = new File(Environment.getExternalStorageDirectory(), item.getPath());
      if (!file.exists()) {
        // CleanAdPathBean does not override equals, so this removes that exact object.
        items.remove(item);
      }
    }
    final Map<String, String> langs = loadAdTitles();
    for (CleanAdPathBean item : items) {
      CleanAdBean group = new CleanAdBean();
      group.setAdId(item.getAdId());
      group.setPath(item.getPath());
      // The name stays null when the ad has no en_US title.
      group.setName(langs.get(item.getAdId() + "#" + "en_US"));
      adItemList.add(group);
    }

    return adItemList;
  }

}
