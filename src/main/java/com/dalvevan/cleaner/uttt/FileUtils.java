package com.dalvevan.cleaner.uttt;

import java.io.File;

/**
 * File helpers shared by the scanners and cleaners.
 */
public class FileUtils {

    public static boolean pathExists(String path) {
        return path != null && new File(path).exists();
    }

    public static String getFileName(File file) {
        return file.getName();
    }

    public static long getFileSize(File file) {
        return file.exists() ? file.length() : 0;
    }

    public static long getDirSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? getDirSize(file) : file.length();
            }
        }
        return size;
    }

    public static boolean deleteFile(File file) {
        return file.delete();
    }

    /**
     * Deletes a file, or a directory with everything under it.
     */
    public static boolean deleteRecursively(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }
}
