package com.dalvevan.cleaner.uttt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * One manager serves four files by switching between them; the app reads it from the main thread,
 * the scheduler's thread and the notification threads while its queue writes.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedPrefsManagerTest {

    @Test
    public void queuedWritesLandInTheirFileWhileOtherThreadsRead() throws Exception {
        final SharedPrefsManager prefs = SharedPrefsManager.getInstance();
        final int count = 300;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 20 * count; i++) {
                    prefs.getLong("last_boost_time", 0L, 1);
                    prefs.getBoolean("pref_key_notification_shortcut", true);
                }
            }
        });
        reader.start();
        for (int i = 0; i < count; i++) {
            prefs.putInt("power_write_" + i, i, 3);
        }
        reader.join();
        for (int i = 0; i < 500 && prefs.getPowerPrefs().getAll().size() < count; i++) {
            Thread.sleep(20);
        }
        assertEquals(count, prefs.getPowerPrefs().getAll().size());
        assertEquals(0, prefs.getDefaultPrefs().getAll().size());
        assertEquals(0, prefs.getBoostPrefs().getAll().size());
    }
}
