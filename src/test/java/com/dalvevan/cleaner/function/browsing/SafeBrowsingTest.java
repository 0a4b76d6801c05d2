package com.dalvevan.cleaner.function.browsing;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvevan.cleaner.lockscreen.LockScreenActivity;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.polaris.supercleaner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import static com.dalvevan.cleaner.ui.main.MainScreenTest.assertInWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Safe browsing, reached from the lock screen's button and the home-screen shortcut: the home's
 * search bar, the in-app browser (the URL it is asked to load) and the result after leaving it.
 */
@RunWith(RobolectricTestRunner.class)
public class SafeBrowsingTest {
    private static final String SEARCH = "https://www.google.com/search?q=";
    private final Application app = RuntimeEnvironment.getApplication();

    /** SharedPrefsManager keeps the first test's application; each test starts with its own. */
    @Before
    public void freshPreferences() {
        ReflectionHelpers.setStaticField(SharedPrefsManager.class, "instance", null);
    }

    private Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the lock screen's safe-browsing button and returns the screen it starts. */
    private Intent fromLockScreen() {
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        lock.findViewById(R.id.iv_safebrowsing).performClick();
        return nextStarted();
    }

    /** The safe-browsing home, opened once so it pins its home-screen shortcut, then from it. */
    private SBRWAA homeFromShortcut() {
        open(SBRWAA.class, new Intent(app, SBRWAA.class));
        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        return open(SBRWAA.class, pinned.get(0).getIntent());
    }

    /** Types into the field and presses the keyboard's search key; returns the screen started. */
    private Intent search(EditText field, String text) {
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return nextStarted();
    }

    private static String loaded(SBRWWAA browser) {
        return shadowOf((WebView) browser.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void queryTypedOnTheHomeOpensTheBrowserOnItsSearchUrl() throws Exception {
        SBRWSAA intro = open(SBRWSAA.class, fromLockScreen());
        assertInWindow(intro.findViewById(R.id.tv_start));
        intro.findViewById(R.id.tv_start).performClick();
        assertTrue(intro.isFinishing());
        SBRWAA home = open(SBRWAA.class, nextStarted());
        // Tapping the field slides the bar up over a dimmed page, which goes once the search runs.
        EditText field = home.findViewById(R.id.et_search);
        for (int id : new int[] {R.id.et_search, R.id.iv_search, R.id.iv_safe}) {
            assertInWindow(home.findViewById(id));
        }
        assertEquals(View.GONE, home.findViewById(R.id.view).getVisibility());
        field.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, home.findViewById(R.id.view).getVisibility());

        SBRWWAA browser = open(SBRWWAA.class, search(field, "cute cats"));
        assertEquals(SEARCH + "cute cats", loaded(browser));
        assertEquals(SEARCH + "cute cats", text(browser, R.id.tv_search));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, home.findViewById(R.id.view).getVisibility());

        // Once Start was tapped the lock screen's button opens the home straight away.
        for (int i = 0; i < 100 && !SharedPrefsManager.getInstance().getBoolean("boolean_safe_browsing_START_clicked", false); i++) {
            Thread.sleep(20);
        }
        assertEquals(SBRWAA.class.getName(), fromLockScreen().getComponent().getClassName());
    }

    @Test
    public void addressTypedOnTheHomeOrInTheBrowserOpensThatAddress() {
        SBRWAA home = homeFromShortcut();
        EditText field = home.findViewById(R.id.et_search);
        SBRWWAA browser = open(SBRWWAA.class, search(field, "example.com"));
        assertEquals("http://example.com", loaded(browser));

        // The browser's search panel starts with the current address and loads the new one.
        browser.findViewById(R.id.tv_search).performClick();
        EditText panelField = browser.findViewById(R.id.et_search);
        assertEquals("http://example.com", panelField.getText().toString());
        Intent next = search(panelField, "https://example.org/news?id=7");
        assertEquals(View.GONE, ((View) panelField.getParent()).getVisibility());
        browser.onNewIntent(next);
        assertEquals("https://example.org/news?id=7", loaded(browser));
    }

    @Test
    public void signsInAQueryAreSentEncoded() {
        SBRWAA home = homeFromShortcut();
        SBRWWAA browser = open(SBRWWAA.class, search((EditText) home.findViewById(R.id.et_search), "c++ & c#"));
        assertEquals(SEARCH + "c%2B%2B %26 c%23", loaded(browser));
    }

    @Test
    public void emptyQueryOpensNothingAndClosesTheBrowsersSearchPanel() {
        SBRWAA home = homeFromShortcut();
        home.findViewById(R.id.et_search).performClick();
        ((EditText) home.findViewById(R.id.et_search)).setText("");
        home.findViewById(R.id.iv_search).performClick();
        assertNull(nextStarted());
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_safe).getVisibility());

        SBRWWAA browser = open(SBRWWAA.class, search((EditText) home.findViewById(R.id.et_search), "news"));
        browser.findViewById(R.id.tv_search).performClick();
        ((EditText) browser.findViewById(R.id.et_search)).setText("");
        assertEquals(app.getString(R.string.safe_browsing_cancel), text(browser, R.id.tv_action));
        browser.findViewById(R.id.tv_action).performClick();
        assertNull(nextStarted());
        assertEquals(View.GONE, ((View) browser.findViewById(R.id.et_search).getParent()).getVisibility());
        assertEquals(SEARCH + "news", loaded(browser));
    }

    @Test
    public void closingTheBrowserClearsItsDataAndShowsTheResult() {
        SBRWAA home = homeFromShortcut();
        SBRWWAA browser = open(SBRWWAA.class, search((EditText) home.findViewById(R.id.et_search), "weather"));
        WebView web = browser.findViewById(R.id.web_view);
        CookieManager.getInstance().setCookie("https://www.google.com", "visited=1");
        assertTrue(CookieManager.getInstance().hasCookies());

        browser.findViewById(R.id.iv_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertInWindow(browser.popupMenu.getContentView().findViewById(R.id.tv_exit));
        browser.popupMenu.getContentView().findViewById(R.id.tv_exit).performClick();
        assertTrue(browser.isFinishing());
        assertFalse(CookieManager.getInstance().hasCookies());
        assertTrue(shadowOf(web).wasClearCacheCalled());
        assertTrue(shadowOf(web).wasClearHistoryCalled());

        SBRWRAA result = open(SBRWRAA.class, nextStarted());
        assertEquals(View.VISIBLE, result.findViewById(R.id.result_view).getVisibility());
        assertEquals(app.getString(R.string.safe_browsing_cleaned), text(result, R.id.tv_status));
        assertEquals(app.getString(R.string.safe_browsing_history_cleared), text(result, R.id.tv_des2));
    }

    @Test
    public void backHidesThePanelThenGoesBackAndPagesShowTheirAddressAndProgress() {
        SBRWAA home = homeFromShortcut();
        SBRWWAA browser = open(SBRWWAA.class, search((EditText) home.findViewById(R.id.et_search), "example.net"));
        WebView web = browser.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(web);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // A page that starts loading shows its address; the bar follows the progress.
        shadow.getWebViewClient().onPageStarted(web, "http://example.net/page2", null);
        assertEquals("http://example.net/page2", text(browser, R.id.tv_search));
        ProgressBar progress = browser.findViewById(R.id.progress_bar);
        shadow.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        browser.findViewById(R.id.tv_search).performClick();
        assertTrue(browser.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(View.GONE, ((View) browser.findViewById(R.id.et_search).getParent()).getVisibility());

        shadow.setCanGoBack(true);
        assertTrue(browser.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadow.getGoBackInvocations());
        assertEquals("http://example.net", text(browser, R.id.tv_search));
    }
}
