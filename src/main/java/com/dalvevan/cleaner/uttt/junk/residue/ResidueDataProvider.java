/*
 * Reads leftover-file data for uninstalled apps from the junk cache database through one shared
 * instance. queryResiduePaths loads every residue_path row with its path decrypted. queryAppNames
 * loads every residue_lang row into a map keyed by package and language code, with the name
 * decrypted. queryResidueItems combines both: it drops paths whose package is still installed or
 * whose folder is absent under external storage. It then groups the remaining paths into one
 * preselected item per package.
 */
package com.dalvevan.cleaner.uttt.junk.residue;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.dalvevan.cleaner.db.BaseDao;
import com.dalvevan.cleaner.uttt.AppUtil;
import com.dalvevan.cleaner.uttt.junk.JunkCacheDatabase;
import com.dalvevan.cleaner.uttt.junk.residue.model.ResidueItem;
import com.dalvevan.cleaner.uttt.junk.residue.model.ResiduePath;
import com.cipher.CipherUtils;

import app.util.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询残留文件数据（残留路径，残留对应包名与应用名称）的管理类
 * 单例
 */
public class ResidueDataProvider extends BaseDao {

    private static volatile ResidueDataProvider instance;

    /**
     * Replaces the inherited dbHelper with the junk cache database, so every query in this class
     * reads that database.
     */
    private ResidueDataProvider(Context context) {
        super(context);
        dbHelper = JunkCacheDatabase.getInstance(context);
    }

    /**
     * Double-checked locking on the volatile field: the context passed on the first call builds
     * the instance, and contexts passed later are ignored.
     */
    public static ResidueDataProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (ResidueDataProvider.class) {
                if (instance == null) {
                    instance = new ResidueDataProvider(context);
                }
            }
        }

        return instance;
    }

    /**
     * 查询所有的残留Item
     */
    public ArrayList<ResidueItem> queryResidueItems(Context context) {
        ArrayList<ResidueItem> residueItemList = new ArrayList<>();

        ArrayList<ResiduePath> residuePathList = queryResiduePaths();

        // Filtering works on a copy, so removing entries does not disturb the loop over the
        // original list; because ResiduePath keeps Object equality, remove drops that exact row.
        ArrayList<ResiduePath> result = new ArrayList<>();
        result.addAll(residuePathList);
        // 去掉应用仍已安装，或sd卡中没有对应路径的residuePath
        for (ResiduePath residuePath : residuePathList) {
            if (AppUtil.isPackageInstalled(context, residuePath.getPackageName())
                    || !new File(Environment.getExternalStorageDirectory(), residuePath.getPath()).exists()) {
                result.remove(residuePath);
            }
        }

        Map<String, String> appNameMap = queryAppNames();

        for (ResiduePath residuePath : result) {
            ResidueItem residueItem = new ResidueItem();

            List<String> pathList = new ArrayList<>();
            // Collects every distinct path of the same package: rows (a, p1), (a, p2), (b, p3)
            // yield a with [p1, p2] and b with [p3]. The second row of a builds an equal item,
            // which the contains check below discards, so the first row's pathId is kept.
            for (ResiduePath residuePath1 : result) {
                if (residuePath1.getPackageName().equals(residuePath.getPackageName()) && !pathList.contains(residuePath1.getPath())) {
                    pathList.add(residuePath1.getPath());
                }
            }

            residueItem.setPathId(residuePath.getPathId());
            residueItem.setPackageName(residuePath.getPackageName());
            residueItem.setPathList(pathList);
            // Only the zz_ZZ language entry is looked up, so a package without one gets a null
            // name.
            residueItem.setName(appNameMap.get(residuePath.getPackageName() + "#" + "zz_ZZ"));
            residueItem.isSelected = true;

            if (!residueItemList.contains(residueItem)) {
                residueItemList.add(residueItem);
            }
        }
        return residueItemList;
    }

    /**
     * 获取残留路径列表
     *
     * @return 残留路径列表
     */
    public ArrayList<ResiduePath> queryResiduePaths() {
        ArrayList<ResiduePath> residuePathList = new ArrayList<>();

        Cursor cursor = dbHelper.query("residue_path", null, null, null, null);

        if (null != cursor) {
            residuePathList = new ArrayList<>();
            while (cursor.moveToNext()) {
                ResiduePath residuePath = new ResiduePath();
                residuePath.setPathId(cursor.getString(cursor.getColumnIndex("path_id")));
                residuePath.setPackageName(cursor.getString(cursor.getColumnIndex("pkg_name")));

                // A row whose path fails to decrypt is logged and left out, so one bad row does
                // not end the read.
                try {
                    residuePath.setPath(CipherUtils.getInstance().decrypt(cursor.getString(cursor.getColumnIndex("path"))));
                    residuePathList.add(residuePath);
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }

            cursor.close();
        }

        return residuePathList;
    }

    /**
     * 获取残留应用名称
     *
     * @return 应用名称（Map<"包名#语言编码"，软件名>）
     */
    public Map<String, String> queryAppNames() {
        Cursor cursor = dbHelper.query("residue_lang", null, null, null, null);

        // With no cursor the method returns null rather than an empty map.
        if (null == cursor) {
            return null;
        }

        Map<String, String> appNameMap = new HashMap<>();
        String mapKey;
        while (cursor.moveToNext()) {
            // Keys look like com.example.app#zz_ZZ; a later row with the same key replaces the
            // earlier name.
            mapKey = cursor.getString(cursor.getColumnIndex("pkg_name"))
                    + "#" + cursor.getString(cursor.getColumnIndex("lang_code"));
            // A name that fails to decrypt, or whose decryption runs out of memory, is logged and
            // left out, and the remaining rows are still read.
            try {
                appNameMap.put(mapKey, CipherUtils.getInstance().decrypt
                        (cursor.getString(cursor.getColumnIndex("app_name"))));
            } catch (java.lang.Exception e) {
                Logger.logException(e);
            } catch (OutOfMemoryError error) {
                Logger.logError("ResidueDataProvider", "ResidueDataProvider oom");
            }
        }
        cursor.close();

        return appNameMap;
    }
}
