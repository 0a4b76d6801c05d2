/*
 * Finds the buttons by their visible text and recognises screens by the event's class name,
 * serving as the pre-API-18 strategy and as ModernStep's fallback.
 */
package com.dalvevan.cleaner.uttt.accessibility.forcestop;

import android.content.Context;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.dalvevan.cleaner.uttt.accessibility.AccessibilityConstants;
import com.dalvevan.cleaner.uttt.accessibility.AccessibilityUtils;
import com.dalvevan.cleaner.uttt.accessibility.NodeRecycler;

public class LegacyStep extends BaseStep {
  public LegacyStep(Context context, NodeRecycler controller) {
    super(context, controller);
  }

  @Override
  public AccessibilityNodeInfo findPrimaryButton(AccessibilityNodeInfo root) {
    // The force stop texts are looked up by resource name in the Settings package, so the match
    // follows the device's language; okTexts work the same way for the dialog.
    return AccessibilityUtils.findNodeByTexts(root,
        AccessibilityUtils.getStringsByName(context, AccessibilityConstants.forceStopTexts, "com.android.settings"),
        controller);
  }

  @Override
  public AccessibilityNodeInfo findSecondaryButton(AccessibilityNodeInfo root) {
    return AccessibilityUtils.findNodeByTexts(root,
        AccessibilityUtils.getStringsByName(context, AccessibilityConstants.okTexts, "com.android.settings"),
        controller);
  }

  @Override
  public boolean isAppDetailsScreen(AccessibilityEvent event) {
    return event.getClassName().equals("com.android.settings.applications.InstalledAppDetailsTop");
  }

  @Override
  public boolean isKnownScreen(AccessibilityEvent event) {
    // Any class name listed in dialogClassNames counts as the confirm dialog.
    return AccessibilityConstants.dialogClassNames.contains(event.getClassName());
  }

  @Override
  public boolean requiresWait() {
    return true;
  }
}
