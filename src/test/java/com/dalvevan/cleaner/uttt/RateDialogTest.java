package com.dalvevan.cleaner.uttt;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvevan.cleaner.ui.main.MAA;
import com.dalvevan.cleaner.uttt.api.ApiClient;
import com.polaris.supercleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.config.RemoteConfigManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rate dialog (CommonUtil.showRateDialog) and the feedback dialog it leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

    private static Intent nextStarted(MAA activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    @Test
    public void fiveStarsOpenTheStorePage() {
        RemoteConfigManager.setRated(false);
        MAA main = Robolectric.buildActivity(MAA.class).setup().get();
        final List<Integer> scores = new ArrayList<>();
        CommonUtil.showRateDialog(main, new CommonUtil.RatingListener() {
            @Override
            public void onRated(int score) {
                scores.add(score);
            }
        }, true);
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.chb_star5).performClick();

        assertFalse(rate.isShowing());
        assertTrue(RemoteConfigManager.isRated());
        assertEquals("[5]", scores.toString());
        Intent store = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
    }

    @Test
    public void fewStarsOpenTheFeedbackDialogWhichSendsTheText() {
        RemoteConfigManager.setRated(false);
        MAA main = Robolectric.buildActivity(MAA.class).setup().get();
        CommonUtil.showRateDialog(main, null, true);
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.chb_star2).performClick();

        assertFalse(rate.isShowing());
        assertTrue(RemoteConfigManager.isRated());
        MaterialDialog feedback = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(feedback.isShowing());
        feedback.getInputEditText().setText("Cleaning takes too long");
        feedback.getActionButton(DialogAction.POSITIVE).performClick();

        assertFalse(feedback.isShowing());
        Intent chooser = nextStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Cleaning takes too long", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(main.getString(R.string.feedback) + " #2", send.getStringExtra(Intent.EXTRA_SUBJECT));

        // Cancel closes the feedback dialog and sends nothing.
        CommonUtil.showFeedbackDialog(main, 0);
        feedback = (MaterialDialog) ShadowDialog.getLatestDialog();
        feedback.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(feedback.isShowing());
        assertNull(nextStarted(main));
    }

    @Test
    public void closeButtonDismissesWithoutRating() {
        RemoteConfigManager.setRated(false);
        MAA main = Robolectric.buildActivity(MAA.class).setup().get();
        CommonUtil.showRateDialog(main, null, true);
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.iv_close).performClick();

        assertFalse(rate.isShowing());
        assertFalse(RemoteConfigManager.isRated());
        assertNull(nextStarted(main));
    }

    @Test
    public void dialogWaitsForItsTurnAndStopsOnceRated() {
        RemoteConfigManager.saveConfig(ApiClient.parseConfig("{\"rating\":2}"));
        RemoteConfigManager.setRated(false);
        MAA main = Robolectric.buildActivity(MAA.class).setup().get();

        // With rating 2, every second request is due.
        boolean first = CommonUtil.showRateDialog(main, null, false);
        boolean second = CommonUtil.showRateDialog(main, null, false);
        assertTrue(first != second);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());

        RemoteConfigManager.setRated(true);
        assertFalse(CommonUtil.showRateDialog(main, null, false));
        assertFalse(CommonUtil.showRateDialog(main, null, false));
        assertSame(shown, ShadowDialog.getLatestDialog());

        // The drawer's "Rate us" asks regardless.
        assertTrue(CommonUtil.showRateDialog(main, null, true));
        assertNotSame(shown, ShadowDialog.getLatestDialog());
    }
}
