/*
 * Scans external storage on a background thread for large music, video and image files and reports
 * them through a ScanCallback. start() runs a ScanTask, whose ScanListener passes every found file
 * to classifyFile. Each accepted file is added to one of three lists and posted to ScanHandler,
 * which turns messages into callback calls on the handler's Looper thread. The scan thread fills
 * the three lists, the handler receives them at the end, and ScanTask clears them before every
 * scan.
 */
package com.dalvevan.cleaner.bigfile.scan;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.dalvevan.cleaner.entity.BigFile;
import com.dalvevan.cleaner.uttt.FileScanner;
import com.dalvevan.cleaner.uttt.FileUtils;
import com.dalvevan.cleaner.uttt.bigfile.CleanCategory;
import com.dalvevan.cleaner.uttt.bigfile.FileTypeChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BigFileScanner {
    /**
     * Root of the whole scan; the FileScanner below walks from here.
     */
    private final static String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Minimum sizes in bytes, compared with File.length(): video 1048576 = 1024 × 1024, music
     * 512000 = 500 × 1024, images 204800 = 200 × 1024.
     */
    private final static long VIDEO_SIZE_LIMIT = 1048576;
    private final static long MUSIC_SIZE_LIMIT = 512000;
    private final static long IMAGE_SIZE_LIMIT = 204800;
    final static int MSG_SCAN_STARTED = 0;
    final static int MSG_VIDEO_FOUND = 1;
    final static int MSG_MUSIC_FOUND = 2;
    final static int MSG_IMAGE_FOUND = 3;
    final static int MSG_SCAN_FINISHED = 4;
    FileScanner fileScanner = new FileScanner(storageRoot);

    /**
     * Filled by classifyFile on the scan thread and handed by reference to the handler when the
     * scan finishes.
     */
    List<BigFile> videoFiles = new ArrayList<>();
    List<BigFile> musicFiles = new ArrayList<>();
    List<BigFile> imageFiles = new ArrayList<>();
    /**
     * Built with Handler's no-argument constructor, so it binds to the Looper of the thread that
     * constructs the scanner, and that thread must have one.
     */
    ScanHandler handler;

    public BigFileScanner(ScanCallback callback) {
        handler = new ScanHandler(callback);
    }

    /**
     * Tests run in the order music, video, image, and the first type whose check and size limit
     * both pass wins. A file under its type's limit is not dropped at once but goes on to the
     * later checks: a 300000-byte music file fails 512000 and is then tried as video and image. A
     * file matching none is ignored. Each find is posted at once, so the callback can show results
     * before the scan ends.
     */
    final void classifyFile(File f) {
        if (FileTypeChecker.isMusicFile(f) && f.length() >= MUSIC_SIZE_LIMIT) {
            BigFile bf = new BigFile();
            bf.setFileName(FileUtils.getFileName(f));
            bf.setSize(f.length());
            bf.setPath(f.getAbsolutePath());
            bf.setSelected(false);
            bf.setFileType(CleanCategory.MUSIC);
            musicFiles.add(bf);
            handler.sendMessage(handler.obtainMessage(MSG_MUSIC_FOUND, bf));
        } else if (FileTypeChecker.isVideoFile(f) && f.length() >= VIDEO_SIZE_LIMIT) {
            BigFile bf = new BigFile();
            bf.setFileName(FileUtils.getFileName(f));
            bf.setSize(f.length());
            bf.setPath(f.getAbsolutePath());
            bf.setSelected(false);
            bf.setFileType(CleanCategory.VIDEO);
            videoFiles.add(bf);
            handler.sendMessage(handler.obtainMessage(MSG_VIDEO_FOUND, bf));
        } else if (FileTypeChecker.isImageFile(f) && f.length() >= IMAGE_SIZE_LIMIT) {
            BigFile bf = new BigFile();
            bf.setFileName(FileUtils.getFileName(f));
            bf.setSize(f.length());
            bf.setPath(f.getAbsolutePath());
            bf.setSelected(false);
            bf.setFileType(CleanCategory.IMAGE);
            imageFiles.add(bf);
            handler.sendMessage(handler.obtainMessage(MSG_IMAGE_FOUND, bf));
        }
    }

    /**
     * 启动扫描
     */
    public void start() {
        // Every call starts a separate thread, and progress reaches the callback only through
        // handler messages.
        new Thread(new ScanTask(this)).start();
    }

    /**
     * Its lists stay empty until ScanListener sets them just before posting MSG_SCAN_FINISHED.
     */
    static class ScanHandler extends Handler {
        private ScanCallback callback;

        private List<BigFile> videos = new ArrayList<>();
        private List<BigFile> music = new ArrayList<>();
        private List<BigFile> images = new ArrayList<>();

        public ScanHandler(ScanCallback callback) {
            this.callback = callback;
        }

        /**
         * Stores the reference, not a copy, so onScanFinished receives the scanner's own lists.
         */
        public void setVideos(List<BigFile> files) {
            videos = files;
        }

        public void setMusic(List<BigFile> files) {
            music = files;
        }

        public void setImages(List<BigFile> files) {
            images = files;
        }

        @Override
        public void handleMessage(Message msg) {
            // With no callback every message is dropped.
            if (callback == null) {
                return;
            }
            switch (msg.what) {
                case MSG_SCAN_STARTED:
                    callback.onScanStarted();
                    break;
                case MSG_VIDEO_FOUND:
                    callback.onVideoFound((BigFile) msg.obj);
                    break;
                case MSG_MUSIC_FOUND:
                    callback.onMusicFound((BigFile) msg.obj);
                    break;
                case MSG_IMAGE_FOUND:
                    callback.onImageFound((BigFile) msg.obj);
                    break;
                case MSG_SCAN_FINISHED:
                    callback.onScanFinished(videos, music, images);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called on the handler's thread: started once, one found call per accepted file, then
     * finished with the three lists.
     */
    public interface ScanCallback {
        void onScanStarted();
        void onImageFound(BigFile file);
        void onMusicFound(BigFile file);
        void onVideoFound(BigFile file);
        void onScanFinished(List<BigFile> videos, List<BigFile> music, List<BigFile> images);
    }
}
