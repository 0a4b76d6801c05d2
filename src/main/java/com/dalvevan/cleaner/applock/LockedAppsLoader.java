/*
 * Collects the package names of locked apps that are still installed and posts them to
 * AppLockEnabledDialog on the activity's main looper, so the dialog's view work runs on the UI
 * thread.
 */
package com.dalvevan.cleaner.applock;

import android.os.Handler;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.db.AppLockDao;
import com.dalvevan.cleaner.entity.CommLockInfo;
import com.dalvevan.cleaner.uttt.AppUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class LockedAppsLoader implements Runnable {
  final ALKAA activity;
  LockedAppsLoader(ALKAA activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // Nothing is loaded or posted if the activity's context is gone or the DAO returns null.
    if (LockedAppsLoader.this.activity.context != null) {
      List<CommLockInfo> lockedApps = (new AppLockDao(MAPP.getContext())).getLockInfos();
      if (lockedApps != null) {
        ArrayList resultList = new ArrayList();
        Iterator iterator = lockedApps.iterator();

        while (iterator.hasNext()) {
          CommLockInfo lockInfo = (CommLockInfo) iterator.next();
          String packageName = lockInfo.getPackageName();
          // Uninstalled apps are dropped, so the dialog receives only installed packages.
          if (AppUtil.isPackageInstalled(MAPP.getContext(), packageName)) {
            resultList.add(packageName);
          }
        }

        (new Handler(LockedAppsLoader.this.activity.getMainLooper())).post(new AppLockEnabledDialog(this, resultList));
      }
    }
  }
}
