package com.dalvevan.cleaner.boost;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalvevan.cleaner.ui.main.MAA;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.polaris.supercleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Phone boost from Android O on (the SDK the tests run): the tile and the home-screen shortcut
 * open BSTAA straight away.
 */
@RunWith(RobolectricTestRunner.class)
public class BoostScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Idles the main looper until the condition holds, giving other threads up to 6 s. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void tileBoostsAndShowsTheFreedShareOfMemory() throws Exception {
        // Never boosted (another test of this class may have boosted).
        SharedPrefsManager.getInstance().putLong("last_boost_time", 0, 1);
        waitFor(() -> SharedPrefsManager.getInstance().getLong("last_boost_time", -1, 1) == 0);
        MAA main = Robolectric.buildActivity(MAA.class).setup().get();
        main.findViewById(R.id.fl_boost).performClick();
        Intent toBoost = shadowOf(main).getNextStartedActivity();
        assertEquals(BSTAA.class.getName(), toBoost.getComponent().getClassName());
        BSTAA boost = Robolectric.buildActivity(BSTAA.class, toBoost).setup().get();

        // The animation ends within 4 to 8 s and the result tells the freed share, 5 to 20%.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        View result = boost.findViewById(R.id.result_view);
        assertEquals(View.VISIBLE, result.getVisibility());
        int percent = Integer.parseInt(text(result, R.id.tv_result));
        assertTrue(percent >= 5 && percent <= 20);
        assertEquals("%", text(result, R.id.tv_unit));
    }

    @Test
    public void boostShortcutOpensBoostAndBackGoesToTheMainScreen() {
        Robolectric.buildActivity(MAA.class).setup();
        Intent shortcut = null;
        for (ShortcutInfo info : app.getSystemService(ShortcutManager.class).getPinnedShortcuts()) {
            if (info.getIntent().getComponent().getClassName().equals(BSTAA.class.getName())) {
                shortcut = info.getIntent();
            }
        }
        assertNotNull(shortcut);
        BSTAA boost = Robolectric.buildActivity(BSTAA.class, shortcut).setup().get();
        boost.onBackPressed();
        assertTrue(boost.isFinishing());
        assertEquals(MAA.class.getName(), shadowOf(boost).getNextStartedActivity().getComponent().getClassName());
    }
}
