package com.dalvevan.cleaner.function.battery.save;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;

import com.dalvevan.cleaner.boost.BoostTest;
import com.dalvevan.cleaner.ui.main.MAA;
import com.dalvevan.cleaner.uttt.AppProcessUtil;
import com.polaris.supercleaner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Battery saver below Android O, where BSAA scans the running apps, lists the battery users and
 * has BSS close the checked ones. Its own class: the process source is chosen once per run by SDK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostTest.Device.class)
public class BatterySaverBeforeOreoTest {

    @Before
    public void phoneBeforeOreo() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
    }

    private static String text(View parent, int id) {
        return BoostTest.text(parent, id).trim();
    }

    /** The names of the listed apps; the one named is clicked. */
    private static Set<String> rows(BSAA saver, String click) {
        Set<String> names = new HashSet<>();
        for (int i = 0; i < saver.selectableApps.size(); i++) {
            View row = BoostTest.row(saver, i);
            names.add(text(row, R.id.tv_name));
            assertTrue(((CheckBox) row.findViewById(R.id.chb)).isChecked());
            if (text(row, R.id.tv_name).equals(click)) {
                row.findViewById(R.id.chb).performClick();
            }
        }
        return names;
    }

    @Test
    public void tileListsTheBatteryUsersAndSavingClosesOnlyTheCheckedOnesButTheIgnored() throws Exception {
        BoostTest device = new BoostTest();
        device.run("com.example.game", "Game", 2001, 300 * 1024);
        device.run("com.example.chat", "Chat", 2002, 100 * 1024);
        device.run("com.example.maps", "Maps", 2003, 50 * 1024);
        device.run("com.example.bank", "Bank", 2004, 50 * 1024);
        device.install("com.android.phone", "Phone", ApplicationInfo.FLAG_SYSTEM);
        device.process("com.android.phone", 2006, 80 * 1024);
        // Bank is on the battery ignore list, stored as BILAA's KillAppTask stores it.
        AppProcessUtil.addToWhitelist(RuntimeEnvironment.getApplication(), "com.example.bank");

        MAA main = Robolectric.buildActivity(MAA.class).setup().get();
        main.findViewById(R.id.fl_battery).performClick();
        BSAA saver = Robolectric.buildActivity(BSAA.class, shadowOf(main).getNextStartedActivity()).setup().get();
        BoostTest.waitFor(() -> saver.selectableApps.size() > 0);
        View screen = saver.getWindow().getDecorView();
        assertEquals("3", text(screen, R.id.tv_count));

        // The user apps, all checked (not the system app, not the ignored one); Maps is unchecked.
        assertEquals(new HashSet<>(Arrays.asList("Game", "Chat", "Maps")), rows(saver, "Maps"));
        assertFalse(((CheckBox) saver.findViewById(R.id.chb_select)).isChecked());
        assertEquals("2", text(screen, R.id.tv_count));
        saver.findViewById(R.id.tv_optimize).performClick();
        assertEquals(new HashSet<>(Arrays.asList("com.example.game", "com.example.chat")),
                new HashSet<>(device.killedByBoostService(2)));

        BoostTest.resultOf(saver);
        assertEquals("2", text(screen, R.id.tv_result));
        assertEquals(saver.getString(R.string.hibernated), text(screen, R.id.tv_desc));
        assertEquals(2, BoostTest.Device.killed.size());
    }
}
