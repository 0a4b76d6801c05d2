/*
 * Shows a web page in a WebView for text handed over by SBRWAA.start, turning plain text into
 * either an address or a search query. The address bar text opens a lazily inflated search view,
 * refresh reloads the page, and the overflow popup offers shortcut and exit items. Back first
 * hides the search view, then walks the page history, then leaves. Every finish clears cookies,
 * cache and history and opens the result screen.
 */
package com.dalvevan.cleaner.function.browsing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.fctn.brw.view.SafeBrowsingSearchView;
import com.dalvevan.cleaner.google.ads.InterstitialManager;
import com.dalvevan.cleaner.uttt.DensityUtils;
import com.dalvevan.cleaner.uttt.StringUtils;
import com.polaris.supercleaner.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SBRWWAA extends BaseActivity implements View.OnClickListener {
  ProgressBar progressBar;
  PopupWindow popupMenu;
  TextView searchButton;

  private ImageView moreButton;
  private WebView webView;
  private SafeBrowsingSearchView searchView;

  /**
   * The address first loaded from the intent. Refresh reloads the page currently shown, not
   * this address.
   */
  String currentUrl;
  /**
   * Address bar text for the first load. Going back in history puts this text back in the bar,
   * even when earlier pages had other addresses.
   */
  String originalQuery;

  @Override
  public int getLayoutResId() {
    return R.layout.activity_safe_browsing_web;
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  @Override
  public void initViews() {
    searchButton = findViewById(R.id.tv_search);
    searchButton.setOnClickListener(this);
    moreButton = findViewById(R.id.iv_more);
    moreButton.setOnClickListener(this);
    progressBar = findViewById(R.id.progress_bar);
    webView = findViewById(R.id.web_view);
    ImageView refresh = findViewById(R.id.iv_refresh);
    refresh.setColorFilter(getResources().getColor(R.color.safe_browsing_bg));
    refresh.setOnClickListener(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    loadUrlFromIntent(this.getIntent());
    popupMenu = createPopupMenu(this);
    InterstitialManager.showInterstitial(this, 0, false, null);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (webView != null) {
      // Forwarding resume and pause lets the WebView pause and resume its own work along with the
      // activity.
      webView.onResume();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (webView != null) {
      webView.onPause();
    }
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Replacing the stored intent keeps getIntent in line with the address now being loaded.
    setIntent(intent);
    loadUrlFromIntent(intent);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // An open search view takes the back press first and is only hidden.
      if (searchView != null && searchView.getVisibility() == View.VISIBLE) {
        searchView.setVisibility(View.GONE);
        return true;
      }
      else if (webView.canGoBack()) {
        searchButton.setText(originalQuery);
        webView.goBack();
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void finish() {
    super.finish();
    clearBrowserData();
    openActivity(SBRWRAA.class);
  }

  @Override
  public void onDestroy() {
    if (popupMenu != null && popupMenu.isShowing()) {
      popupMenu.dismiss();
      popupMenu = null;
    }
    if (webView != null) {
      webView.removeAllViews();
      webView.destroy();
    }
    super.onDestroy();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_more:
        if (popupMenu == null) {
          return;
        }
        if (popupMenu.isShowing()) {
          popupMenu.dismiss();
        } else {
          // Same offsets as the home screen popup: 156 dp left and 30 dp up from the more button's
          // anchor point.
          popupMenu.showAsDropDown(moreButton, -DensityUtils.dpToPx(context, 156), -DensityUtils.dpToPx(context, 30));
        }
        break;
      case R.id.iv_refresh:
        webView.reload();
        break;
      case R.id.tv_search:
        showSearchView();
        break;
    }
  }

  /**
   * Puts the text in the "extra_query_text" extra. A context that is not an activity has no task
   * to join, so FLAG_ACTIVITY_NEW_TASK is added before starting.
   */
  public static void start(Context context, String url) {
    Intent intent = new Intent(context, SBRWWAA.class);
    intent.putExtra("extra_query_text", url);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  private PopupWindow createPopupMenu(Context context) {
    LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    if (inflater == null) {
      return new PopupWindow(new View(this), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    View view = inflater.inflate(R.layout.layout_safebrowsing_main_popup, null);
    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);

    TextView createShortcut = view.findViewById(R.id.tv_shortcut);
    createShortcut.setOnClickListener(new CreateShortcutListener(this, context));
    TextView exit = view.findViewById(R.id.tv_exit);
    exit.setOnClickListener(new ClearHistoryListener(this, exit));

    return popupWindow;
  }

  private void loadUrlFromIntent(Intent intent) {
    if (intent == null) {
      return;
    }
    String url = intent.getStringExtra("extra_query_text");
    if (!StringUtils.isUrl(url)) {
      // Input that looks like a domain is opened directly, anything else becomes a search query
      StringBuilder sb = new StringBuilder();
      if (url != null && (url.toLowerCase().contains(".com") || url.toLowerCase().contains(".cn")
          || url.toLowerCase().contains(".org") || url.toLowerCase().contains(".net")
          || url.toLowerCase().endsWith(".edu") || url.toLowerCase().contains("www."))) {
        sb.append("http://");
      } else {
        sb.append("https://www.google.com/search?q=");
        url = Uri.encode(url, " ");
      }
      sb.append(url);
      url = sb.toString();
    }

    currentUrl = url;
    originalQuery = currentUrl;
    searchButton.setText(url);
    final WebSettings settings = webView.getSettings();
    // JavaScript is on and the cache is bypassed, so each load fetches fresh content. Both clients
    // are replaced on every load.
    settings.setJavaScriptEnabled(true);
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    webView.setWebViewClient(new SafeBrowsingWebClient(this));
    webView.setWebChromeClient(new ProgressChromeClient(this));
    webView.loadUrl(url);
  }

  private void clearBrowserData() {
    // CookieSyncManager is created first because older platform versions need it before
    // CookieManager is used.
    CookieSyncManager.createInstance(this);
    CookieManager.getInstance().removeAllCookie();
    webView.clearCache(true);
    webView.clearHistory();
  }

  private void showSearchView() {
    // A ViewStub can be inflated only once, so the inflated view is kept and reused. Each opening
    // prefills it with the address bar text.
    if (searchView == null) {
      ViewStub viewStub = ((ViewStub) findViewById(R.id.stub_search_view));
      searchView = (SafeBrowsingSearchView) viewStub.inflate();
    }
    searchView.setText(searchButton.getText().toString());
    searchView.setVisibility(View.VISIBLE);
  }
}
