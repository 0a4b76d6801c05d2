/*
 * Deletes the files of a list of ApkJunkItem objects, one by one, on the thread that runs it;
 * ApkManagerFragment starts it on a new thread after the list has been updated.
 */
package com.dalvevan.cleaner.appmanager;

import android.os.Process;

import com.dalvevan.cleaner.uttt.junk.apk.ApkJunkItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import app.util.log.Logger;

class DeleteFilesTask implements Runnable {
    final ApkManagerFragment fragment;
    final ArrayList files;

    DeleteFilesTask(ApkManagerFragment fragment,ArrayList files) {
        this.fragment = fragment;
        this.files = files;
    }

    @Override
    public void run() {
        // Lowers this thread to background priority so deleting files competes less with the UI.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        Iterator iterator = files.iterator();

        while(iterator.hasNext()) {
            ApkJunkItem item = (ApkJunkItem)iterator.next();

            try {
                File file = new File(item.getPath());
                // The boolean result of delete is not checked; an exception for one file is logged
                // and the loop moves on to the next.
                file.delete();
            } catch (Exception e) {
                Logger.logException((Throwable)e);
            }
        }

    }
}
