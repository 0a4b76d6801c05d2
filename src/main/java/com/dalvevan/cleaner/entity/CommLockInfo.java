package com.dalvevan.cleaner.entity;

/**
 * One app of the lock list: its package, label and whether it is locked.
 */
public class CommLockInfo {
    private String packageName;
    private String appName;
    private boolean locked;

    public CommLockInfo(String packageName, String appName, boolean locked) {
        this.packageName = packageName;
        this.appName = appName;
        this.locked = locked;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
