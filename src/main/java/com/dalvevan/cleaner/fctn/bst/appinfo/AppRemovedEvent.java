/*
 * Carries a single AppInfo that is fixed at construction and exposed read-only through its getter.
 */
package com.dalvevan.cleaner.fctn.bst.appinfo;

import com.dalvevan.cleaner.entity.AppInfo;

public class AppRemovedEvent {
    private AppInfo app;

    public AppInfo getApp() {
        return app;
    }

    public AppRemovedEvent(AppInfo app) {
        this.app = app;
    }
}
