package com.dalvevan.cleaner.applock;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalvevan.cleaner.TestApps;
import com.dalvevan.cleaner.db.AppLockDao;
import com.dalvevan.cleaner.entity.LockStage;
import com.dalvevan.cleaner.fctn.alk.applock.AppLockManager;
import com.dalvevan.cleaner.fctn.alk.applock.IntruderPhotoStore;
import com.dalvevan.cleaner.fctn.alk.applock.PinCodeUtil;
import com.dalvevan.cleaner.service.ACMMSS;
import com.dalvevan.cleaner.ui.main.MAA;
import com.dalvevan.cleaner.ui.startup.SAA;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.dalvevan.cleaner.view.patternlock.PatternLockView;
import com.polaris.supercleaner.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * App lock: set-up (ALPAA, GPCAA, ALPTAA, ALKGAA), the service covering a locked app in front with
 * GULAA, unlocking, intruder photos and the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    private static final String CHAT = "com.example.chat";
    private final Application app = RuntimeEnvironment.getApplication();
    private AppLockDao locks;
    private final List<ServiceController<ACMMSS>> services = new ArrayList<>();

    @BeforeClass
    public static void pointAppAtClosedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("supercleaner.api.url", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
    }

    /** The settings store and the lock database would keep the first test's application. */
    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(SharedPrefsManager.class, "instance", null);
        ReflectionHelpers.setStaticField(AppLockDao.class, "helper", null);
        locks = new AppLockDao(app);
        installApp(CHAT, Intent.CATEGORY_LAUNCHER);
        installApp("com.example.home", Intent.CATEGORY_HOME);
        grantUsageAccess(true);
    }

    /** A service left running would keep checking the app in front, against the next test's settings. */
    @After
    public void stopServices() {
        for (ServiceController<ACMMSS> service : services) service.destroy();
    }

    private ACMMSS startService(Intent intent) {
        ServiceController<ACMMSS> service = Robolectric.buildService(ACMMSS.class, intent);
        services.add(service);
        return service.create().startCommand(0, 1).get();
    }

    private void installApp(String pkg, String category) throws Exception {
        shadowOf(app.getPackageManager()).installPackage(TestApps.packageInfo(pkg, pkg.substring(pkg.lastIndexOf('.') + 1)));
        TestApps.addMainActivity(app.getPackageManager(), pkg, category, Intent.CATEGORY_DEFAULT);
    }

    private void grantUsageAccess(boolean granted) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    /** Touches the cells (0-8, row by row) of the 3x3 grid in one stroke. */
    private static void draw(PatternLockView view, int... cells) {
        float width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        float height = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        float cell = Math.min(width, height) / 3;
        float x = 0, y = 0;
        for (int i = 0; i < cells.length; i++) {
            x = view.getPaddingLeft() + (width - cell * 3) / 2 + cell * (cells[i] % 3 + 0.5f);
            y = view.getPaddingTop() + (height - cell * 3) / 2 + cell * (cells[i] / 3 + 0.5f);
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void enterPin(Activity screen, String digits) {
        for (char digit : digits.toCharArray()) {
            ArrayList<View> keys = new ArrayList<>();
            screen.findViewById(R.id.pin_keyboard_view).findViewsWithText(keys, String.valueOf(digit), View.FIND_VIEWS_WITH_TEXT);
            keys.get(0).performClick();
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Idles the main looper until done holds, giving background threads up to 3 s. */
    private static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static boolean appLockOn() {
        return SharedPrefsManager.getInstance().getBoolean("app_lock_state", false);
    }

    /** Creates the pattern through GPCAA (drawn twice), which then finishes. */
    private static GPCAA createPattern(Intent intent, int... cells) {
        GPCAA create = Robolectric.buildActivity(GPCAA.class, intent).setup().get();
        draw(create.findViewById(R.id.lock_pattern_view), cells);
        draw(create.findViewById(R.id.lock_pattern_view), cells);
        idle(300);
        assertTrue(create.isFinishing());
        return create;
    }

    /** App lock on with pattern 0,1,2,5 and the apps listed in the lock table. */
    private void lockOn() throws InterruptedException {
        createPattern(null, 0, 1, 2, 5);
        assertTrue(await(AppLockTest::appLockOn));
        shadowOf(app).clearNextStartedActivities();
        locks.queryAll();
    }

    /** Puts pkg in front in the usage stats and lets the service run its checks for a second. */
    private Intent bringToFront(ACMMSS service, String pkg) {
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // A millisecond back: the service reads events before now, and may check within the same millisecond.
        shadowOf(usage).addEvent(pkg, System.currentTimeMillis() - 1, UsageEvents.Event.MOVE_TO_FOREGROUND);
        shadowOf(app).clearNextStartedActivities();
        shadowOf((Looper) ReflectionHelpers.getField(service, "looper")).idleFor(Duration.ofSeconds(1));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The unlock screen over the chat app, as the service opens it. */
    private GULAA lockScreen() {
        return Robolectric.buildActivity(GULAA.class, new Intent(app, GULAA.class)
                .putExtra("lock_package_name", CHAT).putExtra("lock_action", "lock_action_go_home")).setup().get();
    }

    private void unlockChat() throws InterruptedException {
        draw(lockScreen().patternView, 0, 1, 2, 5);
        assertTrue(locks.isUnlocked(CHAT));
        assertTrue(await(() -> CHAT.equals(SharedPrefsManager.getInstance().getString("last_load_package_name", ""))));
    }

    @Test
    public void mainTileLeadsThroughPatternSetupToTheLockList() throws Exception {
        MAA main = Robolectric.buildActivity(MAA.class).setup().get();
        main.findViewById(R.id.fl_app_lock).performClick();
        ALPAA choose = Robolectric.buildActivity(ALPAA.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = choose.findViewById(R.id.recycler_view);
        assertTrue(await(() -> list.getAdapter().getItemCount() == 2));
        // Row 0 is the guide header.
        list.getChildAt(1).findViewById(R.id.chb).performClick();
        assertTrue(locks.isLockedPackage(CHAT));

        choose.findViewById(R.id.tv_locked).performClick();
        GPCAA create = createPattern(shadowOf(choose).getNextStartedActivity(), 0, 1, 2, 5);
        assertEquals("0,1,2,5,", SharedPrefsManager.getInstance().getString("applock_pattern", ""));
        assertTrue(await(AppLockTest::appLockOn));
        assertTrue("the set-up list closes", choose.isFinishing());
        Intent toList = shadowOf(create).getNextStartedActivity();
        assertEquals(ALKAA.class.getName(), toList.getComponent().getClassName());
        assertEquals("from_create_pwd", toList.getStringExtra("extra_from"));
    }

    @Test
    public void resetFromSettingsRefusesShortAndMismatchedPatterns() throws Exception {
        ALKSAA settings = Robolectric.buildActivity(ALKSAA.class).setup().get();
        settings.findViewById(R.id.tv_reset_pwd).performClick();
        GPCAA create = Robolectric.buildActivity(GPCAA.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        PatternLockView pattern = create.findViewById(R.id.lock_pattern_view);
        draw(pattern, 0, 1, 2);
        assertEquals(LockStage.ChoiceTooShort, create.stage);
        draw(pattern, 0, 1, 2, 5);
        assertEquals(create.getString(R.string.confirm_pattern), text(create, R.id.tv_stage));
        draw(pattern, 6, 7, 8, 5);
        assertEquals(create.getString(R.string.wrong_pattern), text(create, R.id.tv_tip));
        draw(pattern, 0, 1, 2, 5);
        idle(300);
        assertTrue(create.isFinishing());
        assertEquals("0,1,2,5,", SharedPrefsManager.getInstance().getString("applock_pattern", ""));
        assertEquals(app.getString(R.string.reset_success), ShadowToast.getTextOfLatestToast());
        assertNull("no lock list after a reset", shadowOf(create).getNextStartedActivity());
    }

    @Test
    public void pinSetupWithoutUsageAccessWaitsOnThePermissionTip() throws Exception {
        // A settings screen for usage access exists, but access is not granted yet.
        grantUsageAccess(false);
        ComponentName usageSettings = new ComponentName("com.android.settings", "Usage");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(usageSettings);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(usageSettings,
                new IntentFilter(Settings.ACTION_USAGE_ACCESS_SETTINGS) {{ addCategory(Intent.CATEGORY_DEFAULT); }});
        GPCAA create = Robolectric.buildActivity(GPCAA.class).setup().get();
        create.findViewById(R.id.locker_switcher).performClick();
        assertEquals(create.getString(R.string.set_pin), text(create, R.id.tv_stage));
        enterPin(create, "1234");
        idle(200);
        enterPin(create, "1235");
        assertEquals(create.getString(R.string.pins_dont_match), text(create, R.id.tv_tip));
        idle(200);
        enterPin(create, "1234");
        idle(300);
        assertTrue(PinCodeUtil.checkPinCode(app, "1234"));
        assertTrue(await(() -> AppLockManager.getLockType(app) == LockMode.PINS_CODE));

        ALPTAA tip = Robolectric.buildActivity(ALPTAA.class, shadowOf(create).getNextStartedActivity()).setup().get();
        tip.findViewById(R.id.tv_next).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(tip).getNextStartedActivity().getAction());
        idle(100);
        assertFalse("still waiting for access", tip.isFinishing());
        grantUsageAccess(true);
        idle(100);
        assertTrue(tip.isFinishing());
        assertEquals(ALKAA.class.getName(), shadowOf(tip).getNextStartedActivity().getComponent().getClassName());
        idle(100);
        assertNull("the lock list opens once", shadowOf(tip).getNextStartedActivity());
        assertTrue(await(AppLockTest::appLockOn));
    }

    @Test
    public void guideCountsInstalledPrivateAppsWhichTheListLocksFirst() throws Exception {
        installApp("com.whatsapp", Intent.CATEGORY_LAUNCHER);
        installApp("org.telegram.messenger", Intent.CATEGORY_LAUNCHER);
        ALKGAA guide = Robolectric.buildActivity(ALKGAA.class).setup().get();
        assertEquals(guide.getString(R.string.applock_guide_desc, 2), text(guide, R.id.tv_desc));
        guide.findViewById(R.id.fl_mask).performClick();
        assertTrue(guide.isFinishing());

        ALPAA choose = Robolectric.buildActivity(ALPAA.class, shadowOf(guide).getNextStartedActivity()).setup().get();
        RecyclerView list = choose.findViewById(R.id.recycler_view);
        assertTrue(await(() -> list.getAdapter().getItemCount() == 4));
        assertTrue(locks.isLockedPackage("com.whatsapp"));
        assertTrue(locks.isLockedPackage("org.telegram.messenger"));
        assertFalse(locks.isLockedPackage(CHAT));
    }

    @Test
    public void lockedAppComingToTheFrontIsCoveredByTheUnlockScreen() throws Exception {
        lockOn();
        MAA main = Robolectric.buildActivity(MAA.class).setup().get();
        main.findViewById(R.id.fl_app_lock).performClick();
        ALKAA list = Robolectric.buildActivity(ALKAA.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The list itself opens behind the unlock screen.
        Intent ownLock = shadowOf(list).getNextStartedActivity();
        assertEquals(GULAA.class.getName(), ownLock.getComponent().getClassName());
        assertEquals(app.getPackageName(), ownLock.getStringExtra("lock_package_name"));
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertTrue(await(() -> rows.getAdapter().getItemCount() == 2));
        rows.getChildAt(1).performClick();
        assertTrue(locks.isLockedPackage(CHAT));

        // The splash starts the service that watches the app in front.
        Robolectric.buildActivity(SAA.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        while (!started.getComponent().getClassName().equals(ACMMSS.class.getName())) {
            started = shadowOf(app).getNextStartedService();
        }
        ACMMSS service = startService(started);
        Intent lock = bringToFront(service, CHAT);
        assertEquals(GULAA.class.getName(), lock.getComponent().getClassName());
        assertEquals(CHAT, lock.getStringExtra("lock_package_name"));
    }

    @Test
    public void rightPatternUnlocksAndAWrongOneIsRefusedAndCounted() throws Exception {
        lockOn();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        locks.lockPackage(CHAT);
        ACMMSS service = startService(null);
        GULAA unlock = Robolectric.buildActivity(GULAA.class, bringToFront(service, CHAT)).setup().get();
        draw(unlock.patternView, 0, 1, 2, 4);
        idle(300);
        assertFalse(unlock.isFinishing());
        assertEquals(1, unlock.failCount);
        assertFalse(locks.isUnlocked(CHAT));

        draw(unlock.patternView, 0, 1, 2, 5);
        assertTrue(unlock.isFinishing());
        assertTrue(locks.isUnlocked(CHAT));
        assertNull("an unlocked app stays open", bringToFront(service, CHAT));
    }

    @Test
    public void pinLockChecksTheStoredPinAndCountsOnlyWithCameraAccess() throws Exception {
        AppLockManager.setLockType(app, LockMode.PINS_CODE);
        PinCodeUtil.setPinCode(app, "1234");
        assertTrue(await(() -> PinCodeUtil.checkPinCode(app, "1234")));
        GULAA unlock = lockScreen();
        assertEquals(View.GONE, unlock.patternView.getVisibility());
        enterPin(unlock, "4321");
        idle(300);
        assertEquals("no camera permission", 0, unlock.failCount);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        enterPin(unlock, "4321");
        idle(300);
        assertEquals(1, unlock.failCount);
        assertFalse(unlock.isFinishing());
        enterPin(unlock, "1234");
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void wrongTriesUpToTheSetNumberTakeAPhotoThatIsListed() throws Exception {
        lockOn();
        File photos = new File(IntruderPhotoStore.PHOTO_DIR);
        photos.getParentFile().mkdirs();
        for (File old : photos.exists() ? photos.listFiles() : new File[0]) {
            old.delete();
        }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        // The lock list's header opens the photos, whose menu opens their settings: 2 chances.
        ALKAA list = Robolectric.buildActivity(ALKAA.class).setup().get();
        list.findViewById(R.id.rl_intruder).performClick();
        ActivityController<IntruderMugshotActivity> mugshots = Robolectric.buildActivity(IntruderMugshotActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        shadowOf(mugshots.get()).clickMenuItem(R.id.action_settings);
        LockSettingsActivity settings = Robolectric.buildActivity(LockSettingsActivity.class,
                shadowOf(mugshots.get()).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.rl_chances).performClick();
        AlertDialog chances = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(chances.getListView()).performItemClick(1);
        chances.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(settings.getString(R.string.chances_allowed_summary2, 2), text(settings, R.id.tv_chances_summary));
        assertTrue(await(() -> AppLockManager.getIntruderTriggerCount(app) == 2));

        GULAA unlock = lockScreen();
        draw(unlock.patternView, 3, 4, 5, 8);
        idle(300);
        assertEquals(View.INVISIBLE, unlock.surfaceView.getVisibility());
        draw(unlock.patternView, 3, 4, 5, 8);
        idle(300);
        assertEquals(View.VISIBLE, unlock.surfaceView.getVisibility());
        // The shown view gets its surface, which opens the front camera.
        for (SurfaceHolder.Callback callback : shadowOf(unlock.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(unlock.surfaceView.getHolder());
        }
        idle(500);
        assertTrue("the photo is saved", await(() -> unlock.surfaceView.getVisibility() == View.INVISIBLE));

        // Back on the photos, the new one is listed; it opens in the viewer, which deletes it.
        mugshots.pause().stop().start().resume();
        RecyclerView rows = mugshots.get().findViewById(R.id.recycler_view);
        assertTrue(await(() -> rows.getAdapter().getItemCount() == 1));
        assertEquals("chat", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.iv_intruder).performClick();
        IntruderPhotoActivity viewer = Robolectric.buildActivity(IntruderPhotoActivity.class,
                shadowOf(mugshots.get()).getNextStartedActivity()).setup().get();
        assertEquals("chat", text(viewer, R.id.tv_name));
        shadowOf(viewer).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(viewer.isFinishing());
        assertEquals(0, photos.list().length);
    }

    @Test
    public void settingsChangeTheRelockTriggerAndPatternLines() throws Exception {
        lockOn();
        locks.lockPackage(CHAT);
        ACMMSS service = startService(null);
        ALKSAA settings = Robolectric.buildActivity(ALKSAA.class).setup().get();
        assertTrue(((RadioButton) settings.findViewById(R.id.rb_app_closed)).isChecked());

        // After the app is closed: the home screen in front locks it again, the screen going off
        // does not.
        unlockChat();
        bringToFront(service, "com.example.home");
        assertFalse(locks.isUnlocked(CHAT));
        // Opened again, chat is in front when it is unlocked, so no later check sees the home screen.
        bringToFront(service, CHAT);
        unlockChat();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        assertTrue(locks.isUnlocked(CHAT));

        // After the screen goes off: choosing it locks every app at once, then each time the
        // screen goes off.
        settings.findViewById(R.id.rl_screen_off).performClick();
        assertTrue(((RadioButton) settings.findViewById(R.id.rb_screen_off)).isChecked());
        assertTrue(await(() -> AppLockManager.getRelockType(app) == LockTrigger.AFTER_SCREEN_OFF));
        assertTrue(await(() -> !locks.isUnlocked(CHAT)));
        unlockChat();
        assertEquals(app.getString(R.string.msg_relock_after_screen_closed), ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertTrue(await(() -> !locks.isUnlocked(CHAT)));

        // The pattern row hides the lines drawn on the unlock screen.
        settings.findViewById(R.id.rl_pattern).performClick();
        assertFalse(((SwitchCompat) settings.findViewById(R.id.switch_pattern)).isChecked());
        assertTrue(await(() -> !AppLockManager.isPatternLineVisible(app)));
        assertTrue(ReflectionHelpers.<Boolean>getField(lockScreen().patternView, "inStealthMode"));
    }
}
