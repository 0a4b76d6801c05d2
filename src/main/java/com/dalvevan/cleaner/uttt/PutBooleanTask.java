/*
 * Queued job that selects the preference file for mode on the SharedPrefsManager and commits one
 * boolean under key; post runs it on the manager's worker thread under its lock.
 */
package com.dalvevan.cleaner.uttt;

class PutBooleanTask implements Runnable {
   final int mode;
   final String key;
   final boolean value;
   final SharedPrefsManager manager;

   PutBooleanTask(SharedPrefsManager manager, int mode, String key, boolean value) {
       this.manager = manager;
      this.mode = mode;
      this.key = key;
      this.value = value;
   }

   @Override
   public void run() {
       manager.switchMode(this.mode);
      if(manager.editor != null) {
          manager.editor.putBoolean(this.key, this.value);
          manager.editor.commit();
      }

   }
}
