package com.dalvevan.cleaner.fctn.abt;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.polaris.supercleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The about screen and the privacy policy and terms pages.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutScreensTest {

    @Test
    public void aboutShowsTheVersionSharesTheAppAndGoesBack() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("1.3.5", ((android.widget.TextView) about.findViewById(R.id.tv_version)).getText().toString());

        about.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.polaris.supercleaner"));

        about.findViewById(R.id.layout_back).performClick();
        assertTrue(about.isFinishing());
    }

    /** Checks the page the screen loads is an asset that exists, and that loading ends the animation. */
    private static void checkPage(WebView webView, View loading, String title) throws Exception {
        ShadowWebView shadow = shadowOf(webView);
        String url = shadow.getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/"));
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets()
                .open(url.substring("file:///android_asset/".length()))) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains(title));
        }
        shadow.getWebViewClient().onPageFinished(webView, url);
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void privacyPolicyAndTermsLoadTheirLocalPages() throws Exception {
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        checkPage(privacy.findViewById(R.id.web_view), privacy.loadingView, "Privacy Policy");

        TermsOfServiceActivity terms = Robolectric.buildActivity(TermsOfServiceActivity.class).setup().get();
        checkPage(terms.webView, terms.loadingView, "Terms of Service");
    }
}
