package com.dalvevan.cleaner.boost;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Debug;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalvevan.cleaner.service.BSS;
import com.dalvevan.cleaner.ui.main.MAA;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.polaris.supercleaner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

    /** The activity manager of a device: it remembers each kill and tells each process's memory. */
    @Implements(ActivityManager.class)
    public static class Device extends ShadowActivityManager {
        static final List<String> killed = new CopyOnWriteArrayList<>();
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
                infos[i].otherPss = pssKb.containsKey(pids[i]) ? pssKb.get(pids[i]) : 0;
            }
            return infos;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();

    @Before
    public void beforeOreo() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        Device.killed.clear();
    }

    /** Installs an app and sets a process of it running with the given memory. */
    private void run(String packageName, String label, int pid, int pssKb) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.uid = pid + 1000;
        shadowOf(app.getPackageManager()).installPackage(info);
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.process = packageName;
        service.pid = pid;
        service.uid = pid + 1000;
        services.add(service);
        Device.pssKb.put(pid, pssKb);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
    }

    /** Idles the main looper in steps, giving the app's worker threads real time in between. */
    private static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The row the screen's list shows at a position, bound by the list's own adapter. */
    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Idles the main looper until the condition holds, giving worker threads up to 5 s. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static MCAA scanFromTile() throws InterruptedException {
        MAA main = Robolectric.buildActivity(MAA.class).setup().get();
        main.findViewById(R.id.fl_boost).performClick();
        MCAA scan = follow(main, MCAA.class);
        RecyclerView list = scan.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return scan;
    }

    @Test
    public void tileListsRunningAppsAndBoostKillsTheSelectedOnes() throws Exception {
        run("com.example.chat", "Chat", 2002, 200 * 1024);
        run("com.example.game", "Game", 2001, 300 * 1024);
        run("com.example.maps", "Maps", 2003, 100 * 1024);

        // Listed by memory, all selected after the scan; Maps is then left out.
        MCAA scan = scanFromTile();
        assertEquals(4, ((RecyclerView) scan.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        String[] names = {"Game", "Chat", "Maps"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], text(row(scan, i), R.id.tv_name));
            assertTrue(((CheckBox) row(scan, i).findViewById(R.id.chb)).isChecked());
        }
        row(scan, 2).findViewById(R.id.chb).performClick();
        assertFalse(((CheckBox) row(scan, 2).findViewById(R.id.chb)).isChecked());

        scan.findViewById(R.id.tv_boost).performClick();
        BSTAA boost = follow(scan, BSTAA.class);
        idle(500);
        Intent kill = shadowOf(app).getNextStartedService();
        assertEquals(BSS.class.getName(), kill.getComponent().getClassName());
        Robolectric.buildService(BSS.class, kill).create().startCommand(0, 1);
        waitFor(() -> Device.killed.size() >= 2);
        assertEquals(Arrays.asList("com.example.game", "com.example.chat"), Device.killed);
        idle(5000);
        View result = boost.findViewById(R.id.result_view);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals("500.0", text(result, R.id.tv_result));
        assertEquals("MB", text(result, R.id.tv_unit));

        // A second boost within two minutes shows the already-boosted result and kills nothing.
        MAA main = Robolectric.buildActivity(MAA.class).setup().get();
        main.findViewById(R.id.fl_boost).performClick();
        BSTAA again = follow(main, BSTAA.class);
        idle(1000);
        assertEquals(boost.getString(R.string.boosted_to_best), text(again.findViewById(R.id.result_view), R.id.tv_des2));
        assertEquals(View.GONE, again.findViewById(R.id.ll_result).getVisibility());
        assertNull(shadowOf(app).getNextStartedService());

        // Once the last boost is two minutes old, the tile scans again.
        long twoMinutesAgo = System.currentTimeMillis() - 120 * 1000;
        SharedPrefsManager.getInstance().putLong("last_boost_time", twoMinutesAgo, 1);
        waitFor(() -> SharedPrefsManager.getInstance().getLong("last_boost_time", 0, 1) == twoMinutesAgo);
        main.findViewById(R.id.fl_boost).performClick();
        assertEquals(MCAA.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
