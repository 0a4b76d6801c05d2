/*
 * A single process-wide SQLite helper for junk_cache.db, whose contents come pre-built. The first
 * time the helper is constructed, it copies the raw resource junk_cache byte for byte into the
 * app's database folder, but only when no file exists there yet. onCreate and onUpgrade are empty,
 * so after a successful copy the schema and data are whatever the bundled file holds. getInstance
 * is the only way to obtain the helper, and it constructs it, and so attempts the copy, at most
 * once per process.
 */
package com.dalvevan.cleaner.uttt.junk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalvevan.cleaner.db.DbHelperBase;
import com.dalvevan.cleaner.uttt.FileUtils;
import com.polaris.supercleaner.R;

import app.util.log.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JunkCacheDatabase extends DbHelperBase {
    /**
     * This field is volatile so that the double-checked lock in getInstance publishes a fully
     * constructed instance to other threads.
     */
    private static volatile JunkCacheDatabase instance;
    /**
     * The folder SQLiteOpenHelper opens "junk_cache.db" from, so the copy lands where it is read.
     */
    private final String dbDirectory;
    
    @Override
    public void onCreate(SQLiteDatabase database) {
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
    
    /**
     * Uses double-checked locking. The unlocked null check skips synchronization once the instance
     * exists, and the second check inside the lock stops two racing threads from both constructing
     * it. Only the application context is passed on, so the singleton doesn't keep the caller's
     * context.
     */
    public static JunkCacheDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (JunkCacheDatabase.class) {
                if (instance == null) {
                    instance = new JunkCacheDatabase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private JunkCacheDatabase(Context context) {
        super(context, "junk_cache.db", null, 1);
        // Takes the parent folder of getDatabasePath and adds a trailing slash, so that appending
        // "junk_cache.db" produces the full file path used below.
        dbDirectory = context.getDatabasePath("junk_cache.db").getParent() + "/";
        // The copy runs inside the private constructor, before getInstance can return the helper
        // to anyone who might open the database.
        copyDatabaseIfMissing(context);
    }
    
    private void copyDatabaseIfMissing(Context context) {
        if (!FileUtils.pathExists(dbDirectory + "junk_cache.db")) {
            File dir = new File(dbDirectory);
            if (!dir.exists()) {
                // If mkdir fails, the failure shows up as a FileNotFoundException from the
                // FileOutputStream below, which is caught and logged.
                dir.mkdir();
            }
            InputStream input = null;
            FileOutputStream output = null;
            boolean copied = false;
            try {
                input = context.getResources().openRawResource(R.raw.junk_cache);
                output = new FileOutputStream(dbDirectory + "junk_cache.db");
                byte[] buffer = new byte[1024];
                while (true) {
                    int bytesRead = input.read(buffer);
                    // read returns -1 at the end of the stream, and a return of 0 also ends the
                    // copy loop.
                    if (bytesRead <= 0) {
                        break;
                    }
                    output.write(buffer, 0, bytesRead);
                }
                output.flush();
                output.close();
                // This flag is set only after the output has been flushed and closed. A failure
                // while reading, writing or closing therefore leaves it false.
                copied = true;
                input.close();
            } catch (FileNotFoundException e) {
                Logger.logError(e);
            } catch (IOException e2) {
                Logger.logError(e2);
            } finally {
                closeQuietly(input);
                closeQuietly(output);
                // Deletes a partial copy, so that a later construction finds no file and retries
                // the copy instead of opening a truncated database.
                if (!copied) {
                    new File(dbDirectory + "junk_cache.db").delete();
                }
            }
        }
    }

    /**
     * Logs close errors instead of throwing them, so cleanup in the finally block cannot replace
     * the exception already caught. Streams that were closed in the try block are closed a second
     * time here.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.logError(e);
            }
        }
    }
}
