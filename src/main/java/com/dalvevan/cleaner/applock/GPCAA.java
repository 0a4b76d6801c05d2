/*
 * Runs the screen where the user creates a new unlock pattern or 4-digit PIN, showing one input at
 * a time and letting the user switch between them. Pattern input goes from PatternInputListener
 * into PatternLockPresenter, which calls back through the PatternLockCallback methods here. PIN
 * input goes from PinListener into PinLockPresenter, which drives the inner SetupListener. Both
 * flows share the stage and tip texts and the reset link. A confirmed pattern is saved through
 * PatternChecker, and a confirmed PIN through PinCodeUtil. Either way the screen then schedules
 * ResetPasswordRunnable after 300 ms.
 */
package com.dalvevan.cleaner.applock;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.entity.LockStage;
import com.dalvevan.cleaner.fctn.alk.applock.AppLockManager;
import com.dalvevan.cleaner.fctn.alk.applock.PatternSetupStep;
import com.dalvevan.cleaner.fctn.alk.applock.PinCodeUtil;
import com.dalvevan.cleaner.fctn.alk.lock.PatternLockCallback;
import com.dalvevan.cleaner.fctn.alk.lock.PatternLockPresenter;
import com.dalvevan.cleaner.fctn.alk.lock.PinLockPresenter;
import com.dalvevan.cleaner.fctn.alk.lock.PinLockView;
import com.dalvevan.cleaner.fctn.applock.view.PINLockerView;
import com.dalvevan.cleaner.uttt.EventLogger;
import com.dalvevan.cleaner.view.patternlock.PatternLockView;
import com.dalvevan.cleaner.view.patternlock.checker.PatternChecker;
import com.dalvevan.cleaner.view.patternlock.listener.PatternListener;
import com.polaris.supercleaner.R;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class GPCAA extends BaseActivity implements PatternLockCallback {

  private PatternLockView patternView;
  private PINLockerView pinView;
  private PatternChecker patternChecker;

  /**
   * Which input is currently shown. refreshInput branches on it, and toggleMode and setLockMode
   * change it.
   */
  LockMode lockMode;

  /**
   * 当前手势密码设置的输入阶段。
   */
  LockStage stage = LockStage.Start;
  /**
   * Current PIN setup step, written by SetupListener.showStage. showStartPrompt puts it back to
   * START.
   */
  PatternSetupStep pageStage = PatternSetupStep.START;

  /**
   * Holds whatever SetupListener.savePin last stored. onPinConfirmed persists it, so savePin must
   * have run before confirmation.
   */
  String pinCode;

  TextView stageText;
  private TextView typeText; // 改成什么类型的输入
  private ImageView typeIcon;

  private TextView tipText; // 操作提示语
  private TextView resetView; // 用于重新绘制

  /**
   * Pattern most recently passed to savePattern. onChoiceConfirmed writes this list, not the one
   * currently on screen.
   */
  protected List<PatternLockView.Dot> dots = null;

  PatternLockPresenter presenter;
  PinLockPresenter controller;

  private SetupListener callback;

  /**
   * Read from the "extra_reset" intent extra; it is false when the extra is absent.
   */
  boolean resetEnabled = false;


  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Gesture is only a starting value; setLockMode below replaces it with the stored lock type.
    lockMode = LockMode.GESTURE;

    presenter = new PatternLockPresenter(this);
    // initPatternLock attaches a listener to patternView, so initViews must already have assigned
    // that view.
    initPatternLock();

    // The callback must exist before setLockMode runs, because refreshInput calls
    // callback.showStartPrompt when the stored type is PIN.
    callback = new SetupListener();
    controller = new PinLockPresenter(callback);

    resetEnabled = getIntent().getBooleanExtra("extra_reset", false);
    setLockMode(AppLockManager.getLockType(this));
  }

  @Override
  public void onRelease() {
    super.onRelease();

    // Releases both presenters and detaches the pattern listener added in initPatternLock.
    presenter.release();

    patternView.removePatternLockListener(patternListener);
    controller.release();
  }

  @Override
  public void initViews() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setTitle("");
    setSupportActionBar(toolbar);
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
    toolbar.setNavigationOnClickListener(new FinishClickListener(this));

    patternView = findViewById(R.id.lock_pattern_view);
    pinView = findViewById(R.id.pin_locker_view);
    pinView.setOnPINLockerListener(pinListener);

    tipText = findViewById(R.id.tv_tip);
    stageText = findViewById(R.id.tv_stage);
    View switcherView = findViewById(R.id.locker_switcher);
    switcherView.setOnClickListener(new ForgotClickListener(this));
    typeText = findViewById(R.id.tv_type);
    typeIcon = findViewById(R.id.iv_type);

    resetView = findViewById(R.id.tv_reset);
    // Stays hidden until a confirm prompt (showConfirmPatternPrompt or showConfirmPrompt) makes it
    // visible. refreshInput hides it again.
    resetView.setVisibility(View.INVISIBLE);
    resetView.setOnClickListener(new ResetClickListener(this));
  }

  @Override
  public void setPatternEnabled(boolean enabled, int type) {
    patternView.setInputEnabled(enabled);
    patternView.setViewMode(type);
  }

  /**
   * 重置手势绘制区
   */
  final void refreshInput() {

    // PIN mode restarts PIN entry at its first step and pattern mode restarts drawing. If lockMode
    // is neither, only the reset link is hidden.
    if (lockMode == LockMode.PINS_CODE) {
      callback.showStartPrompt();
    } else if (lockMode == LockMode.GESTURE) {
      resetPatternStage();
    }

    resetView.setVisibility(View.INVISIBLE);
  }

  /**
   * 在数字密码和图形密码界面之间切换。
   */
  final void toggleMode() {

    LockMode lockType;

    // The icon and text always advertise the other mode. For example, after switching to PIN they
    // show the hand icon and "change to pattern".
    if (lockMode == LockMode.GESTURE) {

      lockType = LockMode.PINS_CODE;
      lockMode = lockType; // 切换到密码锁
      pinView.setVisibility(View.VISIBLE);
      patternView.setVisibility(View.GONE);
      typeIcon.setImageResource(R.drawable.ic_applock_hand);
      typeText.setText(R.string.change_to_pattern);

    } else if (lockMode == LockMode.PINS_CODE) {

      lockType = LockMode.GESTURE;
      lockMode = lockType; // 切换到手势密码锁
      pinView.setVisibility(View.GONE);
      patternView.setVisibility(View.VISIBLE);
      typeIcon.setImageResource(R.drawable.ic_applock_number);
      typeText.setText(R.string.change_to_pin_code);
    }

    // Switching modes discards any half-finished entry in the mode just shown.
    refreshInput();
  }

  private void initPatternLock() {
    patternChecker = new PatternChecker(this);
    patternView.addPatternLockListener(patternListener);
    patternView.setTactileFeedbackEnabled(false);
  }

  /**
   * Field initializers like this run before onCreate, so the listener exists when initViews
   * registers it.
   */
  private PINLockerView.OnPINLockerListener pinListener = new PinListener(this);

  /**
   * 切换密码锁解锁方法
   */
  private void setLockMode(LockMode lockType) {
    // Same view switching as toggleMode, but it sets an explicit mode instead of flipping the
    // current one.
    lockMode = lockType;
    if (lockMode == LockMode.GESTURE) {
      pinView.setVisibility(View.GONE);
      patternView.setVisibility(View.VISIBLE);
      typeIcon.setImageResource(R.drawable.ic_applock_number);
      typeText.setText(R.string.change_to_pin_code);
    } else if (lockMode == LockMode.PINS_CODE) {
      pinView.setVisibility(View.VISIBLE);
      patternView.setVisibility(View.GONE);
      typeIcon.setImageResource(R.drawable.ic_applock_hand);
      typeText.setText(R.string.change_to_pattern);
    }

    refreshInput();
  }

  /**
   * Shared by showConfirmWrong and showTooShortError, which both post it on patternView.
   */
  private Runnable resetRunnable = new ActivityPollRunnable(this);

  private PatternListener patternListener = new PatternInputListener(this);

  @Override
  public void showStartHint() {

  }

  @Override
  public void showConfirmHint() {

    // Clears the drawn dots and restores the stage text colour that the error paths turn red.
    patternView.clearPattern();
    stageText.setTextColor(getResources().getColor(R.color.white));
  }

  @Override
  public void showConfirmWrong() {

    tipText.setText(R.string.wrong_pattern);
    stageText.setTextColor(getResources().getColor(R.color.main_red));
    patternView.setViewMode(2);
    // Removing any pending run first keeps repeated errors from queueing several resets. Only the
    // latest one fires, 500 ms after the last error.
    patternView.removeCallbacks(resetRunnable);
    patternView.postDelayed(resetRunnable, 500);
  }

  @Override
  public void showTooShortError() {

    patternView.setViewMode(2);
    stageText.setTextColor(getResources().getColor(R.color.main_red));
    // Set the mode back
    patternView.removeCallbacks(resetRunnable);
    patternView.postDelayed(resetRunnable, 500);
  }

  @Override
  public void showStage(LockStage state) {

    // Stores the pattern stage reported by the presenter; no views change here.
    stage = state;
  }

  @Override
  public void showConfirmPatternPrompt() {

    stageText.setText(R.string.confirm_pattern);
    tipText.setText(R.string.draw_pattern_again);
    // Shows the reset link so the user can abandon the first pattern and start over.
    resetView.setVisibility(View.VISIBLE);
  }

  @Override
  public void savePattern(List<PatternLockView.Dot> pattern) {

    this.dots = pattern;
  }

  public void resetPatternStage() {

    // Returns pattern entry to its first step and restores the start texts. showConfirmHint then
    // clears the drawn pattern and the red colour.
    stage = LockStage.Start;
    stageText.setText(R.string.draw_pattern);
    tipText.setText(R.string.draw_4_dots);
    showConfirmHint();
  }

  @Override
  public void onChoiceConfirmed() {

    stageText.setText(R.string.completed_);
    tipText.setText(R.string.unlock_pattern);
    // Persists the pattern kept by savePattern through PatternChecker, the same checker type the
    // unlock screen uses to verify input.
    patternChecker.savePattern(patternView, dots);
    showConfirmHint();

    EventLogger.logEvent2(MAPP.getAppContext(), "applocker_unlock_by_hand");

    finishLater();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_gesture_create_password;
  }

  private void finishLater() {
    // The 300 ms delay lets the completed texts show before ResetPasswordRunnable runs.
    new Handler().postDelayed(new ResetPasswordRunnable(this), 300);
  }

  /**
   * Receives PIN setup events from PinLockPresenter and updates the shared stage text, tip text
   * and pinView to match.
   */
  class SetupListener implements PinLockView {
    final GPCAA activity = GPCAA.this;

    /**
     * 指出当前是在绘制阶段还是确认阶段等。
     */
    @Override
    public void showStage(PatternSetupStep stage) {

      pageStage = stage;
    }

    @Override
    public void showConfirmPrompt() {

      stageText.setText(R.string.confirm_pin);
      tipText.setText(R.string.enter_4_numbers);
      resetView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showStartPrompt() {

      pageStage = PatternSetupStep.START;
      stageText.setText(R.string.set_pin);
      tipText.setText(R.string.enter_4_numbers);
      // Clears the entered digit indicators so the first PIN can be typed again.
      pinView.resetIndicators();
    }

    @Override
    public void showConfirmWrong() {

      pinView.setPINLockerViewMode(PINLockerView.PINLockerViewMode.WRONG);
      tipText.setText(R.string.pins_dont_match);
      stageText.setTextColor(getResources().getColor(R.color.main_red));
      // TextColorRunnable runs 200 ms later and receives this listener.
      new Handler().postDelayed(new TextColorRunnable(this), 200);
    }

    @Override
    public void savePin(String pinCode) {

      GPCAA.this.pinCode = pinCode;
    }

    @Override
    public void clearPin() {

      pinView.resetIndicators();
    }

    @Override
    public void onPinConfirmed() {
      pinView.setPINLockerViewMode(PINLockerView.PINLockerViewMode.CORRECT);
      stageText.setText(R.string.completed_);
      tipText.setText(R.string.your_pin_code);
      // Writes pinCode through PinCodeUtil, whose checkPinCode is what the unlock screen compares
      // entered PINs against.
      PinCodeUtil.setPinCode(MAPP.getAppContext(), pinCode);
      EventLogger.logEvent2(MAPP.getAppContext(), "applocker_unlock_by_number");

      finishLater();
    }
  }
}
