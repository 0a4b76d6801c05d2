/*
 * Lists running app processes directly from the platform activity service; ProcessManager picks
 * this source below Lollipop.
 */
package com.dalvevan.cleaner.uttt.process;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

final class ActivityManagerProcessSource implements ProcessManager.RunningProcessInterface {

    @Override
    public List<ActivityManager.RunningAppProcessInfo> getRunningProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            return am.getRunningAppProcesses();
        } else {
            // Returns null rather than an empty list when the activity service is unavailable, so
            // callers must check for null.
            return null;
        }
    }
}
