/*
 * Lazily created singleton that writes BigFile rows into the BigFiles table of BigFileDbHelper's
 * database. ScanListener calls clearFiles and then insertFiles to replace the table after each
 * scan.
 */
package com.dalvevan.cleaner.feature.bigfile.db;

import android.content.ContentValues;
import android.content.Context;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.db.BaseDao;
import com.dalvevan.cleaner.entity.BigFile;

import java.util.List;

public class BigFileDao extends BaseDao {
    /**
     * volatile together with the second null check inside the lock keeps two threads from each
     * building an instance.
     */
    private static volatile BigFileDao instance;
    private BigFileDao(Context context) {
        super(context);
        dbHelper = BigFileDbHelper.getInstance();
    }

    public static BigFileDao getInstance() {
        if (instance == null) {
            synchronized (BigFileDao.class) {
                if (instance == null) {
                    instance = new BigFileDao(MAPP.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Null or empty input writes nothing. Otherwise each file gets its own insert call, with its
     * category's value stored in the mimeType column.
     */
    public void insertFiles(List<BigFile> files) {
        if (files == null || files.isEmpty()) {
            return;
        }
        for (BigFile bf : files) {
            ContentValues values = new ContentValues();
            values.put("name", bf.getFileName());
            values.put("path", bf.getPath());
            values.put("size", bf.getSize());
            values.put("mimeType", bf.getFileType().getValue());
            insert("BigFiles", values);
        }
    }

    public void clearFiles() {
        // Passes no where clause and no arguments, so the delete is not limited to any rows.
        delete("BigFiles", null, null);
    }
}
