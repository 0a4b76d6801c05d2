/*
 * Runs six JunkCleaner deletion passes one after another on the thread that calls run, at
 * background priority, and gives each pass one of the six lists passed to the constructor. The
 * passes keep a fixed order, and each starts only after the previous one returns. The lists are
 * raw ArrayLists, so their element types are not checked here.
 */
package com.dalvevan.cleaner.uttt.junk;

import android.os.Process;

import java.util.ArrayList;

class ResultDispatcher implements Runnable {
    final JunkCleaner host;
    final ArrayList firstResults;
    final ArrayList secondResults;
    final ArrayList thirdResults;
    final ArrayList fourthResults;
    final ArrayList fifthResults;
    final ArrayList sixthResults;

    ResultDispatcher(JunkCleaner host, ArrayList firstResults, ArrayList secondResults, ArrayList thirdResults, ArrayList fourthResults, ArrayList fifthResults, ArrayList sixthResults) {
        this.host = host;
        this.firstResults = firstResults;
        this.secondResults = secondResults;
        this.thirdResults = thirdResults;
        this.fourthResults = fourthResults;
        this.fifthResults = fifthResults;
        this.sixthResults = sixthResults;
    }

    @Override
    public void run() {
        // setThreadPriority changes the priority of whichever thread calls run, not that of the
        // thread that created this object.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        host.deleteDirectFiles(firstResults);
        host.deleteFiles(secondResults);
        host.deleteCacheFiles(thirdResults);
        host.deleteStorageFiles(fourthResults);
        host.deleteStorageEntries(fifthResults);
        host.deleteStorageDirs(sixthResults);
    }
}
