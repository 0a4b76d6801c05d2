/*
 * Bridges FileScanner events to the scanner: it classifies each found file, and at the end it
 * sends the results to the handler and replaces the stored table contents.
 */
package com.dalvevan.cleaner.bigfile.scan;

import com.dalvevan.cleaner.entity.BigFile;
import com.dalvevan.cleaner.feature.bigfile.db.BigFileDao;
import com.dalvevan.cleaner.uttt.FileScanner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ScanListener implements FileScanner.FileScanListener {
    final ScanTask task;
    ScanListener(ScanTask task) {
        this.task = task;
    }

    @Override
    public void onFileFound(File f) {
        task.scanner.classifyFile(f);
    }

    @Override
    public void onScanFinished(List<File> files) {
        task.scanner.handler.setVideos(task.scanner.videoFiles);
        task.scanner.handler.setMusic(task.scanner.musicFiles);
        task.scanner.handler.setImages(task.scanner.imageFiles);
        // The finished message is posted before the database write below, so the callback may run
        // while the old rows are still being replaced.
        task.scanner.handler.sendEmptyMessage(BigFileScanner.MSG_SCAN_FINISHED);

        List<BigFile> bigFiles = new ArrayList<>();
        bigFiles.addAll(task.scanner.videoFiles);
        bigFiles.addAll(task.scanner.musicFiles);
        bigFiles.addAll(task.scanner.imageFiles);
        BigFileDao dao = BigFileDao.getInstance();
        // Clearing first leaves the table holding only this scan's files; with no finds it ends
        // empty, because insertFiles returns on an empty list.
        dao.clearFiles();
        dao.insertFiles(bigFiles);
    }
}
