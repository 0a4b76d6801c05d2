package com.dalvevan.cleaner.ui.moretools;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvevan.cleaner.applock.ALPAA;
import com.dalvevan.cleaner.appmanager.AMAA;
import com.dalvevan.cleaner.boost.BSTAA;
import com.dalvevan.cleaner.fctn.adv.col.CCSAA;
import com.dalvevan.cleaner.fctn.adv.duplicate.NSMPAA;
import com.dalvevan.cleaner.fctn.adv.speedup.GMBSTAA;
import com.dalvevan.cleaner.fctn.clipboard.CBMAA;
import com.dalvevan.cleaner.fctn.dev.DVIAA;
import com.dalvevan.cleaner.fctn.invite.InviteActivity;
import com.dalvevan.cleaner.fctn.junk.JPGAA;
import com.dalvevan.cleaner.fctn.more.MAPPAA;
import com.dalvevan.cleaner.fctn.notification.NTCSAA;
import com.dalvevan.cleaner.fctn.wif.WifiScanActivity;
import com.dalvevan.cleaner.function.advanced.cleanup.SPMAA;
import com.dalvevan.cleaner.function.battery.save.BSAA;
import com.dalvevan.cleaner.function.set.STAA;
import com.polaris.supercleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.EnumMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The more-tools screens: the list (MTLAA) that the main screen opens, and the grid (MTAA).
 */
@RunWith(RobolectricTestRunner.class)
public class MoreToolsTest {

    @Test
    public void everyToolInTheListOpensItsScreenOrDialog() {
        MTLAA tools = Robolectric.buildActivity(MTLAA.class).setup().get();
        Map<ToolType, Class<?>> screens = new EnumMap<>(ToolType.class);
        // No storage permission yet: junk clean asks for it first.
        screens.put(ToolType.JUNK_CLEAN, JPGAA.class);
        screens.put(ToolType.MEMORY_BOOST, BSTAA.class);
        screens.put(ToolType.CPU_COOLER, CCSAA.class);
        screens.put(ToolType.BIG_FILES, SPMAA.class);
        screens.put(ToolType.DUPLICATE_PHOTOS, NSMPAA.class);
        screens.put(ToolType.GAME_BOOSTER, GMBSTAA.class);
        screens.put(ToolType.BATTERY_SAVER, BSAA.class);
        screens.put(ToolType.APP_MANAGER, AMAA.class);
        screens.put(ToolType.APP_LOCKER, ALPAA.class);
        screens.put(ToolType.NOTIFICATION_CLEANER, NTCSAA.class);
        screens.put(ToolType.CLIPBOARD_MANAGER, CBMAA.class);
        screens.put(ToolType.WIFI_SECURITY, WifiScanActivity.class);
        screens.put(ToolType.DEVICE_INFO, DVIAA.class);
        screens.put(ToolType.SETTING, STAA.class);
        screens.put(ToolType.MORE_APPS, MAPPAA.class);
        screens.put(ToolType.SHARE, InviteActivity.class);

        RecyclerView list = tools.findViewById(R.id.recycler_view);
        assertEquals(18, list.getAdapter().getItemCount());
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            View tile = list.findViewHolderForAdapterPosition(position).itemView;
            ToolType type = tools.items.get(position).getType();
            assertEquals(tools.getString(type.getTitleRes()), ((TextView) tile.findViewById(R.id.tv_name)).getText().toString());

            tile.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(tools.getApplication()).getNextStartedActivity();
            if (screens.containsKey(type)) {
                assertNotNull(type.name(), next);
                assertEquals(type.name(), screens.get(type).getName(), next.getComponent().getClassName());
            } else {
                assertNull(type.name(), next);
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertTrue(type.name(), dialog.isShowing());
                if (type == ToolType.FEEDBACK) {
                    assertTrue(dialog instanceof MaterialDialog);
                } else {
                    assertEquals(ToolType.RATE_US, type);
                    assertNotNull(dialog.findViewById(R.id.rate_star));
                }
                dialog.dismiss();
            }
        }
    }

    @Test
    public void everyGridTileOpensItsScreen() {
        MTAA tools = Robolectric.buildActivity(MTAA.class).setup().get();
        Object[][] tiles = {
                {R.id.fl_junk, JPGAA.class},
                {R.id.fl_boost, BSTAA.class},
                {R.id.fl_cpu, CCSAA.class},
                {R.id.fl_battery, BSAA.class},
                {R.id.fl_app_manager, AMAA.class},
                {R.id.fl_app_lock, ALPAA.class},
                {R.id.fl_big_files, SPMAA.class},
                {R.id.fl_notification, NTCSAA.class},
                {R.id.fl_clipboard, CBMAA.class},
                {R.id.fl_wifi, WifiScanActivity.class},
                {R.id.fl_device_info, DVIAA.class},
                {R.id.fl_settings, STAA.class},
                {R.id.fl_duplicate_photos, NSMPAA.class},
        };
        for (Object[] tile : tiles) {
            tools.findViewById((Integer) tile[0]).performClick();
            Intent next = shadowOf(tools).getNextStartedActivity();
            assertNotNull(tools.getResources().getResourceEntryName((Integer) tile[0]), next);
            assertEquals(((Class<?>) tile[1]).getName(), next.getComponent().getClassName());
        }
    }
}
