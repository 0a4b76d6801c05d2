/*
 * Queued job that writes every entry of a map into the preference file that mode selects on the
 * SharedPrefsManager, in one synchronous commit. Each value is stored by its runtime type; values
 * of any other type, such as Double or a Set, are skipped. A null or empty map causes no write,
 * and after the commit the caller's map is cleared.
 */
package com.dalvevan.cleaner.uttt;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class PutAllTask implements Runnable {
   final int mode;
   final HashMap map;
   final SharedPrefsManager manager;

   PutAllTask(SharedPrefsManager manager, int mode, HashMap map) {
       this.manager = manager;
      this.mode = mode;
      this.map = map;
   }

   @Override
   public void run() {
       manager.switchMode(this.mode);
      if(this.map != null && !this.map.isEmpty() && manager.editor != null) {
         for (Map.Entry entry : (Set<Map.Entry>) this.map.entrySet()) {
            String key = (String)entry.getKey();
            Object obj = entry.getValue();
            if(obj instanceof Integer) {
                manager.editor.putInt(key, ((Integer)obj).intValue());
            } else if(obj instanceof Boolean) {
                manager.editor.putBoolean(key, ((Boolean)obj).booleanValue());
            } else if(obj instanceof Long) {
                manager.editor.putLong(key, ((Long)obj).longValue());
            } else if(obj instanceof Float) {
                manager.editor.putFloat(key, ((Float)obj).floatValue());
            } else if(obj instanceof String) {
                manager.editor.putString(key, (String)obj);
            }
         }

          manager.editor.commit();
         this.map.clear();
      }

   }
}
