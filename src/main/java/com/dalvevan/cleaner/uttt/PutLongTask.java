/*
 * Queued job that points the SharedPrefsManager at the file for mode and commits one long under
 * key; post runs it on the worker thread under the manager's lock.
 */
package com.dalvevan.cleaner.uttt;

class PutLongTask implements Runnable {
   final int mode;
   final String key;
   final long value;
   final SharedPrefsManager manager;

   PutLongTask(SharedPrefsManager manager, int mode, String key, long value) {
       this.manager = manager;
      this.mode = mode;
      this.key = key;
      this.value = value;
   }

   @Override
   public void run() {
       manager.switchMode(this.mode);
      if(manager.editor != null) {
          manager.editor.putLong(this.key, this.value);
          manager.editor.commit();
      }

   }
}
