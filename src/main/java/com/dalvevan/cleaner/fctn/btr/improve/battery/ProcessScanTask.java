/*
 * Background scan that estimates each running app's share of CPU time from /proc. doInBackground
 * signals the listener, then collectRunningApps does the work. It lists running processes, reads
 * each one's cumulative CPU ticks, sums them per package and turns each sum into a percentage of
 * the total. It then drops system and whitelisted entries and sorts the rest highest first.
 * onPostExecute delivers the list to the listener on the main thread.
 */
package com.dalvevan.cleaner.fctn.btr.improve.battery;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;

import com.dalvevan.cleaner.fctn.btr.improve.model.BatterySipper;
import com.dalvevan.cleaner.fctn.btr.improve.process.ProcessManager;

import app.util.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessScanTask extends AsyncTask<Void, Void, List<BatterySipper>> {

    @SuppressLint("StaticFieldLeak")
    private final Context context;
    private final Listener listener;
    /**
     * Entries whose percentage falls below this value are dropped.
     */
    private double minPercent = 0;

    public ProcessScanTask(Context context, Listener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /**
     * Reads the whole stat file into memory, then sums four tick fields. A read failure, or a line
     * with fewer than 17 space-separated fields, gives 0, so that process adds nothing to the
     * totals. The values are cumulative ticks since the process started, not a rate.
     */
    private long readProcessCpuTime(int pid) {
        String content = null;
        FileInputStream fi = null;
        ByteArrayOutputStream baos = null;
        try {
            fi = new FileInputStream("/proc/" + pid + "/stat");
            byte[] buffer = new byte[1024];
            int length;
            baos = new ByteArrayOutputStream();
            while ((length = fi.read(buffer)) != -1) {
                baos.write(buffer, 0, length);
            }
            content = baos.toString();
        } catch (Exception ignore) {
            Logger.log(ignore);
        }
        if (baos != null) {
            try {
                baos.close();
            } catch (IOException ignore) {
                Logger.log(ignore);
            }
        }
        if (fi != null) {
            try {
                fi.close();
            } catch (IOException ignore) {
                Logger.log(ignore);
            }
        }
        if (content == null) {
            return 0;
        }
        String[] proStats = content.split(" ");
        if (proStats.length < 17) {
            return 0;
        }
        // fields 14-17 of /proc/<pid>/stat: utime, stime, cutime, cstime
        long time = 0;
        time += parseCpuTicks(proStats[13]);
        time += parseCpuTicks(proStats[14]);
        time += parseCpuTicks(proStats[15]);
        time += parseCpuTicks(proStats[16]);

        return time;
    }

    /**
     * A field that is not a whole number counts as 0 ticks instead of failing the scan.
     */
    private long parseCpuTicks(String tickString) {
        try {
            return Long.parseLong(tickString);
        } catch (NumberFormatException ignore) {
            Logger.log(ignore);
            return 0;
        }
    }

    private List<BatterySipper> collectRunningApps() {
        List<BatterySipper> list = new ArrayList<>();
        List<ActivityManager.RunningAppProcessInfo> processInfoList = ProcessManager.getProvider().getRunningProcesses(context);
        if (processInfoList == null) {
            return list;
        }
        // Keyed by package name, or by process name when the process lists no packages, so
        // processes sharing a package are merged.
        Map<String, BatterySipper> map = new HashMap<>();
        long allSystemTime = 0;

        for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
            long cpuTime = readProcessCpuTime(info.pid);
            String[] pkgNameList = info.pkgList;
            if (pkgNameList == null) {
                if (map.containsKey(info.processName)) {
                    BatterySipper sipper = map.get(info.processName);
                    // Times add up across processes, while the uid is overwritten by the latest
                    // process.
                    sipper.setUsage(sipper.getUsage() + cpuTime);
                    sipper.setUid(info.uid);
                } else {
                    BatterySipper sipper = new BatterySipper(context,info.processName, cpuTime, info.uid, info.pid);
                    map.put(info.processName, sipper);
                }
                allSystemTime += cpuTime;
            } else {
                // A process listing several packages credits its full time to each package and
                // adds it to the total once per package. Example: 50 ticks for packages a and b
                // gives a 50, b 50 and a total of 100.
                for (int i = 0, n = pkgNameList.length; i < n; i++) {
                    String name = pkgNameList[i];
                    if (map.containsKey(name)) {
                        BatterySipper sipper = map.get(name);
                        sipper.setUsage(sipper.getUsage() + cpuTime);
                        sipper.setUid(info.uid);
                    } else {
                        BatterySipper sipper = new BatterySipper(context,name, cpuTime, info.uid, info.pid);
                        map.put(name, sipper);
                    }
                    allSystemTime += cpuTime;
                }
            }
        }
        // Avoids division by zero. If every read gave 0, all percentages come out as 0.
        allSystemTime = allSystemTime == 0 ? 1 : allSystemTime;

        for (Map.Entry<String, BatterySipper> entry : map.entrySet()) {
            list.add(entry.getValue());
        }
        // Walking backwards lets remove(i) run without skipping the next entry. Example: usage 30
        // out of a total of 120 gives 25.0 percent.
        for (int i = list.size() - 1; i >= 0; i--) {
            BatterySipper sipper = list.get(i);
            double cpuPercentage = (sipper.getUsage() * 100) / (double) allSystemTime;
            if (cpuPercentage < minPercent
                    || ProcessManager.isSystemApp(context, sipper.getProcessName()) || ProcessManager.isWhitelisted(sipper.getProcessName())) {
                list.remove(i);
            } else {
                sipper.setPercent(cpuPercentage);
            }
        }
        Collections.sort(list, new ProcessCpuComparator());
        return list;
    }

    class ProcessCpuComparator implements Comparator<BatterySipper> {
        
        @Override
        public int compare(BatterySipper lhs, BatterySipper rhs) {
             // Orders by descending percent. For lhs 40 and rhs 10, compare(0, 30) returns -1, so
             // lhs sorts first.
             return Double.compare(0 , (lhs.getPercent() - rhs.getPercent()));
        }
        
    }

    @Override
    public List<BatterySipper> doInBackground(Void... params) {
        // Runs on the worker thread, so the listener is called off the main thread.
        if (listener != null) {
            listener.onScanStarted();
        }
        return collectRunningApps();
    }

    @Override
    public void onPostExecute(List<BatterySipper> results) {
        if (listener != null) {
            listener.onScanFinished(results);
        }
    }

    public interface Listener {

        void onScanStarted();

        void onScanFinished(List<BatterySipper> results);
    }
}
