/*
 * Gives one process-wide access point to four preference files and selects among them by a mode
 * number. The selected file and its editor are shared state: switchMode replaces them, and reads
 * are synchronized and switch before reading. Writes are wrapped in the Put and Remove task
 * classes and queued on a single-thread executor, which runs each one under the same lock. Writes
 * therefore apply one at a time in call order, but a read made right after a put may still see the
 * old value. Methods without a mode argument use mode 0, the default preferences.
 */
package com.dalvevan.cleaner.uttt;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalvevan.cleaner.MAPP;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SharedPrefsManager {
   /**
    * Created on the first getInstance call and kept in this static field from then on.
    */
   private static SharedPrefsManager instance;
   private int mode;
   private SharedPreferences prefs;
   /**
    * Package-private so the task classes can write through it; replaced whenever switchMode
    * changes the file.
    */
   SharedPreferences.Editor editor;
   private Context context;
   private ExecutorService executor;

   private SharedPrefsManager() {
      // Mode 0 matches the default preferences opened below, so a first switchMode(0) keeps this
      // editor.
      this.mode = 0;
      this.prefs = null;
      this.editor = null;
      // One worker thread runs queued writes in submission order.
      this.executor = Executors.newSingleThreadExecutor();
      this.context = MAPP.getAppContext();
      this.prefs = this.getDefaultPrefs();
      this.editor = this.prefs.edit();
   }

   /**
    * Synchronized on the class so concurrent first calls create only one instance.
    */
   public static synchronized SharedPrefsManager getInstance() {
      if(instance == null) {
         instance = new SharedPrefsManager();
      }

      return instance;
   }

   /**
    * A read switches the selected file too, so each queued write runs its switch and commit
    * while holding the manager, as the reads do.
    */
   private void post(Runnable task) {
      this.executor.execute(() -> {
         synchronized (this) {
            task.run();
         }
      });
   }

   public void remove(String key, int mode) {
      this.post(new RemoveTask(this, mode, key));
   }

   public SharedPreferences getBoostPrefs() {
      return this.context.getSharedPreferences("sp_boost", Context.MODE_PRIVATE);
   }

   public SharedPreferences getPowerPrefs() {
      return this.context.getSharedPreferences("sp_power", Context.MODE_PRIVATE);
   }

   public SharedPreferences getBatteryPrefs() {
      return this.context.getSharedPreferences("sp_battery", Context.MODE_PRIVATE);
   }

   // Modes: 0 default preferences, 1 boost, 2 battery, 3 power
   void switchMode(int mode) {
      // A repeat of the current mode returns early and keeps the existing editor.
      if(this.mode != mode) {
         switch (mode) {
         case 0:
            this.mode = mode;
            this.prefs = this.getDefaultPrefs();
            break;
         case 1:
            this.mode = mode;
            this.prefs = this.getBoostPrefs();
            break;
         case 2:
            this.mode = mode;
            this.prefs = this.getBatteryPrefs();
            break;
         case 3:
            this.mode = mode;
            this.prefs = this.getPowerPrefs();
            break;
         // An unknown mode leaves both mode and file unchanged but still gets a fresh editor
         // below, so it reads and writes whichever file was selected before. Example: mode 7 after
         // mode 1 uses the boost file.
         default:
            break;
         }

         this.editor = this.prefs.edit();
      }

   }

   public void putInt(String key, int value) {
      this.putInt(key, value, 0);
   }

   public void putInt(String key, int value, int mode) {
      this.post(new PutIntTask(this, mode, key, value));
   }

   public void putLong(String key, long value) {
      this.putLong(key, value, 0);
   }

   public void putLong(String key, long value, int mode) {
      this.post(new PutLongTask(this, mode, key, value));
   }

   public void putString(String key, String value) {
      this.putString(key, value, 0);
   }

   public void putString(String key, String value, int mode) {
      this.post(new PutStringTask(this, mode, key, value));
   }

   public void putBoolean(String key, boolean value) {
      this.putBoolean(key, value, 0);
   }

   public void putBoolean(String key, boolean value, int mode) {
      this.post(new PutBooleanTask(this, mode, key, value));
   }

   public void remove(String key) {
      this.remove(key, 0);
   }

   /**
    * The map is read later on the worker thread and then cleared by PutAllTask.
    */
   public void putAll(HashMap<String, Object> map) {
      this.putAll(map, 0);
   }

   public void putAll(HashMap<String, Object> map, int mode) {
      this.post(new PutAllTask(this, mode, map));
   }

   /**
    * Synchronized so the switch and the read cannot interleave with a queued write; a put made
    * just before may not have been committed yet.
    */
   public synchronized int getInt(String key, int defValue, int mode) {
      this.switchMode(mode);
      return this.prefs != null?this.prefs.getInt(key, defValue):defValue;
   }

   public long getLong(String key, long defValue) {
      return this.getLong(key, defValue, 0);
   }

   public synchronized long getLong(String key, long defValue, int mode) {
      this.switchMode(mode);
      return this.prefs != null?this.prefs.getLong(key, defValue):defValue;
   }

   public SharedPreferences getDefaultPrefs() {
      return PreferenceManager.getDefaultSharedPreferences(this.context);
   }

   public String getString(String key, String defValue) {
      return this.getString(key, defValue, 0);
   }

   public synchronized String getString(String key, String defValue, int mode) {
      this.switchMode(mode);
      return this.prefs != null?this.prefs.getString(key, defValue):defValue;
   }

   public boolean getBoolean(String key, boolean defValue) {
      return this.getBoolean(key, defValue, 0);
   }

   public synchronized boolean getBoolean(String key, boolean defValue, int mode) {
      this.switchMode(mode);
      return this.prefs != null && this.prefs.getBoolean(key, defValue);
   }

   public int getInt(String key, int defValue) {
      return this.getInt(key, defValue, 0);
   }
}
