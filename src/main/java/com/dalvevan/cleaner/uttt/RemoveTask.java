/*
 * Queued job that selects the preference file for mode on the SharedPrefsManager and commits
 * removal of key; a missing key leaves the file unchanged.
 */
package com.dalvevan.cleaner.uttt;

class RemoveTask implements Runnable {
   final int mode;
   final String key;
   final SharedPrefsManager manager;

   RemoveTask(SharedPrefsManager manager, int mode, String key) {
       this.manager = manager;
      this.mode = mode;
      this.key = key;
   }

   @Override
   public void run() {
       manager.switchMode(this.mode);
      if(manager.editor != null) {
          manager.editor.remove(this.key);
          manager.editor.commit();
      }

   }
}
