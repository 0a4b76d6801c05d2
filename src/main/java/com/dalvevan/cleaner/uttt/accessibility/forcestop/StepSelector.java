/*
 * Picks one step strategy from the API level when built and forwards all four lookups to it, so
 * ForceStopController never deals with device differences.
 */
package com.dalvevan.cleaner.uttt.accessibility.forcestop;

import android.content.Context;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.dalvevan.cleaner.uttt.accessibility.NodeRecycler;

public class StepSelector implements AccessibilityStep {
  private final NodeRecycler controller;
  private final AccessibilityStep activeStep;

  public StepSelector(Context context, NodeRecycler controller) {
    this.controller = controller;
    // API 18 (JELLY_BEAN_MR2) and newer use ModernStep with its id lookups; older releases use
    // LegacyStep's text and class name matching. The choice is fixed for this object's life.
    activeStep = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
        ? new ModernStep(context, this.controller)
        : new LegacyStep(context, this.controller);
  }

  @Override
  public AccessibilityNodeInfo findPrimaryButton(AccessibilityNodeInfo root) {
    return activeStep.findPrimaryButton(root);
  }

  @Override
  public AccessibilityNodeInfo findSecondaryButton(AccessibilityNodeInfo root) {
    return activeStep.findSecondaryButton(root);
  }

  @Override
  public boolean isAppDetailsScreen(AccessibilityEvent event) {
    return activeStep.isAppDetailsScreen(event);
  }

  @Override
  public boolean isKnownScreen(AccessibilityEvent event) {
    return activeStep.isKnownScreen(event);
  }
}
