package process.lister;

import android.util.Log;

import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds AndroidAppProcess entries from the numeric directories under /proc.
 */
public class ProcessLister {
    private static final String TAG = "AndroidProcesses";
    private static boolean debug = false;

    /**
     * Logs only when debug is set. Formatting happens only when args are given, so a bare '%' in
     * msg is logged as is.
     */
    public static void logMessage(String msg, Object... args) {
        if (debug) {
            if (args.length != 0) {
                msg = String.format(msg, args);
            }
            Log.d(TAG, msg);
        }
    }

    public static void logException(Throwable e, String msg, Object... args) {
        if (debug) {
            if (args.length != 0) {
                msg = String.format(msg, args);
            }
            Log.d(TAG, msg, e);
        }
    }

    /**
     * Scans /proc/ directory and returns all the running processes
     *
     * @return List of running processes
     */
    public static List<AndroidAppProcess> listProcesses() {

        List<AndroidAppProcess> appProcesses = new ArrayList<AndroidAppProcess>();

        // Get a list of files in the /proc directory, only directories will be process based directories
        File procFileList[] = new File("/proc").listFiles();
        for (File procFile : procFileList) {
            if (!procFile.isDirectory()) {
                continue;
            }

            int pid;
            try {
                // Only directories whose names parse as integers are process ids; self and the
                // like are skipped.
                pid = Integer.parseInt(procFile.getName());
            } catch (NumberFormatException e) {
                // not a process directory
                continue;
            }

            try {
                AndroidAppProcess process = new AndroidAppProcess(pid);
                appProcesses.add(process);
            } catch (AndroidAppProcess.NotAndroidAppProcessException e) {
                // not an Android app process, skip it
            } catch (IOException e) {
                // Unreadable processes are dropped from the result; the error is visible only with
                // debug on.
                logException(e, "Error reading from /proc/%d.", pid);
            }
        }

        return appProcesses;
    }

}
