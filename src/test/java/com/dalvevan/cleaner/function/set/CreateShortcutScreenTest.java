package com.dalvevan.cleaner.function.set;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.widget.ImageView;

import com.dalvevan.cleaner.boost.BSTAA;
import com.polaris.supercleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * SCCAA, the screen that adds the boost shortcut to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateShortcutScreenTest {

    @Test
    public void addButtonPinsTheBoostShortcutAndIsOffOnceItExists() {
        SCCAA screen = Robolectric.buildActivity(SCCAA.class).setup().get();
        ImageView add = screen.findViewById(R.id.iv_add);
        assertTrue(add.isEnabled());

        add.performClick();
        assertFalse(add.isEnabled());
        List<ShortcutInfo> pinned = RuntimeEnvironment.getApplication()
                .getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals(BSTAA.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());

        SCCAA again = Robolectric.buildActivity(SCCAA.class).setup().get();
        assertFalse(again.findViewById(R.id.iv_add).isEnabled());
    }
}
