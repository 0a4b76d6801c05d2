/*
 * Queued job that points the SharedPrefsManager at the file for mode and commits one int under
 * key; post runs it on the worker thread under the manager's lock.
 */
package com.dalvevan.cleaner.uttt;

class PutIntTask implements Runnable {
   final int mode;
   final String key;
   final int value;
   final SharedPrefsManager manager;

   PutIntTask(SharedPrefsManager manager, int mode, String key, int value) {
       this.manager = manager;
      this.mode = mode;
      this.key = key;
      this.value = value;
   }

   @Override
   public void run() {
       manager.switchMode(this.mode);
      if(manager.editor != null) {
          manager.editor.putInt(this.key, this.value);
          manager.editor.commit();
      }

   }
}
