/*
 * Lists installed packages through the PackageManager and splits them by the system flag.
 * getSystemApps keeps flagged packages, while getUserApps keeps the rest and sorts them by label.
 * Each kept package is copied into an AppInfo2 and appended to the shared appList field, which
 * this class never clears, so a second call adds to the earlier results. Packages without a
 * version name are skipped, and on an exception the trace is printed and the list built so far is
 * returned.
 */
package com.dalvevan.cleaner.fctn.adv.wrapper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.util.log.Logger;

public class AppListLoader {
  Context context;

  /**
   * Both loaders return this same instance rather than a new list.
   */
  public ArrayList<AppInfo2> appList = new ArrayList<>();

  public AppListLoader(Context context) {
    this.context = context;
  }

  public ArrayList<AppInfo2> getSystemApps() {
    try {
      PackageManager pm = context.getPackageManager();
      List<PackageInfo> packs = pm.getInstalledPackages(0);
      for(int i=0;i<packs.size();i++) {
        PackageInfo p = packs.get(i);
        if (p.versionName == null) {
          continue ;
        }
        AppInfo2 newInfo = new AppInfo2();


        // A nonzero FLAG_SYSTEM bit marks a system app; loadLabel resolves the display name
        // through the package manager.
        if((p.applicationInfo.flags&ApplicationInfo.FLAG_SYSTEM)!= 0){
          newInfo.label = p.applicationInfo.loadLabel(context.getPackageManager()).toString();
          newInfo.packageName = p.packageName;
          newInfo.dataDir = p.applicationInfo.dataDir;
          newInfo.sourceDir = p.applicationInfo.sourceDir;
          newInfo.publicSourceDir = p.applicationInfo.publicSourceDir;
          newInfo.versionName = p.versionName;
          newInfo.versionCode = p.versionCode;
          newInfo.installLocation = p.installLocation;
          // Leaves one listed package name out of the result.
          if(!newInfo.packageName.equalsIgnoreCase("com.polaris.supercleaner")){
            appList.add(newInfo);
            Logger.debug("PackageInfoStruct", newInfo.label + "  " + newInfo.packageName);
          }

        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return appList;
  }

  public ArrayList<AppInfo2> getUserApps() {
    try {
      PackageManager pm = context.getPackageManager();
      List<PackageInfo> packs = pm.getInstalledPackages(0);
      for(int i=0;i<packs.size();i++) {
        PackageInfo p = packs.get(i);
        if (p.versionName == null) {
          continue ;
        }
        AppInfo2 newInfo = new AppInfo2();
        if((p.applicationInfo.flags&ApplicationInfo.FLAG_SYSTEM)==0){
          newInfo.label = p.applicationInfo.loadLabel(context.getPackageManager()).toString();
          try{
            // Skips a package whose label matches the given text, ignoring case; the inner try
            // keeps one failing package from ending the whole loop.
            if(!newInfo.label.equalsIgnoreCase("Google play services")){
              newInfo.label.equalsIgnoreCase("Google play store");
              newInfo.packageName = p.packageName;
              newInfo.dataDir = p.applicationInfo.dataDir;
              newInfo.sourceDir = p.applicationInfo.sourceDir;
              newInfo.publicSourceDir = p.applicationInfo.publicSourceDir;
              newInfo.versionName = p.versionName;
              newInfo.versionCode = p.versionCode;
              newInfo.installLocation = p.installLocation;
              // Two listed package names are left out.
              if(!(newInfo.packageName.equalsIgnoreCase("com.polaris.supercleaner")
                  ||newInfo.packageName.equalsIgnoreCase("com.domobile.applock"))){
                appList.add(newInfo);
              }
            }
          }catch (Exception ex1){
              ex1.printStackTrace();
          }

        }
      }

      try {
        // Sorting runs after the loop, so the whole accumulated list is ordered, including entries
        // from earlier calls.
        Collections.sort(appList, new AppNameComparator());
      } catch (Exception e) {
        e.printStackTrace();
      }


    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return appList;
  }

  class AppNameComparator implements Comparator<AppInfo2> {
    @Override
    public int compare(AppInfo2 lhs, AppInfo2 rhs) {
      // Case-insensitive label order, so "apple" sorts before "Banana".
      return lhs.label.compareToIgnoreCase(rhs.label);
    }
    
  }
}
