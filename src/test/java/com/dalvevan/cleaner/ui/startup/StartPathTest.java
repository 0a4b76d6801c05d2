package com.dalvevan.cleaner.ui.startup;

import android.content.Intent;
import android.os.Looper;

import com.dalvevan.cleaner.ui.main.MAA;
import com.polaris.supercleaner.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.time.Duration;

import app.config.RemoteConfigManager;
import devlight.io.library.ArcProgressStackView;
import server.ConfigServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start path: consent (SPAA), splash with the config request (SAA), main screen (MAA).
 */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    private static int port;

    @BeforeClass
    public static void pointAppAtLocalServer() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("supercleaner.api.url", "http://127.0.0.1:" + port + "/");
    }

    /**
     * Idles the main looper until SAA starts its next screen, giving the network up to 4 s of
     * real time; the 5 s fallback of simulated time never comes due.
     */
    private static Intent waitForNextScreen(SAA splash) throws InterruptedException {
        for (int i = 0; i < 80; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void acceptedConsentLeadsThroughSplashToMainScreen() throws Exception {
        ConfigServer server = new ConfigServer("{\"rating\":7,\"native_style\":2}").start(port);
        try {
            SPAA consent = Robolectric.buildActivity(SPAA.class).setup().get();
            assertFalse(RemoteConfigManager.isPolicyAccepted());
            consent.findViewById(R.id.btn_accept).performClick();
            assertTrue(RemoteConfigManager.isPolicyAccepted());
            Intent toSplash = shadowOf(consent).getNextStartedActivity();
            assertEquals(SAA.class.getName(), toSplash.getComponent().getClassName());

            // A later start skips the consent screen.
            SPAA again = Robolectric.buildActivity(SPAA.class).setup().get();
            assertEquals(SAA.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

            SAA splash = Robolectric.buildActivity(SAA.class, toSplash).setup().get();
            Intent toMain = waitForNextScreen(splash);
            assertNotNull("the config reply moves the splash on", toMain);
            assertEquals(MAA.class.getName(), toMain.getComponent().getClassName());
            assertEquals(7, RemoteConfigManager.getConfig().getRatingInterval());

            MAA main = Robolectric.buildActivity(MAA.class, toMain).setup().get();
            ArcProgressStackView arcs = main.findViewById(R.id.arcProgressStackView);
            assertTrue(arcs.getModels().size() >= 3);
        } finally {
            server.stop();
        }
    }

    @Test
    public void splashFallsBackToMainScreenAfterFiveSecondsWithoutReply() throws Exception {
        // A server that takes the connection and never answers.
        try (ServerSocket silent = new ServerSocket(port)) {
            SAA splash = Robolectric.buildActivity(SAA.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
            assertNull(shadowOf(splash).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent toMain = shadowOf(splash).getNextStartedActivity();
            assertEquals(MAA.class.getName(), toMain.getComponent().getClassName());
        }
    }

    @Test
    public void splashReachesMainScreenWhenTheConfigServerIsDown() throws Exception {
        SAA splash = Robolectric.buildActivity(SAA.class).setup().get();
        Intent toMain = waitForNextScreen(splash);
        assertNotNull("a failed request moves the splash on", toMain);
        assertEquals(MAA.class.getName(), toMain.getComponent().getClassName());
    }
}
