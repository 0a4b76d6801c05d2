package com.dalvevan.cleaner.fctn.more;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalvevan.cleaner.config.AdLayoutConfig;
import com.dalvevan.cleaner.uttt.api.ApiClient;
import com.polaris.supercleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config.RemoteConfigManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "more apps" screen lists the stored config's apps and opens their store page.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    @Test
    public void listsTheConfiguredAppsInOrderAndOpensTheirStorePage() {
        // The app itself is installed, so it is left out; the rest are sorted by "order".
        RemoteConfigManager.saveConfig(ApiClient.parseConfig("{\"more_apps\":["
                + "{\"title\":\"Second\",\"message\":\"Two\",\"package\":\"com.example.second\",\"order\":2},"
                + "{\"title\":\"Self\",\"package\":\"com.polaris.supercleaner\",\"order\":0},"
                + "{\"title\":\"First\",\"message\":\"One\",\"package\":\"com.example.first\",\"order\":1}]}"));
        AdLayoutConfig.init();
        MAPPAA screen = Robolectric.buildActivity(MAPPAA.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("First", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("One", ((TextView) first.findViewById(R.id.tv_desc)).getText().toString());
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Second", ((TextView) second.findViewById(R.id.tv_name)).getText().toString());

        second.findViewById(R.id.tv_btn).performClick();
        Intent store = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertNotNull(store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.second", store.getDataString());
    }
}
