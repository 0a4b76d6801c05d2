package com.dalvevan.cleaner.uttt;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Play Store's install referrer sorts the install into an audience type.
 */
@RunWith(RobolectricTestRunner.class)
public class IRRRTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private int audienceAfter(String referrer) throws InterruptedException {
        SharedPrefsManager prefs = SharedPrefsManager.getInstance();
        prefs.putInt("com.install.referrer.audiences.type", 0);
        for (int i = 0; i < 100 && prefs.getInt("com.install.referrer.audiences.type", -1) != 0; i++) {
            Thread.sleep(20);
        }
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && prefs.getInt("com.install.referrer.audiences.type", 0) == 0; i++) {
            Thread.sleep(20);
        }
        return prefs.getInt("com.install.referrer.audiences.type", 0);
    }

    @Test
    public void referrerSortsInstallIntoAudience() throws Exception {
        assertEquals(10001, audienceAfter("utm_source%3Dgoogle-play%26utm_medium%3Dorganic"));
        // Organic wins over an ads campaign.
        assertEquals(10001, audienceAfter("utm_source=google-play&utm_medium=organic&campaignid=7&campaigntype=s"));
        assertEquals(10003, audienceAfter("campaignid=7&campaigntype=search"));
        assertEquals(20000, audienceAfter("utm_source=partner"));
    }
}
