/*
 * Shows a scan indicator made of two icons spinning in opposite directions around a percentage
 * label. After inflation the view binds its children, shows the stored progress, and registers a
 * one-shot layout listener that starts the spin once the view has been laid out. The spin runs
 * until cancelAnimation, which detaching from the window also calls. The optional AnimatorCallback
 * is told when the spin actually starts, after its start delay.
 */
package com.dalvevan.cleaner.fctn.atv;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.log.Logger;

import com.polaris.supercleaner.R;

public class AntivirusScanView extends FrameLayout {
  private AnimatorSet animatorSet;
  private ImageView outerIcon;
  private ImageView innerIcon;
  private TextView progressText;
  /**
   * Last value passed to setProgress. It stays 0 until then, so the label first reads "0%".
   */
  private int progress;

  private AnimatorCallback animatorListener;

  public interface AnimatorCallback {
    void onScanStart(Animator animation);
  }

  public void setAnimatorListener(AnimatorCallback listener) {
    animatorListener = listener;
  }

  public AntivirusScanView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Needs onFinishInflate to have run, since progressText is null before then. There is no range
   * check, so 150 shows as "150%".
   */
  public void setProgress(int progress) {
    this.progress = progress;
    progressText.setText(progress + "%");
  }

  /**
   * The outer icon turns clockwise once per 10 s and the inner icon counter-clockwise once per 2
   * s, so the inner makes 5 turns per outer turn. Both restart from 0 degrees forever, and the
   * linear interpolator keeps the speed constant.
   */
  public void startAnimation() {
    ObjectAnimator outerAnimator = ObjectAnimator.ofFloat(outerIcon, "rotation", 0, 360);
    outerAnimator.setDuration(10000);
    outerAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    outerAnimator.setRepeatMode(ObjectAnimator.RESTART);

    ObjectAnimator innerAnimator = ObjectAnimator.ofFloat(innerIcon, "rotation", 0, -360);
    innerAnimator.setDuration(2000);
    innerAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    innerAnimator.setRepeatMode(ObjectAnimator.RESTART);

    animatorSet = new AnimatorSet();
    animatorSet.setInterpolator(new LinearInterpolator());
    animatorSet.play(outerAnimator).with(innerAnimator);
    animatorSet.setStartDelay(500);
    animatorSet.addListener(new AnimatorStartListener());
    animatorSet.start();
  }

  public void cancelAnimation() {
    if (animatorSet != null) {
      animatorSet.cancel();
      // Listeners are removed only after cancel, so cancel's own callbacks still reach the
      // adapter. A later restart of this set no longer reports onScanStart.
      animatorSet.removeAllListeners();
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    cancelAnimation();
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
    outerIcon = findViewById(R.id.iv1);
    innerIcon = findViewById(R.id.iv2);
    progressText = findViewById(R.id.tv_progress);
    progressText.setText(progress+"%");
    // If the font asset cannot be loaded, the error is logged and the label keeps its default
    // typeface.
    try {
      progressText.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
              "fonts/DINCondensedBold.ttf"));
    } catch (Exception e) {
      Logger.error("AntivirusScanView", e.toString());
    }

    getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener());
  }

  class AnimatorStartListener extends AnimatorListenerAdapter {
    @Override
    public void onAnimationStart(Animator animation) {
      super.onAnimationStart(animation);
      if (animatorListener != null) {
        animatorListener.onScanStart(animation);
      }
    }
  }

  class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    @Override
    public void onGlobalLayout() {
      // Removed first so that later layout passes do not start a second animation set.
      getViewTreeObserver().removeOnGlobalLayoutListener(this);
      startAnimation();
    }
  }
}
