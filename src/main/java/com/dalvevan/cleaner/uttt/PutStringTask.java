/*
 * Queued job that selects the file for mode on the SharedPrefsManager and commits one String under
 * key; a null value removes the key, as SharedPreferences.Editor.putString does.
 */
package com.dalvevan.cleaner.uttt;

class PutStringTask implements Runnable {
   final int mode;
   final String key;
   final String value;
   final SharedPrefsManager manager;

   PutStringTask(SharedPrefsManager manager, int mode, String key, String value) {
       this.manager = manager;
      this.mode = mode;
      this.key = key;
      this.value = value;
   }

   @Override
   public void run() {
       manager.switchMode(this.mode);
      if(manager.editor != null) {
          manager.editor.putString(this.key, this.value);
          manager.editor.commit();
      }

   }
}
