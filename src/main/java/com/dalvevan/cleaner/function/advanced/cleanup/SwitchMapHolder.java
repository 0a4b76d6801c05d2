/*
 * Builds two static lookup tables once, when the class initializes. DELETION constants map to the
 * numbers 1 to 3 and FileType constants to 1 to 7. Each number is stored at its constant's
 * ordinal(), so fileTypeMap[FileType.APK.ordinal()] holds 6.
 */
package com.dalvevan.cleaner.function.advanced.cleanup;

import com.dalvevan.cleaner.fctn.adv.scl.FileType;

// Maps enum constants to the case indexes used by the switches in this package.
class SwitchMapHolder {

    /**
     * Sized from values(), so every ordinal has a slot; any slot that is never assigned stays 0.
     */
    static final int[] deletionMap = new int[CleanerActivity.DELETION.values().length];
    static final int[] fileTypeMap;

    static {
        try {
            // Each assignment sits in its own try block. A NoSuchFieldError for one constant
            // leaves only that slot at 0, and the others are still filled.
            deletionMap[CleanerActivity.DELETION.ERROR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            deletionMap[CleanerActivity.DELETION.PERMISSION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            deletionMap[CleanerActivity.DELETION.SUCCESS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        fileTypeMap = new int[FileType.values().length];
        try {
            fileTypeMap[FileType.Image.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            fileTypeMap[FileType.Video.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            fileTypeMap[FileType.Audio.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            fileTypeMap[FileType.Document.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            fileTypeMap[FileType.Others.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            fileTypeMap[FileType.APK.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            fileTypeMap[FileType.ALL.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
