/*
 * Finds the activities that can handle a share intent and launches a chosen one by explicit
 * component. Failures become an empty list or a false return instead of exceptions.
 */
package com.dalvevan.cleaner.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public class IntentUtils {

  public static List<ResolveInfo> queryShareTargets(Context context, Intent intent, int flags) {
    List<ResolveInfo> result = null;
    try {
      result = context.getPackageManager().queryIntentActivities(intent, flags);
    } catch (RuntimeException e) {
      result = new ArrayList<>();
    }
    return result;
  }

  public static void shareViaTarget(Context context, Intent intent, ResolveInfo resolveInfo) {
    intent = buildTargetIntent(intent, resolveInfo);
    startActivitySafely(context, intent);
  }

  public static Intent buildTargetIntent(Intent intent, ResolveInfo resolveInfo) {
    // Works on a copy, so the caller's intent keeps its original component and flags.
    Intent targetIntent = new Intent(intent);

    // With a null resolveInfo the copy keeps its implicit routing and only gains the flags below.
    if (resolveInfo != null) {
      ActivityInfo activityInfo = resolveInfo.activityInfo;
      ComponentName component = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
      targetIntent.setComponent(component);
    }

    // These flags pass any result on to whoever started the calling activity, and treat the
    // previous activity as the top one.
    targetIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
    return targetIntent;
  }

  public static boolean startActivitySafely(Context context, Intent intent) {
    boolean started;
    started = false;
    try {
      // Any Throwable, such as a missing activity, is swallowed; the returned boolean is the only
      // sign of failure.
      context.startActivity(intent);
      started = true;
    } catch (Throwable ignored) {
    }
    return started;
  }
}
