/*
 * Holds a mutable list of AppInfo entries, set and read through one getter and setter pair.
 */
package com.dalvevan.cleaner.fctn.bst.appinfo;

import com.dalvevan.cleaner.entity.AppInfo;

import java.util.List;

public class AppListEvent {

    private List<AppInfo> apps;

    public List<AppInfo> getApps() {
        return apps;
    }

    public void setApps(List<AppInfo> apps) {
        this.apps = apps;
    }
}
