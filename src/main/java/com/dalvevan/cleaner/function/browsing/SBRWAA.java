/*
 * Runs the browsing home screen: a search field, entries for fixed sites, an overflow popup menu
 * and a native ad card. Tapping the field slides the search bar up while a dimming overlay fades
 * in. Back, a tap on the overlay, or a submitted search slides it down again; searchExpanded and
 * slideDistance are shared by both directions. Searches and site entries both hand their text to
 * SBRWWAA.start, which decides whether it is an address or a query. The first creation also adds a
 * home screen shortcut, remembered in preferences.
 */
package com.dalvevan.cleaner.function.browsing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.config.AdLayoutConfig;
import com.dalvevan.cleaner.uttt.ClearUtils;
import com.dalvevan.cleaner.uttt.DensityUtils;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.dalvevan.cleaner.uttt.UiUtils;
import com.google.android.ads.nativetemplates.TemplateView;
import com.polaris.supercleaner.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SBRWAA extends BaseActivity implements View.OnClickListener, TextWatcher {

  /**
   * Package-private so that ExitClickListener can dismiss it. It is null only before creation or
   * after releaseResources has dismissed a showing popup.
   */
  PopupWindow popupMenu;

  private View searchBar;
  private EditText searchInput;
  private ImageView safeIcon;
  private View overlay;
  private ImageView moreButton;
  private CardView adCard;
  private TemplateView adTemplate;

  /**
   * Vertical offset in pixels, normally negative, by which the expand animation moves the search
   * bar. Collapse animates back from it, and both overlay alpha listeners divide by it.
   */
  private float slideDistance;
  /**
   * True from the start of an expand until collapseSearch runs. It decides whether back collapses
   * the search or leaves the screen.
   */
  private boolean searchExpanded;

  @Override
  public int getLayoutResId() {
    return R.layout.activity_safe_browsing;
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  @Override
  public void initViews() {
    searchBar = findViewById(R.id.ll_search);
    searchInput = findViewById(R.id.et_search);
    
    searchInput.setOnClickListener(this);
    searchInput.setOnEditorActionListener(new SearchActionListener());
    searchInput.addTextChangedListener(this);

    safeIcon = findViewById(R.id.iv_safe);
    findViewById(R.id.iv_search).setOnClickListener(this);
    overlay = findViewById(R.id.view);
    moreButton = findViewById(R.id.iv_more);
    moreButton.setOnClickListener(this);
    findViewById(R.id.tv_google).setOnClickListener(this);
    findViewById(R.id.tv_facebook).setOnClickListener(this);
    findViewById(R.id.tv_youtube).setOnClickListener(this);
    findViewById(R.id.tv_amazon).setOnClickListener(this);

    adCard = findViewById(R.id.ad_card);
    View adView;
    // Style 1 uses the small layout, style 2 the second medium layout, and 0 or any other value
    // the default medium layout. Each is attached to adCard, and the template is looked up inside
    // it.
    switch (AdLayoutConfig.getNativeAdStyle()) {
      case 1:
        adView = LayoutInflater.from(context).inflate(R.layout.layout_native_ad_small, adCard, true);
        break;
      case 2:
        adView = LayoutInflater.from(context).inflate(R.layout.layout_native_ad_medium_2, adCard, true);
        break;
      case 0:
      default:
        adView = LayoutInflater.from(context).inflate(R.layout.layout_native_ad_medium, adCard, true);
        break;
    }
    adTemplate = adView.findViewById(R.id.native_ad_template);
  }

  @Override
  public void releaseResources() {
    super.releaseResources();
    // Only a showing popup is dismissed and dropped; a hidden one keeps its reference.
    if (popupMenu != null && popupMenu.isShowing()) {
      popupMenu.dismiss();
      popupMenu = null;
    }
    if (adCard != null) {
      adCard.clearAnimation();
    }
    searchInput.removeTextChangedListener(this);
  }

  @Override
  public void onClick(View v) {
    String url;
    switch (v.getId()) {
      case R.id.iv_more:
        if (popupMenu == null) {
          return;
        }
        if (popupMenu.isShowing()) {
          popupMenu.dismiss();
        } else {
          // The drop-down is shifted 156 dp left and 30 dp up from the more button's anchor point.
          popupMenu.showAsDropDown(moreButton, -DensityUtils.dpToPx(context, 156), -DensityUtils.dpToPx(context,
              30));
        }
        break;
      case R.id.et_search:
        // A second tap while expanded does nothing, so the slide never runs twice.
        if (searchExpanded) {
          break;
        }
        // From Lollipop on, the bar stops 8 dp below the status bar; otherwise it stops at the
        // very top. Example: a bar at y = 400 px with a 72 px status bar and 8 dp = 24 px gives
        // -(400 - 72 - 24) = -304.
        slideDistance = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? -(searchBar.getY()
          - DensityUtils.getStatusBarHeight(this) - DensityUtils.dpToPx(this, 8)) : -searchBar.getY() ;
        // A bar already at its target gives 0. Skipping that case keeps searchExpanded false and
        // avoids a division by zero in the alpha listener.
        if (slideDistance != 0) {
          searchExpanded = true;
          ObjectAnimator animator = ObjectAnimator.ofFloat(searchBar, "translationY", 0, slideDistance);
          animator.addListener(new ExpandStartListener());
          animator.addUpdateListener(new AlphaUpdateListener());
          animator.setInterpolator(new LinearInterpolator());
          animator.setDuration(200);
          animator.start();
        }
        break;
      case R.id.iv_search:
        performSearch();
        break;
      case R.id.tv_google:
        url = "https://www.google.com/";
        SBRWWAA.start(this, url);
        break;
      case R.id.tv_facebook:
        url = "http://www.facebook.com/";
        SBRWWAA.start(this, url);
        break;
      case R.id.tv_youtube:
        url = "https://tw.youtube.com/";
        SBRWWAA.start(this, url);
        break;
      case R.id.tv_amazon:
        url = "https://www.amazon.com/";
        SBRWWAA.start(this, url);
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The popup is built once per activity instance; until it exists, the more button returns
    // without doing anything.
    popupMenu = createPopupMenu(this);

    boolean short_created = SharedPrefsManager.getInstance().getBoolean(
        "pref_safe_browsing_shortcut_created", false);
    // The shortcut is added on the first creation only. The stored flag makes later launches skip
    // it.
    if (!short_created) {
      ClearUtils.createSafeBrowsingShortcut(this);
      SharedPrefsManager.getInstance().putBoolean(
          "pref_safe_browsing_shortcut_created", true);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Replays the ad's slide-in each time the screen resumes, but only while the ad card is
    // visible.
    animateAdIn();
  }

  @Override
  public void onBackPressed() {
    // An expanded search absorbs back by collapsing; only a collapsed screen is left.
    if (searchExpanded) {
      collapseSearch();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void afterTextChanged(Editable s) {

  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // The safe icon is shown only while the field is empty and hidden as soon as it holds any
    // text.
    safeIcon.setVisibility(TextUtils.isEmpty(s) ? View.VISIBLE : View.GONE);
  }

  class ExpandStartListener extends AnimatorListenerAdapter {
    @Override
    public void onAnimationStart(Animator animator) {
      super.onAnimationStart(animator);
      // The overlay is made visible at alpha 0 so that the fade starts from transparent rather
      // than from its previous alpha.
      overlay.setVisibility(View.VISIBLE);
      overlay.setAlpha(0f);
    }
  }

  class CollapseEndListener extends AnimatorListenerAdapter {
    @Override
    public void onAnimationEnd(Animator animation) {
      super.onAnimationEnd(animation);
      // The overlay is hidden only after the slide back ends, so the fade-out stays visible.
      overlay.setVisibility(View.GONE);
    }
  }

  class SlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
      final float value = (float) animation.getAnimatedValue();
      // The animated value runs from slideDistance to 0, so alpha runs from 1 to 0. With -304, a
      // value of -152 gives 0.5.
      overlay.setAlpha(value / slideDistance);
    }
  }

  class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
      final float value = (float) animation.getAnimatedValue();
      // The value runs from 0 to slideDistance, so alpha rises from 0 to 1 as the bar moves up.
      overlay.setAlpha(value / slideDistance);
      // A tap on the overlay collapses the search.
      overlay.setOnClickListener(new OverlayClickListener());
    }

    class OverlayClickListener implements View.OnClickListener {
      @Override
      public void onClick(View v) {
        collapseSearch();
      }
    }
  }

  class SearchActionListener implements TextView.OnEditorActionListener {
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        performSearch();
      }
      // Returns true for every editor action, so all of them are consumed, but only the search
      // action starts a search.
      return true;
    }
  }

  private PopupWindow createPopupMenu(Context context) {
    LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    if (inflater == null) {
      // Without an inflater, an empty popup is returned, and it has no menu items.
      return new PopupWindow(new View(this), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    View view = inflater.inflate(R.layout.layout_safebrowsing_main_popup, null);
    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // A transparent background together with outside touch lets a tap outside the popup close it.
    // Focusable lets the popup take key events.
    popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);

    TextView createShortcut = view.findViewById(R.id.tv_shortcut);
    createShortcut.setOnClickListener(new ShortcutClickListener(this, context, popupWindow));

    TextView exit = view.findViewById(R.id.tv_exit);
    exit.setOnClickListener(new ExitClickListener(this, exit));

    return popupWindow;
  }

  private void collapseSearch() {
    UiUtils.hideKeyboard(this, searchInput);
    // searchExpanded is cleared before the slide starts, so a back press during the animation
    // already leaves the screen.
    searchExpanded = false;
    ObjectAnimator animator  = ObjectAnimator.ofFloat(searchBar, "translationY", slideDistance, 0);
    animator.addUpdateListener(new SlideUpdateListener());
    animator.addListener(new CollapseEndListener());
    animator.setInterpolator(new LinearInterpolator());
    animator.setDuration(200);
    animator.start();
  }

  private void performSearch() {
    String text = searchInput.getText().toString();
    // Empty input is ignored. Otherwise the text goes to the web screen, which turns it into an
    // address or a query.
    if (!TextUtils.isEmpty(text)) {
      UiUtils.hideKeyboard(context, searchInput);
      SBRWWAA.start(context, text);
      // Collapse is posted 500 ms later on the current thread's looper rather than run
      // immediately.
      new Handler().postDelayed(new DelayedCollapseTask(), 500);
    }
  }

  class DelayedCollapseTask implements Runnable {
    @Override
    public void run() {
      collapseSearch();
    }
  }

  private void animateAdIn() {
    if (adCard != null && adCard.getVisibility() == View.VISIBLE) {
      Animation animation = AnimationUtils.loadAnimation(this, R.anim.ads_enter_right);
      // Clearing first stops a slide-in still running from an earlier resume, so the new one
      // starts from its beginning.
      adCard.clearAnimation();
      adCard.startAnimation(animation);
    }
  }

}
