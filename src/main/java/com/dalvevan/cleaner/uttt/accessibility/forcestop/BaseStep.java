/*
 * Common base for the button lookup steps, holding the context and node recycler they search with;
 * requiresWait defaults to false, which ModernStep reads to skip a step.
 */
package com.dalvevan.cleaner.uttt.accessibility.forcestop;

import android.content.Context;

import com.dalvevan.cleaner.uttt.accessibility.NodeRecycler;

public abstract class BaseStep implements AccessibilityStep {

  protected final Context context;
  protected final NodeRecycler controller;

  public BaseStep(Context context, NodeRecycler controller) {
    this.context = context;
    this.controller = controller;
  }

  public boolean requiresWait() {
    return false;
  }
}
