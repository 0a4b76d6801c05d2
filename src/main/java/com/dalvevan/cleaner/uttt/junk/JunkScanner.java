/*
 * Walks external storage and sorts each file into an APK, temp/cache or big-file group, reporting
 * every find and then the final lists to a ScanListener. startScan runs a ScanRunnable on a new
 * thread. That runnable clears the three lists and starts the FileScanner with a ScanCallback,
 * which feeds each file into scanFile. At the end ScanCallback hands the lists to ScanHandler and
 * posts code 4. ScanHandler turns codes 0 to 4 into listener calls on the thread whose Looper it
 * is bound to.
 */
package com.dalvevan.cleaner.uttt.junk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.dalvevan.cleaner.uttt.FileScanner;
import com.dalvevan.cleaner.uttt.FileUtils;
import com.dalvevan.cleaner.uttt.junk.apk.ApkJunkItem;
import com.dalvevan.cleaner.uttt.bigfile.BigFileItem;
import com.dalvevan.cleaner.uttt.bigfile.FileTypeChecker;
import com.dalvevan.cleaner.uttt.junk.temp.SystemTempItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class JunkScanner {
    private Context context;
    /**
     * Resolved once, when the class is initialised, so a later change to the external storage
     * directory is not picked up.
     */
    private static final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Created with Handler's no-argument constructor, so it binds to the Looper of the thread that
     * runs the constructor. That thread must have a Looper, and every ScanListener call runs on
     * it.
     */
    ScanHandler handler;
    /**
     * scanFile appends to this list on the scanning thread, and each scan clears it first. The
     * same instance is later given to the listener, so a new scan empties a list the listener may
     * still hold.
     */
    List<ApkJunkItem> apkItems = new ArrayList<>();
    List<SystemTempItem> tempItems = new ArrayList<>();
    List<BigFileItem> residueItems = new ArrayList<>();
    FileScanner walker;

    public JunkScanner(Context context, ScanListener listener) {
        this.context = context.getApplicationContext();
        walker = new FileScanner(rootPath);
        handler = new ScanHandler(listener);
    }

    public void startWalk() {
        walker.cancel();
    }


    /**
     * Called for each file the walker reports. The checks run in order and the first match wins:
     * an APK is never also counted as temp or big, and a file that matches none is ignored. Each
     * hit is added to its list and posted with code 2, 1 or 3, which ScanHandler maps to
     * onApkFound, onTempFound or onResidueFound.
     */
    final void scanFile(File file) {
        if (FileTypeChecker.isApkFile(file)) {
            ApkJunkItem item = new ApkJunkItem();
            item.setName(FileUtils.getFileName(file));
            item.setSize(file.length());
            item.setPath(file.getAbsolutePath());
            // setSize2 receives the last-modified time in milliseconds since the epoch, not a
            // size.
            item.setSize2(file.lastModified());
            PackageManager pm = context.getApplicationContext().getPackageManager();
            // Parses the archive without installing it. When parsing fails it returns null, and
            // the package name and app name stay unset.
            PackageInfo packageInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
            if (null != packageInfo) {
                item.setPackageName(packageInfo.packageName);
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                // A missing applicationInfo gives an empty app name rather than null.
                item.setAppName((applicationInfo != null) ? pm.getApplicationLabel(applicationInfo).toString() : "");
            }
            // APK and temp items start selected, while big files start unselected.
            item.isSelected = true;
            apkItems.add(item);
            handler.sendMessage(handler.obtainMessage(0x02, item));
        } else if (FileTypeChecker.isTempFile(file) || FileTypeChecker.isCacheFile(file)) {
            SystemTempItem item = new SystemTempItem();
            item.setName(FileUtils.getFileName(file));
            item.setSize(file.length());
            item.setPath(file.getAbsolutePath());
            item.isSelected = true;
            tempItems.add(item);
            handler.sendMessage(handler.obtainMessage(0x01, item));
        } else if (FileTypeChecker.isBigFile(file)) {
            BigFileItem item = new BigFileItem();
            item.setName(FileUtils.getFileName(file));
            item.setSize(file.length());
            item.setPath(file.getAbsolutePath());
            item.isSelected = false;
            residueItems.add(item);
            handler.sendMessage(handler.obtainMessage(0x03, item));
        }
    }



    /**
     * Returns at once. The walk and all list updates happen on the new thread, and listener
     * callbacks arrive through the handler.
     */
    public void startScan() {
        new Thread(new ScanRunnable(this)).start();
    }

    public interface ScanListener {
        void onScanStarted();

        void onResidueFound(BigFileItem item);

        void onApkFound(ApkJunkItem item);

        void onTempFound(SystemTempItem item);

        void onScanFinished(List<ApkJunkItem> apkItems, List<SystemTempItem> tempItems, List<BigFileItem> residueItems);
    }


    /**
     * Static, so it holds no reference to the scanner and sees the result lists only through its
     * setters.
     */
    static class ScanHandler extends Handler {
        private ScanListener listener;
        private List<ApkJunkItem> apkResults = new ArrayList<>();
        private List<SystemTempItem> tempResults = new ArrayList<>();
        private List<BigFileItem> residueResults = new ArrayList<>();

        public ScanHandler(ScanListener listener) {
            this.listener = listener;
        }

        public void setApkResults(List<ApkJunkItem> apkItems) {
            this.apkResults = apkItems;
        }

        public void setTempResults(List<SystemTempItem> tempItems) {
            this.tempResults = tempItems;
        }

        public void setResidueResults(List<BigFileItem> residueItems) {
            this.residueResults = residueItems;
        }

        @Override
        public void handleMessage(Message msg) {
            if (null != listener) {
                switch (msg.what) {
                    case 0:
                        listener.onScanStarted();
                        break;
                    case 1:
                        listener.onTempFound((SystemTempItem) msg.obj);
                        break;
                    case 2:
                        listener.onApkFound((ApkJunkItem) msg.obj);
                        break;
                    case 3:
                        listener.onResidueFound((BigFileItem) msg.obj);
                        break;
                    case 4:
                        // Reads whatever lists the setters last stored; ScanCallback sets them
                        // just before posting code 4, and otherwise these are the empty defaults.
                        listener.onScanFinished(apkResults, tempResults, residueResults);
                        break;
                }
            }
        }
    }


}
