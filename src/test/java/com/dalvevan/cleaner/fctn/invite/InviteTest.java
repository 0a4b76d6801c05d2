package com.dalvevan.cleaner.fctn.invite;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dalvevan.cleaner.share.ShareTarget;
import com.dalvevan.cleaner.ui.moretools.MTLAA;
import com.polaris.supercleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Invite friends from the more-tools list: the configured share channels found on the phone, each
 * sending the store link.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.polaris.supercleaner";

    /** Installs an app whose activity takes shared text. */
    private static void installShareApp(String packageName, String activity) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName component = new ComponentName(packageName, activity);
        shadowOf(pm).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(pm).addIntentFilterForActivity(component, filter);
    }

    private static InviteActivity openFromToolsList() {
        MTLAA tools = Robolectric.buildActivity(MTLAA.class).setup().get();
        RecyclerView list = tools.findViewById(R.id.recycler_view);
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            if (tools.getString(R.string.share).equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                row.performClick();
            }
        }
        Intent invite = shadowOf(tools.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(InviteActivity.class, invite).setup().get();
    }

    private static List<String> channels(InviteActivity invite) {
        GridView grid = invite.findViewById(R.id.grid_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((ShareTarget) grid.getAdapter().getItem(i)).getClassName());
        }
        return names;
    }

    /** Taps a channel of the grid and returns what it started. */
    private static Intent tap(InviteActivity invite, String channel) {
        GridView grid = invite.findViewById(R.id.grid_view);
        int position = channels(invite).indexOf(channel);
        grid.performItemClick(grid.getChildAt(position), position, 0);
        return shadowOf(invite.getApplication()).getNextStartedActivity();
    }

    @Test
    public void listsTheInstalledShareAppsInTheConfiguredOrderAndSharesThroughTheTappedOne() {
        installShareApp("com.example.notes", "com.example.notes.ShareActivity");
        installShareApp("com.whatsapp", "com.whatsapp.ContactPicker");

        InviteActivity invite = openFromToolsList();
        // Copy, WhatsApp, Message and More, as configured; the notes app is only among "More".
        assertEquals(Arrays.asList("Copy link", "WhatsApp", "Message", "More"), channels(invite));

        Intent share = tap(invite, "WhatsApp");
        assertEquals(new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker"), share.getComponent());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE_LINK));
    }

    @Test
    public void channelsWithoutTheirAppAreLeftOutAndTheOthersCopyTextOrOpenAChooser() {
        installShareApp("com.example.notes", "com.example.notes.ShareActivity");
        InviteActivity invite = openFromToolsList();
        assertEquals(Arrays.asList("Copy link", "Message", "More"), channels(invite));

        // Copy puts the invite on the clipboard.
        tap(invite, "Copy link");
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains(STORE_LINK));

        // Message writes it to the SMS app.
        Intent sms = tap(invite, "Message");
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains(STORE_LINK));

        // More offers every other app that takes text.
        Intent chooser = tap(invite, "More");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Parcelable[] choices = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(1, choices.length);
        assertEquals("com.example.notes", ((Intent) choices[0]).getComponent().getPackageName());
    }
}
