/*
 * Wraps a list of AppInfo entries that callers set after construction and then read back.
 */
package com.dalvevan.cleaner.fctn.bst.appinfo;

import com.dalvevan.cleaner.entity.AppInfo;

import java.util.List;

public class AppsLoadedEvent {
    private List<AppInfo> apps;

    public List<AppInfo> getApps() {
        return apps;
    }

    public void setApps(List<AppInfo> apps) {
        this.apps = apps;
    }
}
