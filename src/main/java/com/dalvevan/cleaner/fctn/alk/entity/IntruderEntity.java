package com.dalvevan.cleaner.fctn.alk.entity;

/**
 * One intruder photo as listed: the photo file, the app it was taken in and the capture time text.
 */
public class IntruderEntity {
    private String appName;
    private String packageName;
    private String path;
    private String time;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
