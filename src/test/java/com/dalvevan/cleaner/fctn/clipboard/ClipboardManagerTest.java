package com.dalvevan.cleaner.fctn.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvevan.cleaner.service.ACMMSS;
import com.dalvevan.cleaner.ui.moretools.MTAA;
import com.polaris.supercleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The clipboard manager: what is copied while the app's service (ACMMSS) runs shows in CBMAA.
 */
@RunWith(RobolectricTestRunner.class)
public class ClipboardManagerTest {
    private final ClipboardManager clipboard =
            (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);

    private void copy(String text) {
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", text));
    }

    private static String text(CBMAA screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String row(CBMAA screen, int position) {
        return (String) ((ListView) screen.findViewById(R.id.list_view)).getAdapter().getItem(position);
    }

    private static int rows(CBMAA screen) {
        return ((ListView) screen.findViewById(R.id.list_view)).getAdapter().getCount();
    }

    @Test
    public void textCopiedWhileTheServiceRunsShowsNewestFirstAndClears() {
        ServiceController<ACMMSS> service = Robolectric.buildService(ACMMSS.class).create();
        copy("first note");
        copy("second note");
        // Copying a text again moves it to the top rather than listing it twice.
        copy("first note");

        MTAA tools = Robolectric.buildActivity(MTAA.class).setup().get();
        tools.findViewById(R.id.fl_clipboard).performClick();
        CBMAA screen = Robolectric.buildActivity(CBMAA.class, shadowOf(tools).getNextStartedActivity()).setup().get();
        assertEquals("first note", text(screen, R.id.tv_current));
        assertEquals(2, rows(screen));
        assertEquals("first note", row(screen, 0));
        assertEquals("second note", row(screen, 1));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_no_data).getVisibility());

        // Once the service stops, copies are no longer recorded.
        service.destroy();
        copy("third note");
        screen = Robolectric.buildActivity(CBMAA.class).setup().get();
        assertEquals("third note", text(screen, R.id.tv_current));
        assertEquals(2, rows(screen));

        screen.findViewById(R.id.tv_clear).performClick();
        assertEquals(screen.getString(R.string.clipboard_empty), text(screen, R.id.tv_current));
        assertEquals(0, rows(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_no_data).getVisibility());
    }
}
