package com.dalvevan.cleaner.fctn.notification;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalvevan.cleaner.TestApps;
import com.dalvevan.cleaner.entity.AppInfo;
import com.dalvevan.cleaner.fctn.ntc.db.NotificationDao;
import com.dalvevan.cleaner.fctn.ntc.db.NotificationDbHelper;
import com.dalvevan.cleaner.fctn.ntc.notification.NotificationCleaner;
import com.dalvevan.cleaner.fctn.ntc.service.NMSS;
import com.dalvevan.cleaner.ui.moretools.MTLAA;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.polaris.supercleaner.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.dalvevan.cleaner.ui.main.MainScreenTest.assertInWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The notification cleaner from the tools list: the access guide, the app check list, NMSS taking
 * notifications of checked apps from the bar, and CNTAA listing and removing them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NotificationCleanerTest.BarShadow.class, NotificationCleanerTest.PendingIntentShadow.class})
public class NotificationCleanerTest {
    private static final String CHECKED = "com.example.chat";
    private static final String UNCHECKED = "com.example.mail";
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** The status bar as the listener sees it: Robolectric's, plus the batch cancel. */
    @Implements(NotificationListenerService.class)
    public static class BarShadow extends ShadowNotificationListenerService {
        @Implementation
        protected void cancelNotifications(String[] keys) {
            for (String key : keys) {
                cancelNotification(key);
            }
        }
    }

    /** A pending intent hands its intent to the app that reads it, as the system does. */
    @Implements(PendingIntent.class)
    public static class PendingIntentShadow extends ShadowPendingIntent {
        @Implementation
        protected Intent getIntent() {
            return getSavedIntent();
        }
    }

    /** App singletons and the EventBus live in static fields; each test starts as a new process. */
    @Before
    public void freshProcess() {
        NotificationDbHelper previous = ReflectionHelpers.getStaticField(NotificationDbHelper.class, "instance");
        if (previous != null) {
            previous.close();
        }
        for (Class<?> type : new Class<?>[]{NotificationCleaner.class, NotificationDao.class, NotificationDbHelper.class, SharedPrefsManager.class}) {
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // No app has notification access yet.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        for (String pkg : new String[]{CHECKED, UNCHECKED}) {
            shadowOf(app.getPackageManager()).installPackage(TestApps.packageInfo(pkg, pkg.substring(12)));
            TestApps.addMainActivity(app.getPackageManager(), pkg, Intent.CATEGORY_LAUNCHER);
        }
    }

    private void grantAccess() {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NMSS.class).flattenToString());
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the screen's loader thread to fill the list. */
    private static RecyclerView awaitRows(RecyclerView list, int rows) throws InterruptedException {
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < rows; i++) {
            Thread.sleep(20);
            idle(0);
        }
        assertEquals(rows, list.getAdapter().getItemCount());
        return list;
    }

    /** NMSS stores each taken notification on a thread of its own. */
    private static void awaitStored(int count) throws InterruptedException {
        for (int i = 0; i < 100 && NotificationDao.getInstance().getNotifications().size() < count; i++) {
            Thread.sleep(20);
        }
        assertEquals(count, NotificationDao.getInstance().getNotifications().size());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the tools list's notification cleaner and returns the screen it starts. */
    private Intent openFromToolsList() {
        MTLAA tools = Robolectric.buildActivity(MTLAA.class).setup().get();
        RecyclerView list = tools.findViewById(R.id.recycler_view);
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            idle(0);
            View tile = list.findViewHolderForAdapterPosition(position).itemView;
            if (text(tile, R.id.tv_name).equals(app.getString(R.string.item_notification_cleaner))) {
                tile.performClick();
                idle(0);
                return shadowOf(app).getNextStartedActivity();
            }
        }
        throw new AssertionError("no notification cleaner in the tools list");
    }

    private <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Ticks CHECKED in the list of apps that CNTAA's whitelist button opens. */
    private void checkAppFrom(CNTAA cleaner) throws InterruptedException {
        cleaner.findViewById(R.id.iv_whitelist).performClick();
        CNTILAA apps = open(CNTILAA.class, shadowOf(app).getNextStartedActivity());
        RecyclerView list = awaitRows(apps.findViewById(R.id.recycler_view), 2);
        idle(0);
        for (int position = 0; position < 2; position++) {
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            CheckBox box = row.findViewById(R.id.chb);
            assertInWindow(box);
            assertFalse(box.isChecked());
            if (text(row, R.id.tv_name).equals("chat")) {
                box.performClick();
                break;
            }
        }
        assertTrue(NotificationCleaner.getInstance().isIgnoredPackage(CHECKED));
    }

    private static Notification notification(Context context, String title, long when, boolean ongoing) {
        return new NotificationCompat.Builder(context, "chat").setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title).setContentText(title.isEmpty() ? "" : "text of " + title)
                .setWhen(when).setOngoing(ongoing).build();
    }

    /** Puts the notification in the bar as the system does; returns its key. */
    private static String addToBar(NMSS service, String pkg, int id, Notification notification) {
        return shadowOf(service).addActiveNotification(pkg, id, notification);
    }

    /** The system shows the notification and tells the listener. */
    private static void post(NMSS service, String pkg, int id, Notification notification) {
        String key = addToBar(service, pkg, id, notification);
        for (StatusBarNotification posted : service.getActiveNotifications()) {
            if (posted.getKey().equals(key)) {
                service.onNotificationPosted(posted);
            }
        }
    }

    private static List<String> barPackages(NMSS service) {
        List<String> packages = new ArrayList<>();
        for (StatusBarNotification posted : service.getActiveNotifications()) {
            packages.add(posted.getPackageName());
        }
        return packages;
    }

    private static NMSS connectListener() {
        NMSS service = Robolectric.buildService(NMSS.class).create().get();
        service.onListenerConnected();
        return service;
    }

    @Test
    public void withoutAccessTheGuideShowsUntilAccessIsGranted() {
        NTCSAA guide = open(NTCSAA.class, openFromToolsList());
        idle(3000);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(guide.isFinishing());
        // The hint animation has run to its end.
        assertEquals(app.getString(R.string.notification_guide_tip2, 3), guide.tipText.getText().toString());

        guide.findViewById(R.id.fl_mask).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(app).getNextStartedActivity().getAction());

        grantAccess();
        idle(50);
        assertEquals(CNTAA.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(NMSS.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void notificationsOfACheckedAppLeaveTheBarAndAreListed() throws Exception {
        grantAccess();
        CNTAA cleaner = open(CNTAA.class, openFromToolsList());
        assertEquals(View.VISIBLE, cleaner.findViewById(R.id.tv_no_data).getVisibility());
        checkAppFrom(cleaner);

        NMSS service = connectListener();
        post(service, CHECKED, 7, notification(app, "New message", 1000, false));
        post(service, UNCHECKED, 8, notification(app, "New mail", 1001, false));
        idle(0);
        List<String> bar = barPackages(service);
        assertEquals(1, bar.size());
        assertEquals(UNCHECKED, bar.get(0));

        RecyclerView list = cleaner.findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        idle(0);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("New message", text(row, R.id.tv_title));
        assertEquals("text of New message", text(row, R.id.tv_content));
        assertEquals(View.GONE, cleaner.findViewById(R.id.tv_no_data).getVisibility());
        assertEquals(View.VISIBLE, cleaner.findViewById(R.id.tv_delete).getVisibility());

        // The cleaner's own notification leads back to the list, now read from storage.
        awaitStored(1);
        Notification summary = shadowOf(manager).getNotification(1004);
        assertNotNull(summary);
        NCADSAA splash = open(NCADSAA.class, shadowOf(summary.contentIntent).getSavedIntent());
        assertTrue(splash.isFinishing());
        CNTAA again = open(CNTAA.class, shadowOf(app).getNextStartedActivity());
        awaitRows(again.findViewById(R.id.recycler_view), 1);
    }

    @Test
    public void removingOneThenAllEmptiesTheListAndShowsTheResult() throws Exception {
        grantAccess();
        NMSS service = connectListener();
        NotificationCleaner.getInstance().removeAppInfo(appInfo(CHECKED));
        for (int id = 1; id <= 3; id++) {
            post(service, CHECKED, id, notification(app, "Message " + id, 1000 + id, false));
        }
        awaitStored(3);
        CNTAA cleaner = open(CNTAA.class, openFromToolsList());
        RecyclerView list = awaitRows(cleaner.findViewById(R.id.recycler_view), 3);
        idle(0);

        // Swiping the newest row away.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Message 3", text(row, R.id.tv_title));
        float y = row.getTop() + row.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int step = 1; step <= 10; step++) {
            idle(10);
            list.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 10 + step * 60, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 610, y, 0));
        idle(1000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, NotificationDao.getInstance().getNotifications().size());

        // Tapping a row opens its app and removes it.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CHECKED, opened.getComponent().getPackageName());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, NotificationDao.getInstance().getNotifications().size());

        // Clean all empties the list and storage, then shows the result.
        cleaner.findViewById(R.id.tv_delete).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, cleaner.findViewById(R.id.result_view).getVisibility());
        idle(600);
        assertEquals(View.VISIBLE, cleaner.findViewById(R.id.result_view).getVisibility());
        assertEquals(View.GONE, cleaner.findViewById(R.id.main_content).getVisibility());
        assertEquals(app.getString(R.string.notification_cleaned, "1"), text(cleaner.findViewById(R.id.result_view), R.id.tv_des2));
        assertTrue(NotificationDao.getInstance().getNotifications().isEmpty());
        assertNull(shadowOf(manager).getNotification(1004));
    }

    @Test
    public void tappingATakenNotificationOpensWhatItPointsTo() throws Exception {
        grantAccess();
        NMSS service = connectListener();
        NotificationCleaner.getInstance().removeAppInfo(appInfo(CHECKED));
        Notification message = notification(app, "Message", 1000, false);
        message.contentIntent = PendingIntent.getActivity(app, 0,
                new Intent("chat.OPEN_CONVERSATION").setPackage(CHECKED), PendingIntent.FLAG_IMMUTABLE);
        post(service, CHECKED, 1, message);
        awaitStored(1);
        CNTAA cleaner = open(CNTAA.class, openFromToolsList());
        RecyclerView list = awaitRows(cleaner.findViewById(R.id.recycler_view), 1);
        idle(0);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The app's launcher screen is started after it; the latest start is read first.
        assertEquals(Intent.ACTION_MAIN, shadowOf(app).getNextStartedActivity().getAction());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("chat.OPEN_CONVERSATION", opened.getAction());
        assertEquals(CHECKED, opened.getPackage());
    }

    @Test
    public void notificationsAlreadyInTheBarAreTakenWhenTheListenerConnects() throws Exception {
        grantAccess();
        NotificationCleaner.getInstance().removeAppInfo(appInfo(CHECKED));
        NMSS service = Robolectric.buildService(NMSS.class).create().get();
        addToBar(service, CHECKED, 1, notification(app, "Earlier message", 1000, false));
        addToBar(service, UNCHECKED, 2, notification(app, "Earlier mail", 1001, false));
        service.onListenerConnected();
        List<String> bar = barPackages(service);
        assertEquals(1, bar.size());
        assertEquals(UNCHECKED, bar.get(0));
        assertNotNull(shadowOf(manager).getNotification(1004));

        CNTAA cleaner = open(CNTAA.class, openFromToolsList());
        RecyclerView list = awaitRows(cleaner.findViewById(R.id.recycler_view), 1);
        idle(0);
        assertEquals("Earlier message", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_title));
    }

    @Test
    public void onlyFinishedNotificationsWithTextOfOtherCheckedAppsAreTaken() {
        grantAccess();
        NMSS service = connectListener();
        NotificationCleaner cleaner = NotificationCleaner.getInstance();
        cleaner.removeAppInfo(appInfo(CHECKED));
        cleaner.removeAppInfo(appInfo(app.getPackageName()));
        post(service, CHECKED, 1, notification(app, "Playing music", 1001, true));
        post(service, CHECKED, 2, notification(app, "", 1002, false));
        post(service, app.getPackageName(), 3, notification(app, "Own reminder", 1003, false));
        // Unticking the app in the list stops the capture.
        cleaner.addAppInfo(appInfo(CHECKED));
        post(service, CHECKED, 4, notification(app, "After untick", 1004, false));
        assertEquals(4, service.getActiveNotifications().length);
        assertNull(shadowOf(manager).getNotification(1004));
    }

    private static AppInfo appInfo(String pkg) {
        AppInfo info = new AppInfo();
        info.setPackageName(pkg);
        return info;
    }
}
