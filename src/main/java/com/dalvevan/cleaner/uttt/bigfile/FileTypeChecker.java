package com.dalvevan.cleaner.uttt.bigfile;

import java.io.File;
import java.util.Locale;

/**
 * Sorts files by name extension (and size, for big files).
 */
public class FileTypeChecker {
    private static final long BIG_FILE_SIZE = 10 * 1024 * 1024;
    private static final String[] MUSIC = {"mp3", "wav", "aac", "m4a", "ogg", "flac", "amr", "wma"};
    private static final String[] VIDEO = {"mp4", "3gp", "mkv", "avi", "mov", "wmv", "flv", "webm", "rmvb"};
    private static final String[] IMAGE = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};
    private static final String[] TEMP = {"tmp", "temp", "log", "bak"};

    private static String extension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    private static boolean hasExtension(File file, String[] extensions) {
        String ext = extension(file);
        for (String e : extensions) {
            if (e.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isApkFile(File file) {
        return "apk".equals(extension(file));
    }

    public static boolean isTempFile(File file) {
        return hasExtension(file, TEMP);
    }

    public static boolean isCacheFile(File file) {
        return "cache".equals(extension(file)) || file.getAbsolutePath().toLowerCase(Locale.US).contains("/.thumbnails/");
    }

    public static boolean isBigFile(File file) {
        return file.length() >= BIG_FILE_SIZE;
    }

    public static boolean isMusicFile(File file) {
        return hasExtension(file, MUSIC);
    }

    public static boolean isVideoFile(File file) {
        return hasExtension(file, VIDEO);
    }

    public static boolean isImageFile(File file) {
        return hasExtension(file, IMAGE);
    }
}
