/*
 * Looks up the Settings right_button by id and offers it only on the MX4 model; its other methods
 * return null, true and false, and ModernStep uses only its primary lookup.
 */
package com.dalvevan.cleaner.uttt.accessibility.forcestop;

import android.content.Context;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.dalvevan.cleaner.uttt.accessibility.AccessibilityUtils;
import com.dalvevan.cleaner.uttt.accessibility.NodeRecycler;

public class RightButtonStep extends BaseStep {

  public RightButtonStep(Context context, NodeRecycler controller) {
    super(context, controller);
  }

  @Override
  public AccessibilityNodeInfo findPrimaryButton(AccessibilityNodeInfo root) {
    return AccessibilityUtils.findNodeById(root, "com.android.settings:id/right_button", controller);
  }

  @Override
  public boolean requiresWait() {
    // ModernStep queries this step only when this returns true, so on other models right_button is
    // never tried.
    return isMx4Device();
  }

  private boolean isMx4Device() {
    return "MX4".equals(Build.MODEL);
  }

  @Override
  public AccessibilityNodeInfo findSecondaryButton(AccessibilityNodeInfo root) {
    return null;
  }

  @Override
  public boolean isAppDetailsScreen(AccessibilityEvent event) {
    return true;
  }

  @Override
  public boolean isKnownScreen(AccessibilityEvent event) {
    return false;
  }
}
