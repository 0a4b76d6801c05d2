package com.dalvevan.cleaner.function.battery.save;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalvevan.cleaner.TestApps;
import com.dalvevan.cleaner.boost.ALTAA;
import com.dalvevan.cleaner.entity.AppProcessInfo;
import com.dalvevan.cleaner.fctn.bst.database.ProcessDao;
import com.dalvevan.cleaner.service.ACMMSS;
import com.dalvevan.cleaner.ui.main.MAA;
import com.dalvevan.cleaner.uttt.AppProcessUtil;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.polaris.supercleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import static com.dalvevan.cleaner.ui.main.MainScreenTest.assertInWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Battery saver from the main screen's tile. On API 26 and later (Robolectric's SDK 35) BSAA skips
 * the app scan and plays the closing animation straight away; its ignore list BILAA keeps apps out
 * of the low-battery alert.
 */
@RunWith(RobolectricTestRunner.class)
public class BatterySaverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Idles the main looper while background tasks (real threads) post their results, until done
     * or about ten seconds of real time have passed.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static int rows(Activity screen) {
        return ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    private static String text(BSAA screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString().trim();
    }

    @Test
    public void batteryTileClosesAppsAndShowsTheResultThenRemembersItForTwoMinutes() throws Exception {
        MAA main = Robolectric.buildActivity(MAA.class).setup().get();
        main.findViewById(R.id.fl_battery).performClick();
        Intent toSaver = shadowOf(main).getNextStartedActivity();
        assertEquals(BSAA.class.getName(), toSaver.getComponent().getClassName());

        BSAA saver = Robolectric.buildActivity(BSAA.class, toSaver).setup().get();
        View result = saver.findViewById(R.id.result_view);
        idleUntil(() -> result.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals(View.GONE, saver.findViewById(R.id.battery_close_app_layout).getVisibility());
        int hibernated = Integer.parseInt(text(saver, R.id.tv_result));
        assertTrue(hibernated + " apps", hibernated >= 5 && hibernated <= 20);
        assertEquals(saver.getString(R.string.hibernated), text(saver, R.id.tv_desc));

        for (int i = 0; i < 500 && SharedPrefsManager.getInstance().getLong("last_battery_optimize_time", 0L, 2) == 0; i++) {
            Thread.sleep(20);
        }
        // Opened again within two minutes: the result straight away, with nothing left to close.
        BSAA again = Robolectric.buildActivity(BSAA.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.result_view).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.battery_close_app_layout).getVisibility());
        assertEquals(again.getString(R.string.no_battery_consuming_apps), text(again, R.id.tv_des2));
    }

    private void install(String pkg) {
        shadowOf(app.getPackageManager()).installPackage(TestApps.packageInfo(pkg, pkg));
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** Runs ACMMSS's low-battery check and tells whether it posted the battery alert. */
    private boolean lowBatteryAlertPosted(ACMMSS service) {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.cancelAll();
        Handler handler = ReflectionHelpers.getField(service, "handler");
        handler.sendEmptyMessage(9);
        shadowOf(handler.getLooper()).idle();
        return shadowOf(notifications).getNotification(1001) != null;
    }

    @Test
    public void appOnTheIgnoreListIsLeftOutOfTheLowBatteryAlert() throws Exception {
        install("com.example.game");
        ProcessDao.getInstance().clearProcesses();
        ProcessDao.getInstance().saveProcesses(Collections.singletonList(
                new AppProcessInfo("com.example.game", "com.example.game", 4242, 10042)));
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 20));
        ACMMSS service = Robolectric.buildService(ACMMSS.class).create().startCommand(0, 1).get();
        assertTrue("the running app is offered for saving", lowBatteryAlertPosted(service));

        BILAA ignoreList = Robolectric.buildActivity(BILAA.class).setup().get();
        assertInWindow(ignoreList.findViewById(R.id.iv_add));
        ignoreList.findViewById(R.id.iv_add).performClick();
        Intent toAdd = shadowOf(ignoreList).getNextStartedActivity();
        assertEquals(ALTAA.class.getName(), toAdd.getComponent().getClassName());
        ALTAA adder = Robolectric.buildActivity(ALTAA.class, toAdd).setup().get();
        idleUntil(() -> rows(adder) > 0);
        RecyclerView candidates = laidOut((RecyclerView) adder.findViewById(R.id.recycler_view));
        assertEquals("com.example.game", ((TextView) candidates.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        candidates.getChildAt(0).findViewById(R.id.iv_add).performClick();
        idleUntil(() -> AppProcessUtil.getIgnoredApps().size() == 1);
        assertEquals(1, rows(ignoreList));
        assertFalse("an ignored app stays", lowBatteryAlertPosted(service));

        // The list is stored: a new BILAA loads it; removing the app offers it again.
        BILAA reopened = Robolectric.buildActivity(BILAA.class).setup().get();
        idleUntil(() -> rows(reopened) == 1);
        RecyclerView ignored = laidOut((RecyclerView) reopened.findViewById(R.id.recycler_view));
        assertNotNull(ignored.getChildAt(0));
        ignored.getChildAt(0).findViewById(R.id.iv_remove).performClick();
        idleUntil(() -> AppProcessUtil.getIgnoredApps().isEmpty());
        assertEquals(0, ignored.getAdapter().getItemCount());
        assertTrue(lowBatteryAlertPosted(service));
    }
}
