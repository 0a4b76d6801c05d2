package com.dalvevan.cleaner.uttt.accessibility.forcestop;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Strategy for locating the force stop controls in the Settings app; each finder returns null when
 * nothing matches.
 */
public interface AccessibilityStep {

  /**
   * Find and return force stop button node.
   * @param root Root node to search.
   * @return Force stop button node, or null if not found.
   */
  AccessibilityNodeInfo findPrimaryButton(AccessibilityNodeInfo root);

  /**
   * Find and return a positive button node, like "Force Close" dialog OK button.
   * @param root Root node to search.
   * @return Positive button node, or null if not found.
   */
  AccessibilityNodeInfo findSecondaryButton(AccessibilityNodeInfo root);

  /**
   * Check whether the given event comes from the app info page.
   * @param event Event to check.
   * @return {@code true} if the event is from the app info page, {@code false} otherwise.
   */
  boolean isAppDetailsScreen(AccessibilityEvent event);

  /**
   * Check whether the given event comes from a known dialog, like "Force Close" dialog.
   * When this method returns false, ForceStopController marks the task as failed.
   * @param event Event to check.
   * @return {@code true} if the event is from a known window, {@code false} otherwise.
   */
  boolean isKnownScreen(AccessibilityEvent event);

}
