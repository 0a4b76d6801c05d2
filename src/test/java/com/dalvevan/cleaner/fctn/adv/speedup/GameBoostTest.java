package com.dalvevan.cleaner.fctn.adv.speedup;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvevan.cleaner.TestApps;
import com.dalvevan.cleaner.ui.main.MAA;
import com.dalvevan.cleaner.ui.main.MainScreenTest;
import com.polaris.supercleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Game boost (GMBSTAA) from the main screen's tile and from its home-screen shortcut: adding games
 * (GMALAA), boosting one (SPDGMAA) and removing or uninstalling one through the popup.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameBoostTest.KillRecorder.class)
public class GameBoostTest {

    /** Keeps every package whose background processes are killed, not only the last. */
    @Implements(ActivityManager.class)
    public static class KillRecorder extends ShadowActivityManager {
        static final List<String> killed = new CopyOnWriteArrayList<>();

        @Implementation
        @Override
        protected void killBackgroundProcesses(String packageName) {
            killed.add(packageName);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** An installed app with an activity that the launcher (or, as home, the device) starts. */
    private void install(String pkg, String label, String... categories) {
        PackageManager pm = app.getPackageManager();
        shadowOf(pm).installPackage(TestApps.packageInfo(pkg, label));
        shadowOf(pm).setApplicationIcon(pkg, new ColorDrawable());
        TestApps.addMainActivity(pm, pkg, categories.length > 0 ? categories : new String[]{Intent.CATEGORY_LAUNCHER});
    }

    private static GMBSTAA openFromMain() {
        MAA main = Robolectric.buildActivity(MAA.class).setup().get();
        main.findViewById(R.id.fl_game_boost).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GMBSTAA.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(GMBSTAA.class, next).setup().get();
    }

    /** The labels shown in the game box, after a frame is drawn. */
    private static List<String> games(GMBSTAA box) {
        MainScreenTest.settle(box);
        List<String> names = new ArrayList<>();
        GridView grid = box.findViewById(R.id.gv_games);
        for (int i = 0; grid.getVisibility() == View.VISIBLE && i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_game)).getText().toString());
        }
        return names;
    }

    private static View game(GMBSTAA box, String name) {
        GridView grid = box.findViewById(R.id.gv_games);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((TextView) grid.getChildAt(i).findViewById(R.id.tv_game)).getText().toString().equals(name)) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no game " + name);
    }

    /**
     * Taps the named apps in the list that the box's add button opens, which first shows the games
     * already added as checked, then saves.
     */
    private static void pick(GMBSTAA box, List<String> checked, String... names) {
        box.findViewById(R.id.btn_add_game).performClick();
        Intent next = shadowOf(box).getNextStartedActivity();
        assertEquals(GMALAA.class.getName(), next.getComponent().getClassName());
        GMALAA picker = Robolectric.buildActivity(GMALAA.class, next).setup().get();
        MainScreenTest.settle(picker);
        ListView list = picker.findViewById(R.id.lv_apps);
        List<String> shownChecked = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String label = ((TextView) row.findViewById(R.id.tv_game_app)).getText().toString();
            if (((CheckBox) row.findViewById(R.id.cb_game_app)).isChecked()) {
                shownChecked.add(label);
            }
            if (Arrays.asList(names).contains(label)) {
                row.performClick();
            }
        }
        assertEquals(checked, shownChecked);
        picker.findViewById(R.id.btn_save_games).performClick();
        assertTrue(picker.isFinishing());
    }

    private static void add(GMBSTAA box, String... names) {
        pick(box, new ArrayList<String>(), names);
    }

    @Test
    public void addedGamesStayInTheBoxWhenItOpensAgain() {
        install("com.example.alpha", "Alpha");
        install("com.example.beta", "Beta");
        install("com.example.gamma", "Gamma");
        GMBSTAA box = openFromMain();
        assertEquals(View.VISIBLE, box.findViewById(R.id.ll_empty_games).getVisibility());

        add(box, "Beta", "Alpha");
        box = openFromMain();
        assertEquals(Arrays.asList("Alpha", "Beta"), games(box));

        // Tapping a checked app takes it out again.
        pick(box, Arrays.asList("Alpha", "Beta"), "Beta");
        assertEquals(Arrays.asList("Alpha"), games(openFromMain()));
    }

    @Test
    public void tappingAGameKillsTheOtherAppsInTheBackgroundAndLaunchesIt() throws InterruptedException {
        install("com.example.alpha", "Alpha");
        install("com.example.beta", "Beta");
        install("com.example.gamma", "Gamma");
        install("com.example.home", "Home", Intent.CATEGORY_HOME, Intent.CATEGORY_DEFAULT);
        add(openFromMain(), "Alpha", "Beta");
        // The main screen pinned the game-boost shortcut when it started.
        ShortcutInfo shortcut = null;
        for (ShortcutInfo pinned : app.getSystemService(ShortcutManager.class).getPinnedShortcuts()) {
            if (pinned.getId().equals("shortcut_game_boost")) {
                shortcut = pinned;
            }
        }
        GMBSTAA box = Robolectric.buildActivity(GMBSTAA.class, shortcut.getIntent()).setup().get();
        assertEquals(Arrays.asList("Alpha", "Beta"), games(box));

        game(box, "Beta").performClick();
        Intent boost = shadowOf(box).getNextStartedActivity();
        assertEquals(SPDGMAA.class.getName(), boost.getComponent().getClassName());
        assertEquals("com.example.beta", boost.getStringExtra("PKG"));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        ActivityController<SPDGMAA> controller = Robolectric.buildActivity(SPDGMAA.class, boost).setup();
        SPDGMAA speeding = controller.get();
        assertEquals("Beta", ((TextView) speeding.findViewById(R.id.tv_game_name)).getText().toString());
        // The kill runs on a worker thread while the count rises; the game opens at 100.
        for (int i = 0; i < 100 && !speeding.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(speeding.isFinishing());
        assertEquals("100", ((TextView) speeding.findViewById(R.id.tv_speeding)).getText().toString());
        for (int i = 0; i < 250 && KillRecorder.killed.size() < 2; i++) {
            Thread.sleep(20);
        }
        // Neither the game itself nor the home screen.
        assertEquals(Arrays.asList("com.example.alpha", "com.example.gamma"), KillRecorder.killed);
        Intent launch = shadowOf(speeding).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.beta", "com.example.beta.Main"), launch.getComponent());
        controller.destroy();
    }

    @Test
    public void thePopupRemovesAGameFromTheBoxOrUninstallsIt() {
        install("com.example.alpha", "Alpha");
        install("com.example.beta", "Beta");
        add(openFromMain(), "Alpha", "Beta");
        GMBSTAA box = openFromMain();

        game(box, "Alpha").performLongClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.popupunistall).performClick();
        Intent uninstall = shadowOf(box).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.alpha", uninstall.getDataString());
        assertEquals(Arrays.asList("Alpha", "Beta"), games(box));

        game(box, "Alpha").performLongClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popupremove).performClick();
        assertEquals(Arrays.asList("Beta"), games(box));
        assertEquals(Arrays.asList("Beta"), games(openFromMain()));

        game(box, "Beta").performLongClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popupremove).performClick();
        assertEquals(View.VISIBLE, box.findViewById(R.id.ll_empty_games).getVisibility());
        assertEquals(new ArrayList<String>(), games(openFromMain()));
    }
}
