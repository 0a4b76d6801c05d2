/*
 * One way to list running app processes; ProcessManager chooses the implementation by Android
 * version.
 */
package com.dalvevan.cleaner.fctn.btr.improve.process;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public interface ProcessProvider {
    List<ActivityManager.RunningAppProcessInfo> getRunningProcesses(Context context);
}
