package com.dalvevan.cleaner.fctn.adv.common;

/**
 * Folder picked for the duplicate photo scan; null scans every folder.
 */
public class AppState {
    public static String selectedPath;
}
