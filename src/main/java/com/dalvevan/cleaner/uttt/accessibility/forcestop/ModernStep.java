/*
 * Finds the force stop button by view id first and falls back to LegacyStep's text search, while
 * both screen checks come straight from LegacyStep.
 */
package com.dalvevan.cleaner.uttt.accessibility.forcestop;

import android.content.Context;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.dalvevan.cleaner.uttt.accessibility.AccessibilityConstants;
import com.dalvevan.cleaner.uttt.accessibility.AccessibilityUtils;
import com.dalvevan.cleaner.uttt.accessibility.NodeRecycler;

import java.util.ArrayList;
import java.util.List;

public class ModernStep extends BaseStep {

  private List<BaseStep> steps = new ArrayList<>();
  private final LegacyStep legacyStep;

  public ModernStep(Context context, NodeRecycler controller) {
    super(context, controller);

    legacyStep = new LegacyStep(context, controller);
    steps.add(new RightButtonStep(context, controller));
  }

  @Override
  public AccessibilityNodeInfo findPrimaryButton(AccessibilityNodeInfo root) {

    // Only steps whose requiresWait is true are queried. RightButtonStep is the only entry, so
    // right_button is tried only on the MX4 model, and elsewhere the loop sets nothing.
    AccessibilityNodeInfo candidateButton = null;
    for (BaseStep step : steps) {
      if (step.requiresWait()) {
        candidateButton = step.findPrimaryButton(root);
        continue;
      }

      if (candidateButton != null) {
        break;
      }
    }

    // Fallback order: known force stop ids, then localised texts, then left_button inside
    // control_buttons_panel.
    if (candidateButton == null) {
      candidateButton = AccessibilityUtils.findNodeByIds(root, AccessibilityConstants.forceStopIds, controller);
    }

    if (candidateButton == null) {
      candidateButton = legacyStep.findPrimaryButton(root);
    }

    if (candidateButton != null) {
      return candidateButton;
    }

    AccessibilityNodeInfo buttonPanel = AccessibilityUtils.findNodeById(root,
        "com.android.settings:id/control_buttons_panel", controller);
    // When the panel exists, its left_button lookup is returned even if that lookup is null;
    // without the panel the result is null.
    if (buttonPanel != null) {
      return AccessibilityUtils.findNodeById(buttonPanel, "com.android.settings:id/left_button", controller);
    }

    return candidateButton;
  }

  @Override
  public AccessibilityNodeInfo findSecondaryButton(AccessibilityNodeInfo root) {
    // The OK button is tried by id first and by localised text second.
    AccessibilityNodeInfo candidateOkButton = AccessibilityUtils.findNodeByIds(root,
        AccessibilityConstants.okButtonIds, controller);
    return candidateOkButton == null
        ? legacyStep.findSecondaryButton(root)
        : candidateOkButton;
  }

  @Override
  public boolean isKnownScreen(AccessibilityEvent event) {
    return legacyStep.isKnownScreen(event);
  }

  @Override
  public boolean isAppDetailsScreen(AccessibilityEvent event) {
    return legacyStep.isAppDetailsScreen(event);
  }

  @Override
  public boolean requiresWait() {
    return true;
  }
}
