package com.dalvevan.cleaner.boost;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Debug;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalvevan.cleaner.TestApps;
import com.dalvevan.cleaner.entity.AppInfo;
import com.dalvevan.cleaner.entity.AppProcessInfo;
import com.dalvevan.cleaner.fctn.bst.database.ProcessDao;
import com.dalvevan.cleaner.floatwindow.FloatManager;
import com.dalvevan.cleaner.service.BSS;
import com.dalvevan.cleaner.ui.main.MAA;
import com.dalvevan.cleaner.uttt.AppProcessUtil;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.dalvevan.cleaner.uttt.StartupHelper;
import com.dalvevan.cleaner.uttt.accessibility.BASS;
import com.polaris.supercleaner.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityRecord;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static com.dalvevan.cleaner.ui.main.MainScreenTest.assertInWindow;
import static android.view.accessibility.AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED;
import static android.view.accessibility.AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Phone boost below Android O, where the tile lists the running apps (MCAA) and the boost (BSTAA)
 * has BSS kill them. The running apps are installed and set running by each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostTest.Device.class)
public class BoostTest {

    /** The device's activity manager: it records kills and tells each process's memory. */
    @Implements(ActivityManager.class)
    public static class Device extends ShadowActivityManager {
        public static final List<String> killed = new CopyOnWriteArrayList<>();
        static final Map<Integer, Integer> pssKb = new HashMap<>();

        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            killed.add(packageName);
        }

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].otherPss = pssKb.getOrDefault(pids[i], 0);
            }
            return infos;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void neverBoostedPhoneBeforeOreo() throws Exception {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        Device.killed.clear();
        // The app's singletons outlive a test: the next one starts never boosted, nothing listed.
        ProcessDao dao = ProcessDao.getInstance();
        dao.clearProcesses();
        dao.clearLastBoost();
        dao.clearBoostTemp();
        for (AppInfo whitelisted : dao.getBoostWhitelist()) {
            dao.removeBoostWhitelist(whitelisted);
        }
        lastBoostAt(0);
    }

    private static void lastBoostAt(long time) throws InterruptedException {
        SharedPrefsManager.getInstance().putLong("last_boost_time", time, 1);
        waitFor(() -> SharedPrefsManager.getInstance().getLong("last_boost_time", -1, 1) == time);
    }

    /** Installs an app and sets a process of it running with the given memory. */
    public void run(String packageName, String label, int pid, int pssKb) {
        install(packageName, label, 0);
        process(packageName, pid, pssKb);
    }

    public void install(String packageName, String label, int flags) {
        PackageInfo info = TestApps.packageInfo(packageName, label);
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    public void process(String processName, int pid, int pssKb) {
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.process = processName;
        service.pid = pid;
        service.uid = pid + 1000;
        services.add(service);
        Device.pssKb.put(pid, pssKb);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
    }

    /** Opens a screen; it is closed after the test. */
    private <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen;
    }

    @After
    public void closeScreens() {
        AsyncTask.setDefaultExecutor(AsyncTask.SERIAL_EXECUTOR);
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    private <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return open(expected, next).get();
    }

    /** The row at a position of the screen's list, bound by the list's adapter. */
    public static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Idles the main looper until the condition holds, giving worker threads up to 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Runs the boost service the app started; returns the packages killed. */
    public List<String> killedByBoostService(int count) throws InterruptedException {
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent kill = shadowOf(app).getNextStartedService();
        assertEquals(BSS.class.getName(), kill.getComponent().getClassName());
        Robolectric.buildService(BSS.class, kill).create().startCommand(0, 1);
        waitFor(() -> Device.killed.size() >= count);
        return Device.killed;
    }

    /** Lets the boost animation run until the result shows. */
    public static View resultOf(Activity boost) throws InterruptedException {
        View result = boost.findViewById(R.id.result_view);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return result.getVisibility() == View.VISIBLE;
        });
        return result;
    }

    private MCAA scanFromTile() throws InterruptedException {
        MAA main = open(MAA.class, null).get();
        main.findViewById(R.id.fl_boost).performClick();
        MCAA scan = follow(main, MCAA.class);
        RecyclerView list = scan.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return scan;
    }

    @Test
    public void tileListsRunningAppsAndBoostKillsTheSelectedOnes() throws Exception {
        run("com.example.chat", "Chat", 2002, 150 * 1024);
        process("com.example.chat:push", 2005, 50 * 1024);
        run("com.example.game", "Game", 2001, 300 * 1024);
        run("com.example.maps", "Maps", 2003, 100 * 1024);
        install("com.android.phone", "Phone", ApplicationInfo.FLAG_SYSTEM);
        process("com.android.phone", 2006, 80 * 1024);

        // One row an app (system apps left out), by memory, all selected; Chat's two processes
        // count together (the 500 MB freed below).
        MCAA scan = scanFromTile();
        assertEquals(4, ((RecyclerView) scan.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        String[] names = {"Game", "Chat", "Maps"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], text(row(scan, i), R.id.tv_name));
            assertTrue(((CheckBox) row(scan, i).findViewById(R.id.chb)).isChecked());
        }
        // Maps is left out.
        row(scan, 2).findViewById(R.id.chb).performClick();
        assertFalse(((CheckBox) row(scan, 2).findViewById(R.id.chb)).isChecked());

        scan.findViewById(R.id.tv_boost).performClick();
        BSTAA boost = follow(scan, BSTAA.class);
        assertEquals(Arrays.asList("com.example.game", "com.example.chat"), killedByBoostService(2));
        View result = resultOf(boost);
        assertEquals("500.0", text(result, R.id.tv_result));
        assertEquals("MB", text(result, R.id.tv_unit));

        // A second boost within two minutes shows the already-boosted result and kills nothing.
        MAA main = open(MAA.class, null).get();
        main.findViewById(R.id.fl_boost).performClick();
        BSTAA again = follow(main, BSTAA.class);
        assertEquals(boost.getString(R.string.boosted_to_best), text(again.findViewById(R.id.result_view), R.id.tv_des2));
        assertEquals(View.GONE, again.findViewById(R.id.ll_result).getVisibility());
        assertNull(shadowOf(app).getNextStartedService());

        // Once the last boost is two minutes old, the tile scans again.
        lastBoostAt(System.currentTimeMillis() - 120 * 1000);
        main.findViewById(R.id.fl_boost).performClick();
        assertEquals(MCAA.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The position of the row showing the name, or -1. */
    private static int rowOf(Activity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Header and footer (view types 0 and 2) are the given views, already in the list.
            if (list.getAdapter().getItemViewType(i) != 1) {
                continue;
            }
            TextView label = row(activity, i).findViewById(R.id.tv_name);
            if (label != null && name.equals(label.getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void whitelistedAppIsLeftAlone() throws Exception {
        run("com.example.game", "Game", 2001, 300 * 1024);
        run("com.example.bank", "Bank", 2004, 50 * 1024);
        MCAA scan = scanFromTile();
        assertTrue(rowOf(scan, "Bank") >= 0);

        // The whitelist screen adds Bank from the list of installed apps.
        scan.findViewById(R.id.iv_ignore).performClick();
        BILAA whitelist = follow(scan, BILAA.class);
        assertInWindow(whitelist.findViewById(R.id.iv_add));
        whitelist.findViewById(R.id.iv_add).performClick();
        ALTAA add = follow(whitelist, ALTAA.class);
        waitFor(() -> rowOf(add, "Bank") >= 0);
        row(add, rowOf(add, "Bank")).findViewById(R.id.iv_add).performClick();
        assertEquals(-1, rowOf(add, "Bank"));
        waitFor(() -> rowOf(whitelist, "Bank") == 0 && AppProcessUtil.getWhitelistApps().size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertInWindow(((RecyclerView) whitelist.findViewById(R.id.recycler_view)).getChildAt(0));

        scan = scanFromTile();
        assertEquals(0, rowOf(scan, "Game"));
        assertEquals(-1, rowOf(scan, "Bank"));
        scan.findViewById(R.id.tv_boost).performClick();
        follow(scan, BSTAA.class);
        assertEquals(Arrays.asList("com.example.game"), killedByBoostService(1));

        // Removing it empties the whitelist.
        row(whitelist, 0).findViewById(R.id.iv_remove).performClick();
        assertEquals(-1, rowOf(whitelist, "Bank"));
        waitFor(() -> AppProcessUtil.getWhitelistApps().isEmpty());
    }

    /** A window event from Settings whose source is the given window's view tree. */
    private static AccessibilityEvent event(int type, String className, View window) {
        // The window manager shows the window to the user.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        window.getViewRootImpl().dispatchAppVisibility(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        AccessibilityNodeInfo root = window.createAccessibilityNodeInfo();
        root.setQueryFromAppProcessEnabled(window, true);
        root.setSealed(true);
        AccessibilityEvent event = AccessibilityEvent.obtain(type);
        event.setClassName(className);
        ((ShadowAccessibilityRecord) Shadow.extract(event)).setSourceNode(root);
        return event;
    }

    @Test
    public void accessibilityBoostForceStopsEachAppInSettings() throws Exception {
        run("com.example.game", "Game", 2001, 300 * 1024);
        run("com.example.chat", "Chat", 2002, 200 * 1024);
        // Settings names its force stop button by the string force_stop.
        install("com.android.settings", "Settings", ApplicationInfo.FLAG_SYSTEM);
        Resources res = app.getResources();
        ShadowPackageManager.resources.put("com.android.settings",
                new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                    @Override
                    public int getIdentifier(String name, String type, String packageName) {
                        return "force_stop".equals(name) ? 1 : 0;
                    }

                    @Override
                    public String getString(int id) {
                        return "Force stop";
                    }
                });
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + BASS.class.getName());
        ShadowSettings.setCanDrawOverlays(true);

        MCAA scan = scanFromTile();
        // The boost animation's background work waits until Settings has done its part.
        List<Runnable> animationWork = new ArrayList<>();
        AsyncTask.setDefaultExecutor(animationWork::add);
        scan.findViewById(R.id.tv_boost).performClick();
        Intent toBoost = shadowOf(scan).getNextStartedActivity();
        assertEquals(BAAA.class.getName(), toBoost.getComponent().getClassName());
        ActivityController<BAAA> boost = open(BAAA.class, toBoost);

        ServiceController<BASS> service = Robolectric.buildService(BASS.class).create();
        BASS bass = service.get();
        String pageClass = "com.android.settings.applications.InstalledAppDetailsTop";
        for (String packageName : new String[]{"com.example.game", "com.example.chat"}) {
            // BASS is told to open the app's details page in Settings.
            service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
            Intent details = shadowOf(app).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
            assertEquals("package:" + packageName, details.getDataString());

            // The details page: force stop asks for confirmation, OK stops the app. Chat is
            // stopped already, its button disabled: nothing to press.
            Activity settings = open(Activity.class, null).get();
            Button forceStop = new Button(settings);
            forceStop.setText("Force stop");
            forceStop.setEnabled(packageName.endsWith("game"));
            settings.setContentView(forceStop);
            AlertDialog[] confirm = new AlertDialog[1];
            forceStop.setOnClickListener(v -> confirm[0] = new AlertDialog.Builder(settings)
                    .setPositiveButton("OK", (dialog, which) -> forceStop.setEnabled(false)).show());
            View page = settings.getWindow().getDecorView();
            bass.onAccessibilityEvent(event(TYPE_WINDOW_STATE_CHANGED, pageClass, page));
            if (confirm[0] != null) {
                bass.onAccessibilityEvent(event(TYPE_WINDOW_STATE_CHANGED, "android.app.AlertDialog",
                        confirm[0].getWindow().getDecorView()));
                shadowOf(Looper.getMainLooper()).idle();
                assertFalse(forceStop.isEnabled());
                bass.onAccessibilityEvent(event(TYPE_WINDOW_STATE_CHANGED, pageClass, page));
                bass.onAccessibilityEvent(event(TYPE_WINDOW_CONTENT_CHANGED, pageClass, page));
            }
            assertEquals(packageName.endsWith("game"), confirm[0] != null);
        }

        // Both stopped, the boost screen is told so and shows the freed memory.
        Intent done = shadowOf(app).getNextStartedActivity();
        assertEquals(BAAA.class.getName(), done.getComponent().getClassName());
        assertEquals(6, done.getIntExtra("extra_what", 0));
        boost.newIntent(done);
        AsyncTask.setDefaultExecutor(AsyncTask.SERIAL_EXECUTOR);
        animationWork.forEach(AsyncTask.SERIAL_EXECUTOR::execute);
        assertEquals("500.0", text(resultOf(boost.get()), R.id.tv_result));
    }

    @Test
    public void floatWindowTapCountsDownThenBoosts() throws Exception {
        run("com.example.game", "Game", 2001, 300 * 1024);
        SharedPrefsManager.getInstance().putBoolean("floating_boost_enable", true);
        waitFor(() -> SharedPrefsManager.getInstance().getBoolean("floating_boost_enable", false));
        ShadowSettings.setCanDrawOverlays(true);
        StartupHelper.init(app);

        View floatView = FloatManager.getInstance(app).getFloatView();
        floatView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        floatView.dispatchTouchEvent(MotionEvent.obtain(0, 80, MotionEvent.ACTION_UP, 12, 10, 0));
        Intent toScan = shadowOf(app).getNextStartedActivity();
        assertEquals(MCAA.class.getName(), toScan.getComponent().getClassName());
        MCAA scan = open(MCAA.class, toScan).get();
        waitFor(() -> rowOf(scan, "Game") == 0);
        assertEquals("3", text(scan.getWindow().getDecorView(), R.id.tv_timer));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent toBoost = shadowOf(scan).getNextStartedActivity();
        assertEquals(BSTAA.class.getName(), toBoost.getComponent().getClassName());
        List<AppProcessInfo> boostList = toBoost.getParcelableArrayListExtra("extra_boost_list");
        assertEquals("com.example.game", boostList.get(0).packageName);
    }

    @Test
    public void autoBoostCountsDownThenBoostsTheLastScannedAppsButTheWhitelisted() throws Exception {
        run("com.example.game", "Game", 2001, 300 * 1024);
        run("com.example.bank", "Bank", 2004, 50 * 1024);
        AppProcessUtil.addToBlacklist(app, "com.example.bank");
        new AppProcessUtil(app).startWorker();
        waitFor(() -> AppProcessUtil.getForegroundProcesses().size() == 2);

        ATBSTAA.start(app, new ArrayList<>(AppProcessUtil.getForegroundProcesses()));
        ATBSTAA auto = open(ATBSTAA.class, shadowOf(app).getNextStartedActivity()).get();
        assertEquals(2, ((ViewGroup) auto.findViewById(R.id.ll_icons)).getChildCount());
        // The countdown ticks once a second on a timer thread.
        waitFor(auto::isFinishing);

        BSTAA boost = follow(auto, BSTAA.class);
        assertEquals(Arrays.asList("com.example.game"), killedByBoostService(1));
        assertEquals("300.0", text(resultOf(boost), R.id.tv_result));
    }
}
