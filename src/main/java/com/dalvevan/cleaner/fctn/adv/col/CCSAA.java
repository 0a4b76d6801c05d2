/*
 * Runs a timed CPU-cooler scan screen. onCreate starts a background task that fills the shared
 * ProcessCache.processes list, measures CPU temperature and usage, and posts AnimationRunnable to
 * count the shown percentage up to 100. At the end the runnable picks "cooling", "good" or "hot"
 * and opens CommonResultActivity or CCAA. The paused flag ties the pieces together: onPause and
 * the back-press dialog set it to freeze the count, and onResume carries out a result that was
 * decided while paused. The dialog listener classes reach directly into this activity's handler,
 * paused, openedDirectly and context fields.
 */
package com.dalvevan.cleaner.fctn.adv.col;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevan.cleaner.entity.AppInfo;
import com.dalvevan.cleaner.fctn.adv.CommonResultActivity;
import com.dalvevan.cleaner.fctn.adv.utl.ContextHelper;
import com.dalvevan.cleaner.fctn.adv.utl.FileSizeFormatter;
import com.dalvevan.cleaner.fctn.adv.utl.ProcessCache;
import com.dalvevan.cleaner.fctn.adv.wrapper.AppInfo2;
import com.dalvevan.cleaner.fctn.adv.wrapper.AppListLoader;
import com.dalvevan.cleaner.fctn.adv.wrapper.ItemInfo;
import com.dalvevan.cleaner.uttt.AppProcessUtil;
import com.dalvevan.cleaner.uttt.AppUtil;
import com.dalvevan.cleaner.uttt.CommonUtil;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.dalvevan.cleaner.uttt.ShortcutNotification;
import com.dalvevan.cleaner.uttt.process.ProcessManager;
import com.dalvevan.cleaner.uttt.temperature.CpuCoolerHelper;
import com.dalvevan.cleaner.uttt.temperature.Temperature;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.jaredrummler.android.processes.models.AndroidProcess;
import com.library.widget.FallSnowView;
import com.polaris.supercleaner.R;

import app.util.log.Logger;
import process.lister.ProcessLister;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CCSAA extends AppCompatActivity implements View.OnClickListener {
    static final private String TAG = "CCSAA";
    /**
     * Temperature passed on to CCAA: the intent's value when start() supplied one, otherwise the
     * measured cpuTemperature (see loadCpuInfo).
     */
    private int temperature = 0;
    Handler handler;
    Context context;
    /**
     * Decides where DialogConfirmListener goes (MAA when true, finish otherwise) and is forwarded
     * to CCAA.
     */
    boolean openedDirectly;
    /**
     * While true, AnimationRunnable neither advances nor decides and only re-checks every 100 ms;
     * set by onPause and onBackPressed, cleared by onResume and DialogCancelListener.
     */
    boolean paused = false;
    /**
     * Starts at 1, so the first tick shows 2%; reaching 101 ends the scan, and it is reset to 0
     * once a result action has run so onResume cannot run it again.
     */
    private int progress = 1;
    /**
     * Outcome chosen at progress 101, one of "cooling", "good" or "hot"; stays empty until then,
     * and onResume reads it when the outcome was decided while paused.
     */
    private String resultState = "";
    /**
     * Measured reading that decides between "good" and "hot"; unlike temperature it ignores the
     * intent extra.
     */
    private int cpuTemperature = 0;
    private RelativeLayout topLayout;
    private int screenWidth;
    private int screenHeight;
    protected LinearLayout coolLayout;
    protected ImageView semicircleImage;
    protected TextView infoText;
    protected TextView describeText;
    TextView scanningText;
    protected FallSnowView snowView;
    protected FrameLayout rootView;
    private ObjectAnimator rotateAnimator;
    ImageView scanBeforeImage,scanAfterImage,scanShadowImage;


    /**
     * Only temperatures above 10 are forwarded; e.g. start(ctx, 5) sends no extra, so loadCpuInfo
     * falls back to the measured value.
     */
    public static void start(Context context, int temperature) {
        Intent intent = new Intent(context, CCSAA.class);
        if (temperature > 10) {
            intent.putExtra("temperature", temperature);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        super.setContentView(R.layout.activity_cpu_cooler_scanning);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.item_cpu_cooler);
        }
        // ProcessCache.processes is static state shared across scans and filled by
        // SetProgressAsyncTask; clearing it keeps entries from an earlier run out of this one.
        ProcessCache.processes.clear();
        // context must be set before startProcessScan, because the background task reads it for
        // the ActivityManager and the app list loader.
        context = this;
        // Views are bound before adjustLayoutSizes resizes them and before any runnable writes to
        // them.
        bindViews();
        readOpenedDirectly();
        adjustLayoutSizes();
        startProcessScan();
        // Fills cpuTemperature, which the result decision depends on; getCpuUsage inside it sleeps
        // the calling thread for 360 ms.
        loadCpuInfo();
        infoText.setText(R.string.str_cpu_cooler_scan);
        handler = new Handler();
        // The first progress tick runs 110 ms after creation; the handler must exist before this
        // post, and onDestroy clears it.
        handler.postDelayed(new AnimationRunnable(), 110);
        new ContextHelper(this).saveLong("LUSED_COOLER", System.currentTimeMillis());
        // Cancels notification id 600; any failure is swallowed inside cancelNotifications.
        cancelNotifications(new int[]{600});
    }

    @Override
    public void onBackPressed() {
        // Instead of leaving, shows a full-screen dialog that taps outside cannot dismiss;
        // DialogCancelListener resumes the scan and DialogConfirmListener leaves it.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DefaultDialogAnimation;
        }
        dialog.setContentView(R.layout.new_dialog_junk_cancel);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        ((ImageView) dialog.findViewById(R.id.dialog_img)).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_cpu_scanning_snow));
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(getResources().getString(R.string.item_cpu_cooler));
        ((TextView) dialog.findViewById(R.id.dialog_msg)).setText(String.format(getResources().getString(R.string.str_simple_back_press), getResources().getString(R.string.str_cpu_scan_txt)));
        dialog.findViewById(R.id.ll_no).setOnClickListener(new DialogCancelListener(this,dialog));
        dialog.findViewById(R.id.ll_yes).setOnClickListener(new DialogConfirmListener(this,dialog));
        dialog.show();
        // Freezes AnimationRunnable so no result screen opens while the dialog is up.
        paused = true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onDestroy() {
        // Drops the pending AnimationRunnable so it cannot fire after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        // The toolbar's up arrow goes through the same confirmation dialog as the back key.
        onBackPressed();
        return true;
    }

    @Override
    public void onPause() {
        // Set before the animation stops so AnimationRunnable does nothing while the activity is
        // in the background.
        paused = true;
        stopRotation();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new animator is built on each resume because stopRotation cancelled the previous one.
        startRotation();
        paused = false;
        // progress at 101 or more means the scan ended while paused and AnimationRunnable stopped
        // re-posting; the stored resultState is acted on here with the same steps the runnable
        // would have taken.
        if (progress >= 101) {
            if (resultState.equalsIgnoreCase("hot")) {
                progress = 0;
                openCleanActivity();
            } else if (resultState.equalsIgnoreCase("cooling")) {
                progress = 0;
                sendResultAndFinish(true);
                finish();
            } else if (resultState.equalsIgnoreCase("good")) {
                progress = 0;
                sendResultAndFinish(false);
                finish();
            }
        }
    }

    /**
     * Advances the percentage by one per 50 ms tick and, once past 100, picks the result; from 1
     * the text runs 2% to 100%, about 99 × 50 ms ≈ 5 s plus any paused time.
     */
    class AnimationRunnable implements Runnable {
        AnimationRunnable() {
        }

        @Override
        public void run() {
            CCSAA cpuCoolerScanActivity = CCSAA.this;
            // Re-posting without incrementing keeps the loop alive but frozen until paused is
            // cleared.
            if (cpuCoolerScanActivity.paused) {
                cpuCoolerScanActivity.handler.postDelayed(this, 100);
                return;
            }
            cpuCoolerScanActivity.progress++;
            if (progress <= 100) {
                // Only the "NN%" prefix is styled: at 57 the spans cover characters 0–3 of "57%
                // …", making them bold and white.
                SpannableStringBuilder builder = new SpannableStringBuilder(progress + "%" + " " + getResources().getString(R.string.str_completed));
                builder.setSpan(new StyleSpan(Typeface.BOLD), 0, (progress + "%").length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new RelativeSizeSpan(1f), 0, (progress + "%").length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.WHITE), 0, (progress + "%").length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (progress <= 100) {
                    scanningText.setText(builder);
                }
                handler.postDelayed(this, 50);
            } else {
                try {
                    // Order matters: a cool-down within the last 120000 ms (2 minutes) wins over
                    // any reading, then below 42 is "good", otherwise "hot"; e.g. a cool 90 s ago
                    // with a reading of 50 gives "cooling".
                    if (System.currentTimeMillis() - CpuCoolerHelper.getLastCoolTime() < 120000) {
                        resultState = "cooling";
                        // When paused, only resultState is stored and the runnable is not
                        // re-posted; onResume performs the action later.
                        if (!paused) {
                            // Resetting progress to 0 keeps onResume from repeating the action.
                            progress = 0;
                            sendResultAndFinish(true);
                            finish();
                        }
                    } else if (cpuTemperature < 42) {
                        resultState = "good";
                        if (!paused) {
                            progress = 0;
                            sendResultAndFinish(false);
                            finish();
                        }
                    } else {
                        resultState = "hot";
                        if (!paused) {
                            progress = 0;
                            openCleanActivity();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sizes views from the screen height: 2000 px gives topLayout 500 px tall with a 500 px top
     * margin and the scan images 640 px; without a window service the metrics stay 0 and so do
     * these sizes.
     */
    private void adjustLayoutSizes() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
        }
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        params.height = (screenHeight * 25) / 100;
        params.setMargins(0, (screenHeight * 25) / 100, 0, 0);
        topLayout.setLayoutParams(params);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) scanAfterImage.getLayoutParams();
        params1.height = (screenHeight * 32) / 100;
        scanAfterImage.setLayoutParams(params1);
        // scanBeforeImage receives the same LayoutParams object as scanAfterImage, so both share
        // one height.
        scanBeforeImage.setLayoutParams(params1);
    }

    private void startProcessScan() {
        new SetProgressAsyncTask().execute();
    }

    /**
     * Collects processes into ProcessCache.processes on a background thread; it returns null and
     * onPostExecute is empty, so the shared list is its only output.
     */
    @SuppressLint("StaticFieldLeak")
    class SetProgressAsyncTask extends AsyncTask<String, String, String> {
        SetProgressAsyncTask() {
        }

        @Override
        public void onPreExecute() {
            ProcessCache.processes.clear();
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... strArr) {
            String str;
            String str2;
            boolean bool;
            int num;
            ActivityManager service = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            PackageManager packageManager = getPackageManager();
            try {
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = service.getRunningAppProcesses();
                ArrayList<AppInfo2> apps = new AppListLoader(context).getSystemApps();
                // Recent Android versions return only the caller's own process here, so one entry
                // or fewer switches to ProcessLister.listProcesses().
                if (runningAppProcesses.size() > 1) {
                    Iterator<ActivityManager.RunningAppProcessInfo> it = runningAppProcesses.iterator();
                    while (it.hasNext()) {
                        ActivityManager.RunningAppProcessInfo next = it.next();
                        // The protected list holds whitelisted packages plus the default launcher,
                        // and is rebuilt for each process.
                        if (!getProtectedPackageNames().contains(next.processName)) {
                            // getProcessMemoryInfo returns one entry per pid passed, so this body
                            // runs once per process.
                            for (Debug.MemoryInfo memoryInfo : service.getProcessMemoryInfo(new int[]{next.pid})) {
                                ItemInfo itemInfo = new ItemInfo();
                                try {
                                    // Flag 128 is PackageManager.GET_META_DATA; the process name
                                    // is looked up as a package name, and when that throws the
                                    // catch only renames the item, which is then never added.
                                    itemInfo.name = packageManager.getApplicationLabel(packageManager.getApplicationInfo(next.processName, 128)).toString();
                                    if (!itemInfo.name.equalsIgnoreCase("Google play services")
                                            && !itemInfo.name.equalsIgnoreCase("Google play store")) {
                                        // num ends as 1 when the label belongs to an ignored system app
                                        num = 0;
                                        while (true) {
                                            if (num >= apps.size()) {
                                                num = 0;
                                                break;
                                            }
                                            // A process is skipped only when its label equals a
                                            // system app's label and FileSizeFormatter.isIgnored
                                            // accepts that label.
                                            if (apps.get(num).label.equalsIgnoreCase(itemInfo.name)
                                                    && FileSizeFormatter.isIgnored(itemInfo.name)) {
                                                num = 1;
                                                break;
                                            }
                                            num++;
                                        }
                                        if (num == 0) {
                                            itemInfo.path = next.processName;
                                            // Importance 200, 300 and 400 are ActivityManager's
                                            // visible, service and background levels; other levels
                                            // and this app's own package are left out.
                                            if (!itemInfo.path.equalsIgnoreCase("com.polaris.supercleaner") && (next.importance == 400 || next.importance == 200 || next.importance == 300)) {
                                                // getTotalPss is in kilobytes, so 2048 KB becomes
                                                // 2,097,152 bytes.
                                                itemInfo.size = memoryInfo.getTotalPss() * 1024;
                                                str2 = "Process : " + itemInfo.path;
                                                itemInfo.type = next.pid;
                                                publishProgress(String.valueOf(itemInfo.size), str2);
                                                ProcessCache.processes.add(itemInfo);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    itemInfo.name = next.processName;
                                }
                            }
                        }
                    }
                } else {
                    // This branch filters by package name but looks labels up by process name, has
                    // no importance filter, drops processes whose PSS is 0 and publishes no
                    // progress.
                    List<AndroidAppProcess> listProcesses = ProcessLister.listProcesses();
                    ArrayList<String> protectedPackageNames = getProtectedPackageNames();
                    for (AndroidAppProcess next2 : listProcesses) {
                        if (!protectedPackageNames.contains(next2.getPackageName())) {
                            for (Debug.MemoryInfo memoryInfo2 : service.getProcessMemoryInfo(new int[]{next2.pid})) {
                                ItemInfo itemInfo2 = new ItemInfo();
                                try {
                                    str = ((AndroidProcess) next2).name;
                                    itemInfo2.name = packageManager.getApplicationLabel(packageManager.getApplicationInfo(str, 128)).toString();
                                    if (!itemInfo2.name.equalsIgnoreCase("Google play services") && !itemInfo2.name.equalsIgnoreCase("Google play store")) {
                                        itemInfo2.path = ((AndroidProcess) next2).name;
                                        // Stays true unless a matching ignored system app is
                                        // found.
                                        bool = true;
                                        for (AppInfo2 app : apps) {
                                            if (app.label.equalsIgnoreCase(itemInfo2.name)
                                                    && FileSizeFormatter.isIgnored(itemInfo2.name)) {
                                                bool = false;
                                                break;
                                            }
                                        }
                                        if (bool) {
                                            if (!itemInfo2.path.equalsIgnoreCase("com.polaris.supercleaner")) {
                                                itemInfo2.size = memoryInfo2.getTotalPss() * 1024;
                                                if (itemInfo2.size != 0) {
                                                    itemInfo2.type = next2.pid;
                                                    ProcessCache.processes.add(itemInfo2);
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                    itemInfo2.name = ((AndroidProcess) next2).name;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            return null;
        }

        @Override
        public void onProgressUpdate(String... strArr) {
            super.onProgressUpdate(strArr);
        }

        @Override
        public void onPostExecute(String str) {
        }
    }

    /**
     * Hands the "hot" result to CCAA with the forwarded temperature and launch mode, then finishes
     * so this scan is not left behind it.
     */
    private void openCleanActivity() {
        Intent intent = new Intent(getApplicationContext(), CCAA.class);
        intent.putExtra("OPENED_DIRECTLY", openedDirectly);
        intent.putExtra("temperature", temperature);
        startActivity(intent);
        finish();
    }

    /**
     * One turn of 0→359° every 3000 ms at constant speed, repeated without end (-1 is
     * ValueAnimator.INFINITE).
     */
    private void startRotation() {
        semicircleImage.setVisibility(View.VISIBLE);
        rotateAnimator = ObjectAnimator.ofFloat(semicircleImage, "rotation", 0.0f, 359.0f);
        rotateAnimator.setDuration(3000);
        rotateAnimator.setRepeatCount(-1);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
    }

    private void stopRotation() {
        // The image is hidden here, and startRotation makes it visible again.
        semicircleImage.setVisibility(View.GONE);
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    private void loadCpuInfo() {
        // cpuTemperature is always measured; temperature prefers the intent extra and uses the
        // measurement only when start() sent none, and the usage figure is only logged.
        cpuTemperature = CpuCoolerHelper.getCpuTemperature();
        temperature = getIntent().getIntExtra("temperature", cpuTemperature);
        Logger.log(TAG, "cpu temp: " + cpuTemperature);
        Logger.log(TAG, "cpu usage: " + getCpuUsage());
    }

    private void showShortcutNotification() {
        // The preference defaults to true, so the shortcut shows unless it was switched off.
        if (SharedPrefsManager.getInstance().getBoolean("pref_key_notification_shortcut", true)) {
            new ShortcutNotification(this).showShortcutNotification();
        }
    }

    // Reads /proc/stat twice and returns the share of busy time in the elapsed CPU time.
    static float getCpuUsage() {
        long totalTime;
        long idleTime1;
        long idleTime2;
        long totalTime1;
        try {
            RandomAccessFile randomAccessFile = new RandomAccessFile("/proc/stat", "r");
            // The first /proc/stat line has two spaces after "cpu", so split(" ") leaves an empty
            // token at index 1; indices 2–8 are user, nice, system, idle, iowait, irq and softirq,
            // with idle kept apart and the other six summed as busy time.
            String[] split = randomAccessFile.readLine().split(" ");
            idleTime1 = Long.parseLong(split[5]);
            totalTime = Long.parseLong(split[2]) + Long.parseLong(split[3]) + Long.parseLong(split[4]) + Long.parseLong(split[6]) + Long.parseLong(split[7]) + Long.parseLong(split[8]);
            try {
                // The 360 ms sleep is the sampling window between the two readings.
                Thread.sleep(360);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Seeking back to 0 makes the kernel regenerate the line with current counters.
            randomAccessFile.seek(0);
            String readLine = randomAccessFile.readLine();
            randomAccessFile.close();
            String[] split2 = readLine.split(" ");
            idleTime2 = Long.parseLong(split2[5]);
            totalTime1 = Long.parseLong(split2[2]) + Long.parseLong(split2[3]) + Long.parseLong(split2[4]) + Long.parseLong(split2[6]) + Long.parseLong(split2[7]) + Long.parseLong(split2[8]);
        } catch (IOException e2) {
            e2.printStackTrace();
            return 0.0f;
        }
        // Busy delta over busy-plus-idle delta: busy 1000→1100 and idle 5000→5300 give 100 / 400 =
        // 0.25; if no counter moved, the float division 0/0 gives NaN.
        return (float) (totalTime1 - totalTime) / (totalTime1 + idleTime2 - (totalTime + idleTime1));
    }

    private void readOpenedDirectly() {
        // True when the caller set OPENED_DIRECTLY or the intent action is MAIN.
        openedDirectly = getIntent().getBooleanExtra("OPENED_DIRECTLY", false);
        if (!openedDirectly) {
            String action = getIntent().getAction();
            if (action != null && action.equals("android.intent.action.MAIN")) {
                openedDirectly = getIntent().getAction().equals("android.intent.action.MAIN");
            }
        }
    }

    /**
     * Opens CommonResultActivity with a COOLER message but does not finish; its callers call
     * finish() right after, and only the non-cooling path records the reading through
     * CpuCoolerHelper, passing it as both values.
     */
    private void sendResultAndFinish(boolean cooling) {
        Intent intent = new Intent(this, CommonResultActivity.class);
        if (cooling) {
            intent.putExtra("DATA", getString(R.string.cooling_cpu, "CPU"));
        } else {
            CpuCoolerHelper.updateTemperature(this, cpuTemperature, cpuTemperature);
            Temperature temperature2 = CommonUtil.createTemperature(this, cpuTemperature);
            // The converted value is truncated before the unit symbol is added, so 38.6 shows as
            // "38" followed by the symbol.
            intent.putExtra("DATA", getString(R.string.cup_state_normal, String.valueOf((int) temperature2.getValue()) + temperature2.getUnit().getSymbol()));
        }
        intent.putExtra("TYPE", "COOLER");
        startActivity(intent);
        showShortcutNotification();
    }

    public void cancelNotifications(int[] notificationIds) {
        // Exceptions are printed and ignored, so a failed cancel never interrupts onCreate.
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                for (int notificationId : notificationIds) {
                    notificationManager.cancel(notificationId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ArrayList<String> getProtectedPackageNames() {
        // Whitelisted packages that ProcessManager does not already report as protected, plus the
        // default launcher; both scan branches skip processes named here.
        ArrayList<String> packageNames = new ArrayList<>();
        for (AppInfo appInfo : AppProcessUtil.getWhitelistApps()) {
            if (!ProcessManager.isProtectedPackage(appInfo.getPackageName())) {
                packageNames.add(appInfo.getPackageName());
            }
        }
        packageNames.add(AppUtil.getDefaultLauncherPackage(this));
        return packageNames;
    }

    private void bindViews() {
        scanShadowImage = findViewById(R.id.scan_shadow);
        scanBeforeImage = findViewById(R.id.scan_before);
        scanAfterImage = findViewById(R.id.scan_after);
        scanningText = findViewById(R.id.text_scanning);
        topLayout = findViewById(R.id.top_layo);
        semicircleImage = findViewById(R.id.iv_semicircle);
        infoText = findViewById(R.id.tv_show_info);
        describeText = findViewById(R.id.tv_cool_describe);
        coolLayout = findViewById(R.id.lin_all_cool);
        snowView = findViewById(R.id.single_snow_view);
        rootView = findViewById(R.id.root_view);
    }

    @Override
    public void onClick(View view) {

    }
}
