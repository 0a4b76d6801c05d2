/*
 * Shows the lock screen over a protected app, whose package name and back-button action come from
 * the intent extras. The stored lock type decides whether the pattern view or the PIN view is
 * shown. Pattern input is checked by PatternUnlockListener through PatternChecker and PIN input by
 * PinUnlockListener through PinCodeUtil. Both lead to onUnlockSuccess or onUnlockFailed. On
 * success the unlock time and package are saved to shared preferences and broadcast, the package
 * is marked unlocked in AppLockDao, and the screen finishes. A popup menu lets the user toggle
 * whether pattern lines are drawn, and onRelease tears down listeners, the popup, the camera and
 * the receiver.
 */
package com.dalvevan.cleaner.applock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.config.AdLayoutConfig;
import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.db.AppLockDao;
import com.dalvevan.cleaner.fctn.alk.applock.AppLockManager;
import com.dalvevan.cleaner.fctn.alk.applock.PinCodeUtil;
import com.dalvevan.cleaner.fctn.applock.view.PINLockerView;
import com.dalvevan.cleaner.fctn.applock.view.SnapSurfaceView;
import com.dalvevan.cleaner.uttt.AppUtil;
import com.dalvevan.cleaner.uttt.CommonUtil;
import com.dalvevan.cleaner.uttt.DensityUtils;
import com.dalvevan.cleaner.uttt.EventLogger;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.dalvevan.cleaner.view.patternlock.PatternLockView;
import com.dalvevan.cleaner.view.patternlock.checker.PatternChecker;
import com.dalvevan.cleaner.view.patternlock.listener.PatternListener;
import com.google.android.ads.nativetemplates.TemplateView;
import com.polaris.supercleaner.R;

import app.util.log.Logger;
import com.dalvevan.cleaner.uttt.ToastUtils;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class GULAA extends BaseActivity implements View.OnClickListener {

  PatternLockView patternView;
  private PINLockerView pinView;
  private PatternChecker patternChecker;

  RelativeLayout rootLayout;
  private ImageView iconView; // 应用图标
  private TextView appNameText;
  private View topView;
  private ImageView moreButton;
  private ImageView backgroundView;
  private PopupWindow popupWindow;
  private int popupWidth;

  SnapSurfaceView surfaceView;

  /**
   * Read from the "lock_package_name" extra. It drives the icon lookup, the title and every unlock
   * record.
   */
  String packageName; // 应用包名
  private String lockAction;
  private PackageManager packageManager;
  private BroadcastReceiver screenOffReceiver;
  private CardView adCard;

  private TemplateView adTemplate;
  private PatternListener patternListener = new PatternUnlockListener();
  private AppLockDao appLockRecorder;

  private PINLockerView.OnPINLockerListener pinListener = new PinUnlockListener();

  int failCount = 0;

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  @Override
  public void onBackPressed() {
    // Back never simply closes the screen. It either goes to the home screen or opens the main
    // screen and finishes, and does nothing for any other lockAction.
    if (lockAction.equals("lock_action_go_home")) {
      CommonUtil.goToHomeAndFinish(this);
    } else if (lockAction.equals("lock_action_go_main")) {
      CommonUtil.openMainAndFinish(this);
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id==R.id.iv_more) {
      if (popupWindow!=null) {
        if (popupWindow.isShowing()) {
          popupWindow.dismiss();
        } else {
          // showAsDropDown aligns the popup's left edge with the button. Shifting left by the
          // popup width minus 20 dp puts its right edge 20 dp past the button's left. For example,
          // a 300 px popup at density 3 gives an offset of -(300 - 60) = -240 px.
          popupWindow.showAsDropDown(moreButton, -(popupWidth- DensityUtils.dpToPx(this, 20.0F)), 0);
        }
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // initData must run first because it sets packageName, and it also uses iconView and
    // patternView, so the views must already be found.
    initData();

    String tipString;

    String appName = AppUtil.getAppLabel(this, packageName);
    // Falls back to a generic lock title when the package has no readable label.
    if (TextUtils.isEmpty(appName)) {
      tipString = getResources().getString(R.string.lock_name);
    } else {

      tipString = appName;
    }

    appNameText.setText(tipString);

    loadAds();

    registerScreenOffReceiver();

    EventLogger.logEvent2(this, "applocker_unlock_show");
  }

  @Override
  public void onResume() {
    super.onResume();

    // Despite its name, hideAdCard replays the ads_enter_right animation on a visible ad card each
    // time the screen resumes.
    hideAdCard();
  }

  @Override
  public void onRelease() {
    super.onRelease();

    // Cleanup mirrors setup: it detaches the pattern listener, stops the ad animation, dismisses
    // the popup, releases the camera and unregisters the receiver.
    patternView.removePatternLockListener(patternListener);
    stopAds();

    if (adCard!=null) {
      adCard.clearAnimation();
    }

    if (popupWindow!=null && popupWindow.isShowing()) {
      popupWindow.dismiss();
    }

    if (surfaceView!=null) {
      surfaceView.releaseCamera();
    }
    unregisterScreenOffReceiver();
  }

  @Override
  public void initViews() {
    rootLayout = findViewById(R.id.unlock_layout);

    patternView = findViewById(R.id.unlock_lock_view);
    // Stealth mode is the inverse of the stored setting, so lines are drawn only when
    // isPatternLineVisible is true.
    patternView.setInStealthMode(!AppLockManager.isPatternLineVisible(this));
    iconView = findViewById(R.id.iv_icon);
    moreButton = findViewById(R.id.iv_more);
    moreButton.setOnClickListener(this);
    backgroundView = findViewById(R.id.iv_bg);
    appNameText = findViewById(R.id.tv_app);
    topView = findViewById(R.id.fl_top);
    popupWindow = createPopupMenu(this);

    adCard = findViewById(R.id.ad_card);
    View adView;
    switch (AdLayoutConfig.getAdStyle()) {
      default:
      case 0:
        // With attachToRoot true, inflate returns adCard itself, so the findViewById below
        // searches the card that now holds the chosen layout. Any unknown style falls through to
        // the medium layout.
        adView = LayoutInflater.from(context).inflate(R.layout.layout_native_ad_medium, adCard, true);
        break;
      case 1:
        adView = LayoutInflater.from(context).inflate(R.layout.layout_native_ad_small, adCard, true);
        break;
      case 2:
        adView = LayoutInflater.from(context).inflate(R.layout.layout_native_ad_medium_2, adCard, true);
        break;
    }
    adTemplate = adView.findViewById(R.id.native_ad_template);

    pinView = findViewById(R.id.pin_locker_view);
    pinView.setOnPINLockerListener(pinListener);

    LockMode pinMode = AppLockManager.getLockType(this);

    // The more button is shown only in pattern mode, since its menu only toggles pattern line
    // visibility.
    if (pinMode == LockMode.GESTURE) {
      pinView.setVisibility(View.GONE);
      patternView.setVisibility(View.VISIBLE);
      moreButton.setVisibility(View.VISIBLE);
    } else if (pinMode == LockMode.PINS_CODE) {
      pinView.setVisibility(View.VISIBLE);
      patternView.setVisibility(View.GONE);
      moreButton.setVisibility(View.GONE);
    }

    surfaceView = findViewById(R.id.surface_view);
    surfaceView.setOnPhotoTakenListener(new PhotoTakenListener());
  }

  private PopupWindow createPopupMenu(Context context) {

    // If no inflater is available, an empty popup is returned and popupWidth stays 0, so onClick
    // uses an offset of +20 dp.
    LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(LAYOUT_INFLATER_SERVICE);
    if (inflater == null) {
      return new PopupWindow(new View(this),
          ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    View contentView = inflater.inflate(R.layout.layout_app_unlock_popup, null);
    // Measuring with 0, 0 (UNSPECIFIED in both directions) gives the content's natural width,
    // which is stored for the offset in onClick.
    contentView.measure(0, 0);

    popupWidth = contentView.getMeasuredWidth();

    contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // A transparent background drawable is set together with outside-touchable so that a tap
    // outside dismisses the popup.
    popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);

    TextView switchStatus = contentView.findViewById(R.id.switch_status);

    boolean patternLineVisible = AppLockManager.isPatternLineVisible(MAPP.getAppContext());
    // The label offers the opposite of the current state: "invisible patterns" while lines are
    // visible, and the reverse.
    switchStatus.setText(patternLineVisible ? R.string.invisible_patterns : R.string.visible_patterns);

    switchStatus.setOnClickListener(new StealthModeClickListener(this, popupWindow, switchStatus));

    return popupWindow;
  }

  private void loadAppInfo() {
    try {
      ApplicationInfo info = packageManager
          .getApplicationInfo(packageName,
              PackageManager.GET_UNINSTALLED_PACKAGES);
      if (info!=null) {
        Drawable icon = packageManager.getApplicationIcon(info);
        packageManager.getApplicationLabel(info).toString();

        iconView.setImageDrawable(icon);
        rootLayout.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this));
      }
    } catch (PackageManager.NameNotFoundException e) {
      Logger.logError(e);
    }
  }

  /**
   * Records the unlock, notifies the lock service and closes the lock screen.
   */
  private void onUnlockSuccess() {

    // These preference values and the broadcast extras carry the same unlock time and package.
    // Each takes its own currentTimeMillis reading, so the times can differ by a few milliseconds.
    SharedPrefsManager.getInstance().putLong("lock_curr_milliseconds", System.currentTimeMillis());
    SharedPrefsManager.getInstance().putString("last_load_package_name", packageName);

    Intent i = new Intent("UNLOCK_ACTION");
    i.putExtra("LOCK_SERVICE_LAST_TIME", System.currentTimeMillis());
    i.putExtra("LOCK_SERVICE_LAST_APP", packageName);
    sendBroadcast(i);

    // Marks this package as unlocked in the lock database.
    appLockRecorder.setUnlocked(packageName, true);

    // The relock-after-screen-off toast is skipped when the unlocked package is the one hard-coded
    // here, which has the same name as this app's resource package.
    if (!"com.polaris.supercleaner".equals(packageName) && AppLockManager.getRelockType(context) == LockTrigger.AFTER_SCREEN_OFF) {

      ToastUtils.showToast(context, R.string.msg_relock_after_screen_closed, true);
    }

    finish();
  }

  private void onUnlockFailed() {

    // Every wrong pattern or PIN schedules CameraCheckRunnable 300 ms later.
    new Handler().postDelayed(new CameraCheckRunnable(this), 300);
  }

  private void registerScreenOffReceiver() {
    if (screenOffReceiver==null) {
      screenOffReceiver = new ScreenOffReceiver(this);
      IntentFilter filter = new IntentFilter();
      // Despite the receiver's name, it listens for CLOSE_SYSTEM_DIALOGS, which the system sends
      // for example when Home or Recents is pressed. The null check keeps it from being registered
      // twice.
      filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
      registerReceiver(screenOffReceiver, filter);
    }
  }

  private void hideAdCard() {
    if (adCard!=null && adCard.getVisibility()==View.VISIBLE) {
      Animation anim = AnimationUtils.loadAnimation(this, R.anim.ads_enter_right);
      adCard.clearAnimation();
      adCard.startAnimation(anim);
    }
  }

  private void unregisterScreenOffReceiver() {
    if (screenOffReceiver!=null) {
      // The field is not cleared afterwards, so a later register call would see it as non-null and
      // skip registering.
      unregisterReceiver(screenOffReceiver);
    }
  }

  public void initData() {

    Intent intent = getIntent();
    // getStringExtra returns null when an extra is missing.
    packageName = intent.getStringExtra("lock_package_name");
    lockAction = intent.getStringExtra("lock_action");

    packageManager = this.getPackageManager();
    appLockRecorder = new AppLockDao(this);
    loadAppInfo();
    // Hooks the pattern view to PatternUnlockListener; patternChecker must exist before any
    // pattern completes.
    initPatternLock();
  }

  private void initPatternLock() {
    patternChecker = new PatternChecker(this);
    patternView.addPatternLockListener(patternListener);
    patternView.setTactileFeedbackEnabled(false);
  }

  private void loadAds() {
  }

  private void stopAds() {
  }

  class ResetPatternTask implements Runnable {

    @Override
    public void run() {
      patternView.clearPattern();
    }
  }

  private Runnable resetRunnable = new ResetPatternTask();

  @Override
  public int getLayoutId() {
    return R.layout.activity_gesture_unlock;
  }

  class PatternUnlockListener implements PatternListener {

    @Override
    public void onComplete(List<PatternLockView.Dot> dots) {

      // Compares the drawn dots with the pattern stored at setup. Success sets view mode 0 and
      // unlocks; failure sets mode 2 and schedules a clear.
      if (patternChecker.checkPattern(patternView, dots)) {

        patternView.setViewMode(0);
        onUnlockSuccess();
      } else {
        patternView.setViewMode(2);
        // Pending clears are not removed first, so quick repeated failures can each queue their
        // own clear 300 ms later.
        patternView.postDelayed(resetRunnable, 300);
        onUnlockFailed();
      }
    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onCleared() {

    }

    @Override
    public void onProgress(List<PatternLockView.Dot> dots) {

    }
  }

  class PinUnlockListener implements PINLockerView.OnPINLockerListener {

    @Override
    public void onPinEntered(String pinCode) {

      // Checks the entered PIN against the code stored by PinCodeUtil.setPinCode during setup.
      if (PinCodeUtil.checkPinCode(MAPP.getAppContext(), pinCode)) {
        pinView.setPINLockerViewMode(PINLockerView.PINLockerViewMode.CORRECT);
        onUnlockSuccess();
      } else {
        pinView.setPINLockerViewMode(PINLockerView.PINLockerViewMode.WRONG);
        onUnlockFailed();
      }
    }
  }

  class PhotoTakenListener implements SnapSurfaceView.PhotoListener {

    @Override
    public void onPhotoTaken() {

      // The camera preview is hidden once a photo is taken, and also when the camera reports an
      // error.
      surfaceView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCameraError() {
      surfaceView.setVisibility(View.INVISIBLE);
    }
  }
}
