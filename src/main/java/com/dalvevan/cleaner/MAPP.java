package com.dalvevan.cleaner;

import android.app.Application;
import android.content.Context;

import com.dalvevan.cleaner.fctn.adv.scl.ScanResultGroup;
import com.dalvevan.cleaner.fctn.adv.wrapper.DuplicateData;
import com.dalvevan.cleaner.fctn.adv.wrapper.DuplicateManager;

/**
 * The application; its static accessors hand out the one instance to code without a context.
 */
public class MAPP extends Application {
    private static MAPP instance;
    /** State of the duplicate photo scan, shared by its screens and tasks. */
    public DuplicateData duplicateData = new DuplicateData();
    public DuplicateManager duplicateManager = new DuplicateManager();
    /** The last storage scan's results by file type. */
    public ScanResultGroup scanner = new ScanResultGroup();
    public Object resultData;

    public static MAPP getInstance() {
        return instance;
    }

    public static MAPP getApp() {
        return instance;
    }

    public static MAPP a() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
