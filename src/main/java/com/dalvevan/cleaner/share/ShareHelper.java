/*
 * Builds the app's list of invite channels and sends an invite message through them. loadTargets
 * reads the configured channels from a resource array into shareTargets. loadShareTargets then
 * queries the installed plain-text share handlers, and matchTargets keeps the configured channels
 * that end up with an icon in visibleTargets, which getVisibleTargets hands to callers. All state
 * lives in static lists shared by every caller, so loadTargets has to run before loadShareTargets
 * for any channel to become visible. getShareText supplies the message for the clipboard, the
 * chooser and the share intents.
 */
package com.dalvevan.cleaner.share;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import android.support.v4.content.ContextCompat;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.uttt.AppLauncher;
import com.polaris.supercleaner.R;

import java.util.ArrayList;
import java.util.List;

import com.dalvevan.cleaner.uttt.ToastUtils;

public class ShareHelper {

  /**
   * Rebuilds the configured channels from scratch. Each item of the outer array is the resource id
   * of an inner array that describes one channel.
   */
  public static void loadTargets(Context context) {
    shareTargets.clear();
    excludedPackages.clear();

    TypedArray outerArr = context.getResources().obtainTypedArray(R.array.invite_friends_channel_order);

    for (int i = 0, len = outerArr.length(); i < len; i++) {
      int id = outerArr.getResourceId(i, 0);

      TypedArray innerArr = context.getResources().obtainTypedArray(id);

      // key, subtitle, order, className, optional icon
      int right = innerArr.length();
      // Entries with fewer than four items are skipped. A five-item entry also gets an icon; a
      // four-item entry has no icon unless matchTargets finds an installed handler for it.
      if (right >= 4) {
        ShareTarget target = new ShareTarget();
        String shareKey = innerArr.getString(0);
        // The key is also recorded for isExcluded, so shareWithChooser leaves these channels out
        // of its explicit entries.
        excludedPackages.add(shareKey);
        target.setShareKey(shareKey);
        target.setSubtitle(innerArr.getString(1));
        // The cast keeps only the low eight bits of the value; a missing value gives zero.
        target.setOrder((byte) innerArr.getInt(2, 0));
        target.setClassName(innerArr.getString(3));
        if (right >= 5) {
          target.setIcon(
              ContextCompat.getDrawable(context, innerArr.getResourceId(4, 0))
          );
        }

        shareTargets.add(target);
      }

      //回收它
      innerArr.recycle();
    }
    //  回收它
    outerArr.recycle();
  }

  /**
   * Returns the live list, not a copy; loadShareTargets and clearTargets empty and refill it in
   * place.
   */
  public static List<ShareTarget> getVisibleTargets() {
    return visibleTargets;
  }

  /**
   * excludedPackages is left intact, so shareWithChooser still skips the configured channels after
   * this call.
   */
  public static void clearTargets() {
    shareTargets.clear();
    visibleTargets.clear();
    resolvedTargets.clear();
  }

  /**
   * Package name fragments that together form the single "mail" channel in matchTargets and
   * findResolveInfo.
   */
  private static final ArrayList<String> mailPackages = new ArrayList<>();

  /**
   * 系统上所有的分享渠道
   */
  private static List<ResolveInfo> resolvedTargets = new ArrayList<>();
  /**
   * 所有能用的分享渠道
   */
  private static List<ShareTarget> shareTargets = new ArrayList<>();
  /**
   * 实际显示的分享渠道
   */
  private static List<ShareTarget> visibleTargets = new ArrayList<>();
  /**
   * Keys of the configured channels; shareWithChooser skips any class name that contains one of
   * them.
   */
  private static final List<String> excludedPackages = new ArrayList<>();

  static {
    mailPackages.add("com.android.mail");
    mailPackages.add("com.android.email");
    mailPackages.add("com.google.android.gm");
  }

  /**
   * Substring test: for example, a key "com.whatsapp" would exclude every class name that contains
   * it. An empty list excludes nothing.
   */
  private static boolean isExcluded(String className) {
    for (String item : excludedPackages) {
      if (className.contains(item)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Puts the invite text from getShareText on the primary clipboard as plain text.
   */
  public static void copyToClipboard(Context context, String label) {
    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData clip = ClipData.newPlainText("Label", getShareText());
    cm.setPrimaryClip(clip);
  }

  /**
   * Queries the handlers for a plain-text share intent with no stream and derives visibleTargets
   * from them, using the channels that loadTargets loaded.
   */
  public static void loadShareTargets(Context context, String path) {
    // Both lists are cleared first, so repeated calls replace the previous results instead of
    // adding duplicates.
    resolvedTargets.clear();
    visibleTargets.clear();
    resolvedTargets.addAll(IntentUtils.queryShareTargets(context, buildShareIntent(null, path), 0));
    visibleTargets.addAll(matchTargets(context, resolvedTargets));
  }

  /**
   * Plain text by default. A non-null uri switches the type to images and attaches the stream with
   * a read grant for the receiver.
   */
  public static Intent buildShareIntent(Uri uri, String path) {
    Intent intent = new Intent("android.intent.action.SEND");
    intent.setType("text/plain");
    if (uri != null) {
      intent.setType("image/*");
      intent.putExtra("android.intent.extra.STREAM", uri);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
    intent.putExtra("android.intent.extra.TEXT", getShareText());
    intent.putExtra("android.intent.extra.SUBJECT", "share");
    return intent;
  }

  /**
   * matchTargets sets these flags to true when it matches the corresponding handler; nothing in
   * this class resets them.
   */
  private static boolean hasWhatsApp;
  private static boolean hasMessenger;
  private static boolean hasImo;
  private static boolean hasFacebookComposer;

  /**
   * For each configured channel, scans the resolved handlers to borrow an icon and label, then
   * overrides the label for some built-in keys. A channel reaches the result only if it has an
   * icon, either from its resource entry or from a matched handler.
   */
  private static List<ShareTarget> matchTargets(Context context, List<ResolveInfo> resolvedList) {
    List<ShareTarget> result = new ArrayList<>();

    for (ShareTarget shareTarget : shareTargets) {
      // 找icon/label
      for (ResolveInfo resolveInfo : resolvedList) {
        String targetClassName = getTargetClassName(resolveInfo);
        // The "mail" key matches by known package fragments instead of by its own text. Each
        // matching handler overwrites the previous one, so the last mail app in the list supplies
        // the icon and label.
        if ("mail".equals(shareTarget.getShareKey())) {
          for (String name : mailPackages) {
            if (targetClassName.contains(name)) {
              shareTarget.setIcon(resolveInfo.loadIcon(context.getPackageManager()));
              shareTarget.setLabel(resolveInfo.loadLabel(context.getPackageManager()).toString());
            }
          }
          continue;
        }
        // Other keys match as a substring of the activity class name; the break below makes the
        // first matching handler win.
        if (targetClassName.contains(shareTarget.getShareKey())) {
          shareTarget.setIcon(resolveInfo.loadIcon(context.getPackageManager()));
          shareTarget.setLabel(resolveInfo.loadLabel(context.getPackageManager()).toString());

          if ("com.whatsapp.ContactPicker".equals(shareTarget.getShareKey())) {
            hasWhatsApp = true;
          } else if ("com.facebook.messenger.intents.ShareIntentHandler".equals(shareTarget.getShareKey())) {
            hasMessenger = true;
          } else if ("com.imo.android.imoim.activities.SharingActivity".equals(shareTarget.getShareKey())) {
            hasImo = true;
          } else if ("com.facebook.composer.shareintent.ImplicitShareIntentHandler".equals(shareTarget.getShareKey())) {
            hasFacebookComposer = true;
          }

          break;
        }
      }

      // 设置label
      int shareKey = (shareTarget.getShareKey()).hashCode();
      switch (shareKey) {
        case 3059573:
          if ((shareTarget.getShareKey()).equals("copy")) {
            shareTarget.setLabel(context.getResources().getString(R.string.invite_friends_via_copy));
          }
          break;
        case 3357525:
          if ((shareTarget.getShareKey()).equals("more")) {
            shareTarget.setLabel(context.getResources().getString(R.string.invite_friends_via_more));
          }
          break;
        case -695601689:
          if ((shareTarget.getShareKey()).equals("com.android.mms")) {
            shareTarget.setLabel(context.getResources().getString(R.string.invite_friends_via_mms_1));
          }
          break;
      }

      //加入显示的list
      if (shareTarget.getIcon() != null) {
        result.add(shareTarget);
      }
    }
    return result;
  }

  /**
   * Prefers targetActivity, which is set when the resolved component is an activity alias, so that
   * matching sees the real class name.
   */
  public static String getTargetClassName(ResolveInfo resolveInfo) {
    ActivityInfo info = resolveInfo.activityInfo;
    String par = info.targetActivity;
    if (par == null) {
      par = info.name;
    }
    return par;
  }

  /**
   * Blocks re-entry while a chooser is being built; it is released on both exit paths below.
   */
  private static boolean isSharing = false;

  /**
   * Opens the system chooser for intent and adds one explicit entry for each handler that
   * isExcluded does not filter out. Each entry carries the invite text and any stream from intent,
   * and dialogTitle becomes the chooser's title.
   */
  public static void shareWithChooser(Context context, Intent intent, String dialogTitle, String uri) {
    if (!isSharing) {
      isSharing = true;
      PackageManager manager = context.getPackageManager();
      List<ResolveInfo> resolvedList = manager.queryIntentActivities(intent, 0);
      // With no handler at all, the method returns without showing anything and releases the
      // guard.
      if (resolvedList.isEmpty()) {
        isSharing = false;
        return;
      }

      List<Intent> others = new ArrayList<>();
      List<LabeledIntent> choiceIntents = new ArrayList<LabeledIntent>();

      boolean first = true;
      for (ResolveInfo resInfo : resolvedList) {
        Intent targetIntent = new Intent(Intent.ACTION_SEND);
        targetIntent.setType(intent.getType());
        String packageName = resInfo.activityInfo.packageName;

        String className = getTargetClassName(resInfo);
        if (isExcluded(className)) {
          continue;
        }

        // The caller's intent is pinned to the first non-excluded package, so the chooser's own
        // resolution shows only that app. Every non-excluded handler is offered through
        // EXTRA_INITIAL_INTENTS instead. If every handler is excluded, intent is left unpinned.
        if (first) {
          intent.setPackage(packageName);
          first = false;
        }

        targetIntent.setPackage(packageName);
        others.add(targetIntent);

        Intent newIntent = new Intent();
        // Uses activityInfo.name rather than getTargetClassName, so each component is launched
        // exactly as it was resolved.
        newIntent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
        newIntent.setAction(Intent.ACTION_SEND);
        newIntent.setType(intent.getType());
        newIntent.putExtra(Intent.EXTRA_TEXT, getShareText());
        // The stream comes from the caller's intent and is passed on with a read grant, so the
        // target app can open it.
        Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (stream != null) {
          newIntent.putExtra(Intent.EXTRA_STREAM, stream);
          newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        choiceIntents.add(new LabeledIntent(newIntent, packageName,
            resInfo.loadLabel(manager), resInfo.icon));
      }

      LabeledIntent[] labeledIntentArray = choiceIntents.toArray(
          new LabeledIntent[choiceIntents.size()]);
      Intent chooser = Intent.createChooser(intent, dialogTitle);

      chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, labeledIntentArray);
      context.startActivity(chooser);

      isSharing = false;
    }
  }

  /**
   * Formats the invite message with the app name and the store URL through the application
   * instance, so no activity context is needed.
   */
  public static String getShareText() {
    return MAPP.getInstance().getResources().getString(R.string.invite_friend_msg_with_store_url,
        MAPP.getInstance().getString(org.litepal.R.string.app_name), AppLauncher.getStoreUrl());
  }


  /**
   * Looks up a handler in the result of the last loadShareTargets call, returning null when
   * nothing was loaded or nothing matches. "mail" matches the first handler whose package contains
   * a known mail fragment. Any other name must equal the resolved class name exactly, unlike the
   * substring test in matchTargets.
   */
  public static ResolveInfo findResolveInfo(String className) {
    if (resolvedTargets == null || resolvedTargets.size() == 0) {
      return null;
    }

    for (ResolveInfo resolveInfo : resolvedTargets) {
      String targetClassName = getTargetClassName(resolveInfo);

      if (className.equals("mail")) {
        // 邮件的特例
        for (String name : mailPackages) {
          if (resolveInfo.activityInfo.packageName.contains(name)) {
            return resolveInfo;
          }
        }
      } else {
        if (targetClassName.equals(className)) {
          return resolveInfo;
        }
      }
    }

    return null;
  }

  /**
   * Does nothing unless key is "sms"; otherwise it opens an SMS compose screen with message
   * prefilled under the sms_body extra.
   */
  public static void sendSms(Context context, String key, String message) {
    if ("sms".equals(key)) {
      Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
      try {
        // 4.4及以上指定默认短信应用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
          // From Android 4.4 on, the intent targets the default SMS app when one is set, so the
          // user does not have to pick an app.
          String defaultSms = Telephony.Sms.getDefaultSmsPackage(context);
          if (null != defaultSms) {
            sendIntent.setPackage(defaultSms);
          }
          sendIntent.putExtra("sms_body", message);
          context.startActivity(sendIntent);
        } else {
          sendIntent.putExtra("sms_body", message);
          context.startActivity(sendIntent);
        }
      } catch (ActivityNotFoundException e) {
        // 没有短信客户端
        ToastUtils.show(context, R.string.invite_no_sms_cient, true);
      }
    }
  }

}
