package com.dalvevan.cleaner.fctn.adv.wrapper;

/**
 * Installed package as read from the package manager.
 */
public class AppInfo2 {
    public String label;
    public String packageName;
    public String dataDir;
    public String sourceDir;
    public String publicSourceDir;
    public String versionName;
    public int versionCode;
    public int installLocation;
}
