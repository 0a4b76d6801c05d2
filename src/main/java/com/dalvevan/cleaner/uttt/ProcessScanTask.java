package com.dalvevan.cleaner.uttt;

import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

import com.dalvevan.cleaner.entity.AppProcessInfo;
import com.dalvevan.cleaner.fctn.bst.database.ProcessDao;
import com.dalvevan.cleaner.uttt.process.ProcessManager;

import app.util.log.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the running user apps (one entry per package, memory summed over its processes), stores
 * them as the current process list and reports them through the handler.
 */
class ProcessScanTask implements Runnable {
    final AppProcessUtil util;

    ProcessScanTask(AppProcessUtil util) {
        this.util = util;
    }

    private void send(int what, int arg1, int arg2, Object obj) {
        if (util.isHandlerAlive()) {
            util.handler.sendMessage(util.handler.obtainMessage(what, arg1, arg2, obj));
        }
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        send(ProcessMonitorHandler.MSG_START, 0, 0, null);
        List<ActivityManager.RunningAppProcessInfo> running = null;
        try {
            running = ProcessManager.getProcessSource().getRunningProcesses(util.context);
        } catch (Exception e) {
            Logger.error("ProcessScanTask", e.getMessage());
        }
        if (running == null) {
            running = new ArrayList<>();
        }
        Map<String, AppProcessInfo> apps = new LinkedHashMap<>();
        long totalSize = 0;
        int count = running.size();
        for (int i = 0; i < count; i++) {
            ActivityManager.RunningAppProcessInfo info = running.get(i);
            send(ProcessMonitorHandler.MSG_PROGRESS, i + 1, count, null);
            String packageName = info.pkgList != null && info.pkgList.length > 0 ? info.pkgList[0]
                    : info.processName.split(":")[0];
            if (ProcessManager.isProtectedPackage(packageName)
                    || packageName.equals(util.context.getPackageName())
                    || ProcessManager.isSystemApp(util.context, packageName)) {
                continue;
            }
            long memory = 0;
            if (util.activityManager != null) {
                Debug.MemoryInfo[] memoryInfo = util.activityManager.getProcessMemoryInfo(new int[]{info.pid});
                if (memoryInfo != null && memoryInfo.length > 0 && memoryInfo[0] != null) {
                    memory = memoryInfo[0].getTotalPss() * 1024L;
                }
            }
            AppProcessInfo app = apps.get(packageName);
            if (app == null) {
                app = new AppProcessInfo(packageName, info.processName, info.pid, info.uid);
                app.appName = appLabel(packageName);
                apps.put(packageName, app);
            }
            app.memory += memory;
            totalSize += memory;
        }
        // One total: the junk scan adds every size it is sent to its own sum.
        send(ProcessMonitorHandler.MSG_SIZE, 0, 0, totalSize);
        List<AppProcessInfo> result = new ArrayList<>(apps.values());
        ProcessDao.getInstance().clearProcesses();
        ProcessDao.getInstance().saveProcesses(result);
        send(ProcessMonitorHandler.MSG_RESULT, 0, 0, result);
    }

    private String appLabel(String packageName) {
        try {
            ApplicationInfo info = util.packageManager.getApplicationInfo(packageName, 0);
            return info.loadLabel(util.packageManager).toString();
        } catch (Exception e) {
            return packageName;
        }
    }
}
