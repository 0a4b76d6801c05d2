package com.dalvevan.cleaner.ui.main;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvevan.cleaner.applock.ALPAA;
import com.dalvevan.cleaner.config.AdLayoutConfig;
import com.dalvevan.cleaner.fctn.adv.duplicate.NSMPAA;
import com.dalvevan.cleaner.fctn.clipboard.CBMAA;
import com.dalvevan.cleaner.fctn.dev.DVIAA;
import com.dalvevan.cleaner.fctn.invite.InviteActivity;
import com.dalvevan.cleaner.fctn.more.MAPPAA;
import com.dalvevan.cleaner.fctn.notification.NTCSAA;
import com.dalvevan.cleaner.fctn.wif.WifiScanActivity;
import com.dalvevan.cleaner.function.battery.save.BSAA;
import com.dalvevan.cleaner.function.set.STAA;
import com.dalvevan.cleaner.uttt.api.ApiClient;
import com.polaris.supercleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.EnumMap;
import java.util.Map;

import app.config.RemoteConfigManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's left drawer: each row, tapped as a user taps it, does what MAA.onItemClick says.
 */
@RunWith(RobolectricTestRunner.class)
public class MainDrawerTest {

    @Test
    public void everyDrawerRowOpensItsScreenOrDialog() {
        // A stored config with an app to offer adds the "More apps" row.
        RemoteConfigManager.saveConfig(ApiClient.parseConfig(
                "{\"more_apps\":[{\"title\":\"Sample App\",\"package\":\"com.example.sample\"}]}"));
        AdLayoutConfig.init();
        MAA main = Robolectric.buildActivity(MAA.class).setup().get();
        DrawerLayout drawer = main.findViewById(R.id.draw_layout);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        MainDrawerAdapter adapter = (MainDrawerAdapter) list.getAdapter();

        Map<MainMenuItem, Class<?>> screens = new EnumMap<>(MainMenuItem.class);
        screens.put(MainMenuItem.DUPLICATE_PHOTOS, NSMPAA.class);
        screens.put(MainMenuItem.BATTERY_SAVER, BSAA.class);
        screens.put(MainMenuItem.APP_LOCKER, ALPAA.class);
        // The notification listener is not enabled, so its set-up screen opens.
        screens.put(MainMenuItem.NOTIFICATION_CLEANER, NTCSAA.class);
        screens.put(MainMenuItem.CLIPBOARD_MANAGER, CBMAA.class);
        screens.put(MainMenuItem.WIFI_SECURITY, WifiScanActivity.class);
        screens.put(MainMenuItem.DEVICE_INFO, DVIAA.class);
        screens.put(MainMenuItem.SETTING, STAA.class);
        screens.put(MainMenuItem.MORE_APPS, MAPPAA.class);
        screens.put(MainMenuItem.SHARE, InviteActivity.class);
        assertEquals(12, adapter.getItemCount());

        for (int position = 0; position < adapter.getItemCount(); position++) {
            main.findViewById(R.id.iv_menu).performClick();
            MainScreenTest.settle(main);
            assertTrue(drawer.isDrawerOpen(Gravity.START));
            list.scrollToPosition(position);
            MainScreenTest.settle(main);
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            MainMenuItem type = adapter.items.get(position).getType();
            assertEquals(main.getString(type.getTitleRes()), ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
            assertEquals(type == MainMenuItem.MORE_APPS ? View.VISIBLE : View.INVISIBLE,
                    row.findViewById(R.id.iv_red_dot).getVisibility());

            row.performClick();
            MainScreenTest.settle(main);
            assertFalse(type.name(), drawer.isDrawerOpen(Gravity.START));
            Intent next = shadowOf(main).getNextStartedActivity();
            if (screens.containsKey(type)) {
                assertNotNull(type.name(), next);
                assertEquals(type.name(), screens.get(type).getName(), next.getComponent().getClassName());
            } else {
                assertNull(type.name(), next);
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertTrue(type.name(), dialog.isShowing());
                if (type == MainMenuItem.FEEDBACK) {
                    assertTrue(dialog instanceof MaterialDialog);
                } else {
                    assertEquals(MainMenuItem.RATE_US, type);
                    assertNotNull(dialog.findViewById(R.id.rate_star));
                }
                dialog.dismiss();
            }
        }
    }
}
