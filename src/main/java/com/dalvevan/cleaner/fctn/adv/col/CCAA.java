/*
 * Shows a CPU cooler screen that reads the CPU temperature, lists cached running processes and can
 * kill the background processes of installed apps. onCreate copies ProcessCache.processList into
 * runningApps, skipping names that repeat when case is ignored. It then sizes the large numbers
 * from the screen height. Next it either opens CommonResultActivity straight away (after a recent
 * cooling, or below 42) or, if the list is empty, starts the snow animation and a
 * KillProcessesAsyncTask. A repeating Timer and delayed Handler posts drive later updates, the
 * list adapter reads runningApps through the outer instance, and onDestroy stops the timer and the
 * snow.
 */
package com.dalvevan.cleaner.fctn.adv.col;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvevan.cleaner.entity.AppInfo;
import com.dalvevan.cleaner.fctn.adv.CommonResultActivity;
import com.dalvevan.cleaner.fctn.adv.utl.ContextHelper;
import com.dalvevan.cleaner.fctn.adv.utl.FontSizeUtil;
import com.dalvevan.cleaner.fctn.adv.utl.ProcessCache;
import com.dalvevan.cleaner.fctn.adv.wrapper.ItemInfo;
import com.dalvevan.cleaner.google.ads.NativeAdManager;
import com.dalvevan.cleaner.ui.main.MAA;
import com.dalvevan.cleaner.uttt.AppProcessUtil;
import com.dalvevan.cleaner.uttt.AppUtil;
import com.dalvevan.cleaner.uttt.CommonUtil;
import com.dalvevan.cleaner.uttt.ShortcutNotification;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.dalvevan.cleaner.uttt.temperature.CpuCoolerHelper;
import com.dalvevan.cleaner.uttt.temperature.Temperature;
import com.dalvevan.cleaner.uttt.temperature.TemperatureLevel;
import com.dalvevan.cleaner.uttt.process.ProcessManager;
import com.library.widget.FallSnowView;
import com.polaris.supercleaner.R;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CCAA extends AppCompatActivity {
    ListView listView;
    /**
     * Current CPU temperature in Celsius as TemperatureLevel.fromCelsius reads it;
     * refreshTemperature sets it and caps it at maxTemperature, and openResult saves or shows it.
     */
    int temperature = 0;
    private DisplayMetrics displayMetrics;
    /**
     * Cap taken from the "temperature" intent extra; it defaults to the sensor reading, so without
     * the extra no cap applies.
     */
    int maxTemperature = 0;
    private int screenHeight;
    Context context;
    /**
     * True when launched with OPENED_DIRECTLY or a MAIN action; back navigation then also starts
     * MAA.
     */
    private boolean openedDirectly;
    private LinearLayout topLayout;
    private LinearLayout middleLayout;
    private TextView symbolText;
    private TextView statusText;
    private TextView coolerText;
    TextView countText;
    private TextView tempText;
    TextView usageText;
    private FallSnowView snowView;
    private Timer timer;
    /**
     * Busy share of CPU ticks between two /proc/stat samples, written by updateCpuUsage.
     */
    float cpu;
    TextView processServicesText;
    private Button cpuCoolerButton;

    private ContextHelper contextHelper;

    /**
     * Processes shown in the list; filled once in onCreate and read by ProcessListAdapter through
     * CCAA.this.
     */
    ArrayList<ItemInfo> runningApps = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to views inflated by this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // Back is ignored for 3000 ms after the last cooling, e.g. cooled at t and back pressed at
        // t+2500 does nothing; the toolbar home button also passes through here.
        if (System.currentTimeMillis() - CpuCoolerHelper.getLastCooledTime() < 3000) {
            return;
        }
        // A direct launch has no earlier screen to return to, so MAA is started before this
        // activity finishes.
        if (openedDirectly) {
            Intent goToMain = new Intent(getApplicationContext(), MAA.class);
            startActivity(goToMain);
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpu_cooler_advanced);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.item_cpu_cooler);
        }
        // Skips a process whose name matches one already copied when case is ignored, e.g. "Maps"
        // then "maps" keeps only the first; this runs before the adapter is posted, so the list is
        // complete when first shown.
        for (int i = 0; i < ProcessCache.processList.size(); i++) {
            if (isNotInList(ProcessCache.processList.get(i).name))
                runningApps.add(ProcessCache.processList.get(i));
        }
        context = this;
        contextHelper = new ContextHelper(context);
        initDisplayMetrics();
        Handler handler = new Handler();
        // The adapter is set 500 ms later on the main looper, after onCreate has returned and the
        // views are found.
        handler.postDelayed(new SetAdapterRunnable(this), 500L);

        // Views must be found before adjustTextSizes and refreshTemperature touch them;
        // initDisplayMetrics has already set screenHeight.
        initViews();
        checkOpenedDirectly();
        adjustTextSizes();
        // May call openResult, which finishes the activity, yet the rest of onCreate still runs;
        // onDestroy later cancels the timer and the snow.
        refreshTemperature();
        loadAppsIfEmpty();

        cpuCoolerButton.setOnClickListener(new RescanClickListener(this));

        startTimer();
        loadAd();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void initViews() {
        topLayout = findViewById(R.id.cpucollerfirst_toplayout);
        middleLayout = findViewById(R.id.cpucollerfirst_middellayout);
        listView = findViewById(R.id.listview_cpu_cooler_first);
        countText = findViewById(R.id.textview_count_cpucoolerfirst);
        tempText = findViewById(R.id.cpucollerfirst_temp);
        symbolText = findViewById(R.id.symboltext);
        statusText = findViewById(R.id.tvCpuTempStatus);
        usageText = findViewById(R.id.cpucoolerfirst_usage);
        processServicesText = findViewById(R.id.textview_processservies2);
        cpuCoolerButton = findViewById(R.id.btn_cpu_cooler_first);
        coolerText = findViewById(R.id.tv_cpucoller);
        snowView = findViewById(R.id.single_snow_view);
    }

    private void checkOpenedDirectly() {
        openedDirectly = getIntent().getBooleanExtra("OPENED_DIRECTLY", false);
        if (!openedDirectly) {
            String action = getIntent().getAction();
            if (action != null && action.equals("android.intent.action.MAIN")) {
                openedDirectly = getIntent().getAction().equals("android.intent.action.MAIN");
            }
        }
    }

    private void initDisplayMetrics() {
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
    }

    private void adjustTextSizes() {
        // Target size is a tenth of the screen height in pixels, e.g. 1920 px gives 192, fitted by
        // FontSizeUtil to the view's typeface.
        tempText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                FontSizeUtil.fitTextSize(tempText.getTypeface(), screenHeight * 10 / 100));
        usageText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                FontSizeUtil.fitTextSize(usageText.getTypeface(), screenHeight * 10 / 100));
    }

    private void refreshTemperature() {
        temperature = CpuCoolerHelper.getCpuTemperature();
        maxTemperature = getIntent().getIntExtra("temperature", temperature);
        // Example: sensor 50 with extra 45 gives 45; with no extra both values are equal and
        // nothing changes.
        if (temperature > maxTemperature) {
            temperature = maxTemperature;
        }

        Temperature temperatureObj = CommonUtil.createTemperature(this, temperature);
        tempText.setText(String.valueOf((int) temperatureObj.getValue()));
        symbolText.setText(temperatureObj.getUnit().getSymbol());

        // NORMAL and HIGHTEMP get their own text; any other level shows the overheating message.
        TemperatureLevel level = TemperatureLevel.fromCelsius(temperature);
        switch (level) {
            case NORMAL:
                statusText.setText(R.string.hardware_cpu_temp_ok);
                break;
            case HIGHTEMP:
                statusText.setText(R.string.hardware_cpu_temp_hot);
                break;
            default:
                statusText.setText(R.string.hardware_cpu_temp_overheating);
                break;
        }

        // Within 120000 ms of the last cooling the completed result is shown; otherwise a reading
        // below 42 counts as normal. Between these, e.g. 45 with the last cooling five minutes
        // ago, the screen stays.
        if (System.currentTimeMillis() - CpuCoolerHelper.getLastCooledTime() < 120000) {
            openResult(true);
        } else if (temperature < 42) {
            openResult(false);
        }
    }

    private void loadAppsIfEmpty() {
        // The list is empty when the cache gave nothing; then the snow animation and
        // KillProcessesAsyncTask start.
        if (runningApps.size() == 0) {
            startSnowAnimation();
            loadAppsAsync();
        }
    }

    private void startTimer() {
        timer = new Timer();
        // First run after 100 ms, then every 5000 ms on the Timer's own background thread.
        timer.schedule(new CpuUsageTimerTask(this), 100, 5000);
    }

    private void stopTimer() {
        if (timer != null) {
            // Cancel stops further runs, and nulling makes a second stopTimer call do nothing.
            timer.cancel();
            timer = null;
        }
    }


    private void loadAd() {
        NativeAdManager.preloadNativeAd(this, 0);
    }

    /**
     * Linear scan of runningApps ignoring case; returns false at the first match. An exception on
     * one entry, such as a null packageName, is printed and the scan moves on, so that entry
     * counts as no match.
     */
    private boolean isNotInList(String packageName) {
        int i = 0;
        while (true) {
            if (i >= runningApps.size()) {
                return true;
            }
            try {
                if (packageName.equalsIgnoreCase(runningApps.get(i).name)) {
                    break;
                }
                i++;
            } catch (Exception e) {
                e.printStackTrace();
                i++;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        stopTimer();
        if (snowView != null) {
            snowView.stopSnowing();
        }
        super.onDestroy();
    }


    final void updateCpuUsage() {
        try {
            // The first line of /proc/stat is the aggregate "cpu" row; split on runs of spaces,
            // index 4 is idle and indexes 1 to 3 and 5 to 8 are user, nice, system, iowait, irq,
            // softirq and steal.
            RandomAccessFile randomAccessFile = new RandomAccessFile("/proc/stat", "r");
            String[] split = randomAccessFile.readLine().split(" +");
            long parseLong = Long.parseLong(split[4]);
            long parseLong2 = Long.parseLong(split[1])
                    + Long.parseLong(split[2])
                    + Long.parseLong(split[3])
                    + Long.parseLong(split[5])
                    + Long.parseLong(split[6])
                    + Long.parseLong(split[7])
                    + Long.parseLong(split[8]);
            // The two samples are 360 ms apart, so this method blocks that long and would stall
            // the UI if run on the main thread.
            try {
                Thread.sleep(360);
            } catch (Exception e) {
            }
            // Rewinds and re-reads the same line for the second sample, then closes the file.
            randomAccessFile.seek(0);
            String readLine = randomAccessFile.readLine();
            randomAccessFile.close();
            String[] split2 = readLine.split(" +");
            long parseLong3 = Long.parseLong(split2[4]);
            long parseLong4 = Long.parseLong(split2[1])
                    + Long.parseLong(split2[2])
                    + Long.parseLong(split2[3])
                    + Long.parseLong(split2[5])
                    + Long.parseLong(split2[6])
                    + Long.parseLong(split2[7])
                    + Long.parseLong(split2[8]);
            // Busy delta over total delta, e.g. busy ticks rising 30 and idle ticks 70 gives 0.3.
            this.cpu = ((float) (parseLong4 - parseLong2)) / ((float) ((parseLong4 + parseLong3) - (parseLong2 + parseLong)));
            if (this.cpu > 100.0f)
                this.cpu = 100.0f;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    final void startSnowAnimation() {
        snowView.setVisibility(View.VISIBLE);
        snowView.startSnowing();
        Handler handler = new Handler();
        // A RefreshRunnable is posted after a delay from CommonUtil.randomInRange(3000, 5000).
        handler.postDelayed(new RefreshRunnable(this), CommonUtil.randomInRange(3000, 5000));
    }

    final void showNotificationShortcut() {
        // The preference defaults to true, so the shortcut shows until the key is stored as false.
        if (SharedPrefsManager.getInstance().getBoolean("pref_key_notification_shortcut", true)) {
            new ShortcutNotification(this).showShortcutNotification();
        }
    }

    private void cancelNotification() {
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // Only notification id 1002 is removed; any failure is printed and ignored.
                notificationManager.cancel(1002);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    final void loadAppsAsync() {
        new KillProcessesAsyncTask(this).execute();
    }

    final void killBackgroundApps() {

        // Flag 0 asks for every installed application with no extra metadata.
        List<ApplicationInfo> packages = getPackageManager().getInstalledApplications(0);
        ActivityManager mActivityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        ArrayList<String> excludedPackages = getExcludedPackages();
        for (ApplicationInfo packageInfo : packages) {
            // Only apps without FLAG_SYSTEM pass, and this app's own package
            // com.polaris.supercleaner is skipped.
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM && !packageInfo.packageName.equals("com.polaris.supercleaner")) {
                if (excludedPackages.contains(packageInfo.packageName)) {
                    continue;
                }
                // A null ActivityManager just skips the kill.
                if (mActivityManager != null) {
                    mActivityManager.killBackgroundProcesses(packageInfo.packageName);
                }
            }
        }
    }

    private ArrayList<String> getExcludedPackages() {
        ArrayList<String> excludedPackages = new ArrayList<>();
        for (AppInfo app : AppProcessUtil.getWhitelistApps()) {
            // A whitelisted package is excluded only when isProtectedPackage returns false for it.
            if (!ProcessManager.isProtectedPackage(app.getPackageName())) {
                excludedPackages.add(app.getPackageName());
            }
        }
        // The default launcher is always excluded as well.
        excludedPackages.add(AppUtil.getDefaultLauncherPackage(this));
        return excludedPackages;
    }

    void openResult(boolean completed) {
        // finish() comes first, so this screen is not returned to from the result activity.
        finish();
        Intent intent = new Intent(this, CommonResultActivity.class);
        if (completed) {
            // The completed case uses the cooling_cpu message with "CPU" as its argument.
            intent.putExtra("DATA", getString(R.string.cooling_cpu, "CPU"));
        } else {
            // The current reading is saved as both values, then shown as its integer value
            // followed by the unit symbol in the normal-state message.
            CpuCoolerHelper.saveTemperature(this, temperature, temperature);
            Temperature temperatureObj = CommonUtil.createTemperature(this, temperature);
            intent.putExtra("DATA", getString(R.string.cup_state_normal,
                    String.valueOf((int) temperatureObj.getValue()) + temperatureObj.getUnit().getSymbol()));
        }
        intent.putExtra("TYPE", "COOLER");
        startActivity(intent);
        // Runs after the result activity is started; removes notification 1002.
        cancelNotification();
    }

    /**
     * List adapter over runningApps; it holds the package manager for icons and an inflater for
     * rows.
     */
    class ProcessListAdapter extends BaseAdapter {

        ImageView iconView;
        TextView nameText;
        private LayoutInflater inflater;

        PackageManager packageManager;

        ProcessListAdapter(Context context) {
            packageManager = context.getPackageManager();
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return CCAA.this.runningApps.size();
        }

        @Override
        public Object getItem(int position) {
            // No item objects are exposed; row data is read directly from runningApps by position.
            return null;
        }

        @Override
        public long getItemId(int ch) {
            // The position doubles as the row id.
            return ch;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A new row is inflated on each call, without using the passed view.
            view = inflater.inflate(R.layout.item_cpu_cooler, null);
            iconView = view.findViewById(R.id.cpucolerfirst_itemicon);
            nameText = view.findViewById(R.id.cpucolerfirst_processname);
            ItemInfo processItem = CCAA.this.runningApps.get(position);
            nameText.setText(processItem.name);
            try {
                // ItemInfo.path is used as the package name for the icon lookup; if it is not
                // found, the exception is printed and the row keeps the layout's own image.
                iconView.setImageDrawable(packageManager.getApplicationInfo(processItem.path, 0).loadIcon(packageManager));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return view;
        }
    }
}
