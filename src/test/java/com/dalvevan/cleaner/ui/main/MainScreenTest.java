package com.dalvevan.cleaner.ui.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.dalvevan.cleaner.applock.ALPAA;
import com.dalvevan.cleaner.appmanager.AMAA;
import com.dalvevan.cleaner.boost.BSTAA;
import com.dalvevan.cleaner.fctn.adv.col.CCSAA;
import com.dalvevan.cleaner.fctn.adv.duplicate.NSMPAA;
import com.dalvevan.cleaner.fctn.adv.speedup.GMBSTAA;
import com.dalvevan.cleaner.fctn.junk.JPGAA;
import com.dalvevan.cleaner.function.advanced.cleanup.SPMAA;
import com.dalvevan.cleaner.function.battery.save.BSAA;
import com.dalvevan.cleaner.ui.moretools.MTLAA;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.dalvevan.cleaner.uttt.api.ApiClient;
import com.polaris.supercleaner.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import app.config.RemoteConfigManager;
import devlight.io.library.ArcProgressStackView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen: feature tiles, usage arcs, junk hint, back-to-exit and the rate prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Runs the posted work and draws frames for a second: the drawer slides only while drawn.
     * MainDrawerTest and the junk cleaner tests use it too.
     */
    public static void settle(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    /** Asserts that the view is shown with a size and lies wholly inside its window. */
    public static void assertInWindow(View view) {
        View window = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(view + " at " + at[0] + "," + at[1] + " in " + window.getWidth() + "x" + window.getHeight(),
                view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                        && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight());
    }

    @Test
    public void everyTileOpensItsScreen() {
        MAA main = Robolectric.buildActivity(MAA.class).setup().get();
        Object[][] tiles = {
                // No storage permission yet: the junk tile asks for it first.
                {R.id.fl_junk, JPGAA.class},
                {R.id.fl_boost, BSTAA.class},
                {R.id.fl_cpu, CCSAA.class},
                {R.id.fl_big_files, SPMAA.class},
                {R.id.fl_duplicate_photos, NSMPAA.class},
                {R.id.fl_game_boost, GMBSTAA.class},
                {R.id.fl_battery, BSAA.class},
                {R.id.fl_app_manager, AMAA.class},
                // App lock is off: its tile opens the set-up screen.
                {R.id.fl_app_lock, ALPAA.class},
                {R.id.fl_more, MTLAA.class},
                {R.id.iv_more, MTLAA.class},
        };
        for (Object[] tile : tiles) {
            main.findViewById((Integer) tile[0]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertNotNull(main.getResources().getResourceEntryName((Integer) tile[0]), next);
            assertEquals(((Class<?>) tile[1]).getName(), next.getComponent().getClassName());
        }

        DrawerLayout drawer = main.findViewById(R.id.draw_layout);
        main.findViewById(R.id.iv_menu).performClick();
        settle(main);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
    }

    private static void useStorage(int usedPercent) {
        for (java.io.File dir : new java.io.File[]{Environment.getDataDirectory(), Environment.getExternalStorageDirectory()}) {
            ShadowStatFs.registerStats(dir, 1000, 1000 - usedPercent * 10, 1000 - usedPercent * 10);
        }
    }

    private static void useMemory(Context context, int usedPercent) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 4000L * 1024 * 1024;
        info.availMem = info.totalMem / 100 * (100 - usedPercent);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    private static int colour(ArcProgressStackView.Model arc) {
        return ReflectionHelpers.getField(arc, "color");
    }

    private static float progress(ArcProgressStackView.Model arc) {
        return ReflectionHelpers.getField(arc, "progress");
    }

    /**
     * Storage is the first arc, memory the second and the overall state the last; a CPU arc sits
     * between them only when the host has a thermal sensor, so the rules below hold either way.
     */
    @Test
    public void arcsTakeTheirColoursFromStorageAndMemoryUse() {
        ActivityController<MAA> controller = Robolectric.buildActivity(MAA.class).setup();
        MAA main = controller.get();
        ArcProgressStackView view = main.findViewById(R.id.arcProgressStackView);
        int red = main.getResources().getColor(R.color.main_red);
        int orange = main.getResources().getColor(R.color.main_orange);
        int normal = main.getResources().getColor(R.color.color_arc_progress);

        // Two red readings make the overall state red.
        useStorage(90);
        useMemory(main, 90);
        controller.pause().resume();
        List<ArcProgressStackView.Model> arcs = view.getModels();
        assertEquals(90f, progress(arcs.get(0)), 0f);
        assertEquals(red, colour(arcs.get(0)));
        assertEquals(90f, progress(arcs.get(1)), 0f);
        assertEquals(red, colour(arcs.get(1)));
        assertEquals(red, colour(arcs.get(arcs.size() - 1)));

        // 61 to 80 is orange; two orange readings make the overall state orange.
        useStorage(70);
        useMemory(main, 70);
        controller.pause().resume();
        arcs = view.getModels();
        assertEquals(orange, colour(arcs.get(0)));
        assertEquals(orange, colour(arcs.get(1)));
        assertEquals(orange, colour(arcs.get(arcs.size() - 1)));

        // 60 and less keeps the normal colour; memory use below 5% is shown as 5%.
        useStorage(60);
        useMemory(main, 1);
        controller.pause().resume();
        arcs = view.getModels();
        assertEquals(60f, progress(arcs.get(0)), 0f);
        assertEquals(normal, colour(arcs.get(0)));
        assertEquals(5f, progress(arcs.get(1)), 0f);
        assertEquals(normal, colour(arcs.get(1)));
    }

    @Test
    public void junkHintHidesWhenACleanReportsFalse() {
        MAA main = Robolectric.buildActivity(MAA.class).setup().get();
        View hint = main.findViewById(R.id.tv_junk_used_hint);
        ToggleHolder holder = new ToggleHolder();
        holder.setValue(true);
        EventBus.getDefault().post(holder);
        assertEquals(View.VISIBLE, hint.getVisibility());

        holder.setValue(false);
        EventBus.getDefault().post(holder);
        assertEquals(View.INVISIBLE, hint.getVisibility());
    }

    @Test
    public void backTwiceWithinOneAndAHalfSecondsExits() {
        RemoteConfigManager.setRated(true);
        MAA main = Robolectric.buildActivity(MAA.class).setup().get();

        // An open drawer takes the back press.
        DrawerLayout drawer = main.findViewById(R.id.draw_layout);
        main.findViewById(R.id.iv_menu).performClick();
        settle(main);
        main.onBackPressed();
        settle(main);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertNull(ShadowToast.getTextOfLatestToast());

        main.onBackPressed();
        assertEquals(main.getString(R.string.click_back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // After 1.5 s the next press counts as a first press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void secondBackShowsTheRateDialogInsteadOfExitingWhenARatingIsDue() {
        RemoteConfigManager.setRated(false);
        RemoteConfigManager.saveConfig(ApiClient.parseConfig("{\"rating\":1}"));
        MAA main = Robolectric.buildActivity(MAA.class).setup().get();

        main.onBackPressed();
        main.onBackPressed();
        assertFalse(main.isFinishing());
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertNotNull(rate.findViewById(R.id.rate_star));
    }

    private static boolean rateDialogShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.rate_star) != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startOffersTheRateDialogOnlyFromThreeHoursAndAHalfAfterInstall() {
        RemoteConfigManager.setRated(false);
        RemoteConfigManager.saveConfig(ApiClient.parseConfig("{\"rating\":1}"));

        SharedPrefsManager.getInstance().getDefaultPrefs().edit()
                .putLong("first_installed_time", System.currentTimeMillis() - 3 * 3600 * 1000L).commit();
        Robolectric.buildActivity(MAA.class).setup();
        assertFalse(rateDialogShown());

        SharedPrefsManager.getInstance().getDefaultPrefs().edit()
                .putLong("first_installed_time", System.currentTimeMillis() - 4 * 3600 * 1000L).commit();
        Robolectric.buildActivity(MAA.class).setup();
        assertTrue(rateDialogShown());
    }
}
