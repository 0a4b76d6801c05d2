/*
 * Captures notifications from packages that NotificationDao reports as blacklisted, removes them
 * from the status bar and keeps one ongoing summary notification showing their count and up to
 * five app icons. A single lazily created instance holds shared mutable state: the running count,
 * the captured NotificationData list with the newest entry first, and the package names used for
 * the icon row. onNotificationPosted and cancelCleanableNotifications add to that state and repost
 * the summary, onNotificationRemoved shrinks it, and clearNotifications or resetState empty it.
 * Title and text are read from the notification extras or, failing that, from its inflated or
 * parcelled RemoteViews. launchNotificationTarget reopens a stored intent URI only after limiting
 * it to the posting package, then starts that package's launcher activity.
 */
package com.dalvevan.cleaner.fctn.ntc.notification;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.entity.AppInfo;
import com.dalvevan.cleaner.entity.NotificationData;
import com.dalvevan.cleaner.fctn.notification.NCADSAA;
import com.dalvevan.cleaner.fctn.ntc.db.NotificationDao;
import com.dalvevan.cleaner.fctn.ntc.model.NotificationGroup;
import com.dalvevan.cleaner.fctn.ntc.service.NMSS;
import com.dalvevan.cleaner.uttt.AppUtil;
import com.dalvevan.cleaner.uttt.DensityUtils;
import com.dalvevan.cleaner.uttt.EventLogger;
import com.dalvevan.cleaner.uttt.ShortcutNotification;
import com.polaris.supercleaner.R;

import java.lang.reflect.Field;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.util.log.Logger;
import org.greenrobot.eventbus.EventBus;

public class NotificationCleaner {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile NotificationCleaner instance = null;
    /**
     * Set from storage by CountLoader, raised once per captured notification and lowered in
     * onNotificationRemoved, where it is floored at zero. It is volatile because the loader thread
     * writes it too.
     */
    private volatile int notificationCount = 0;
    /**
     * Newest capture sits at index 0, because captures are inserted at the front;
     * postSummaryNotification walks it from the end to fill packageNames.
     */
    private List<NotificationData> notifications = new ArrayList<>();
    /**
     * Distinct package names for the icon row, newest first after postSummaryNotification runs;
     * only the first five get icons.
     */
    private List<String> packageNames = new ArrayList();

    /**
     * Private, so instances come only from getInstance.
     */
    private NotificationCleaner() {
    }

    // Reads the "setText" actions of the notification's RemoteViews, keyed by view id.
    private LinkedHashMap<Integer, String> extractTexts(Notification noti) {
        LinkedHashMap<Integer, String> linkedHashMap = new LinkedHashMap();
        RemoteViews views = getRemoteViews(noti);
        if (views == null) {
            return linkedHashMap;
        }
        try {
            // mActions is a private RemoteViews field read through reflection. If it is missing or
            // unreadable, the exception is caught below and whatever texts were gathered so far
            // are returned.
            Field actions = views.getClass().getDeclaredField("mActions");
            actions.setAccessible(true);
            for (Parcelable mAction : (ArrayList<Parcelable>) actions.get(views)) {
                // Each action is written into a fresh Parcel and then read back from position 0,
                // so the values come out in the order the action wrote them.
                Parcel p = Parcel.obtain();
                try {
                mAction.writeToParcel(p, 0);
                p.setDataPosition(0);
                // Only actions whose parcel starts with the int 2 are read further. The next two
                // values are taken as the view id and the method name.
                if (p.readInt() == 2) {
                    int viewId = p.readInt();
                    String readString = p.readString();
                    if (readString != null) {
                        if (readString.equals("setText")) {
                            // One int that precedes the CharSequence in a setText action is
                            // skipped, then the text is read with the framework CharSequence
                            // creator and trimmed.
                            p.readInt();
                            String trim = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(p).toString().trim();
                            // Blank texts are dropped. A later setText on the same view id
                            // overwrites the earlier text but keeps that id's first position in
                            // the LinkedHashMap.
                            if (trim.length() > 0) {
                                linkedHashMap.put(viewId, trim);
                            }
                        }
                    }
                }
                } finally {
                    // Recycling in finally returns the pooled Parcel even when reading a malformed
                    // action throws.
                    p.recycle();
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return linkedHashMap;
    }

    // Shows the ongoing summary notification with the count and up to five app icons.
    private void postSummaryNotification(Context context) {
        // Nothing is posted while the list is empty.
        if (this.notifications != null && !this.notifications.isEmpty()) {
            // From API 26 a notification needs a channel, so the channel is created once if
            // absent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel id string here must match the one passed to the builder below, or
                // the summary would target a channel that does not exist.
                ShortcutNotification notification = new ShortcutNotification(context);
                if (notification.getNotificationManager().getNotificationChannel("com.polaris.supercleanernotification clean reminder") == null) {
                    notification.createChannel("com.polaris.supercleanernotification clean reminder", "Notification Clean Reminder", NotificationManager.IMPORTANCE_LOW);
                }
            }
            // Tapping the summary opens NCADSAA with its parent stack built by TaskStackBuilder.
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent on each repost.
            Intent serviceIntent = new Intent(context, NCADSAA.class);
            TaskStackBuilder create = TaskStackBuilder.create(context);
            create.addParentStack(NCADSAA.class);
            create.addNextIntent(serviceIntent);
            PendingIntent pendingIntent = create.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_cleaner_notify);
            contentView.setImageViewResource(R.id.iv_logo, R.drawable.ic_notification_off_blue_xxx);
            // The plural title string is used when the count exceeds 1. For example, 3 selects the
            // multi form, while 1 or 0 selects the single form; both receive the count as a
            // formatted argument.
            contentView.setTextViewText(R.id.tv_title, this.notificationCount > 1 ? context.getResources().getString(R.string.notification_notify_title_multi, new Object[]{String.valueOf(this.notificationCount)}) : context.getResources().getString(R.string.notification_notify_title, new Object[]{String.valueOf(this.notificationCount)}));
            StringBuilder sb = new StringBuilder();
            sb.append(this.notificationCount);
            sb.append("");
            String sb2 = sb.toString();
            // Counts of 100 or more are capped in the badge: 150 shows as 99+, while 42 shows as
            // 42.
            contentView.setTextViewText(R.id.tv_count, this.notificationCount >= 100 ? "99+" : sb2);
            // Walks from the oldest entry to the newest and inserts each unseen package at index
            // 0, so the newest package ends up first. With an empty packageNames and notifications
            // [C, B, A], the result is [C, B, A]. Names already present keep their old position.
            for (int j = this.notifications.size() - 1; j >= 0; j--) {
                NotificationData packageName = this.notifications.get(j);
                if (!this.packageNames.contains(packageName.getPackageName())) {
                    this.packageNames.add(0, packageName.getPackageName());
                }
            }
            // At most five icons are drawn. Each is 20dp square with a 10dp right margin, except
            // the last, which has no margin so the row has no trailing gap.
            int min = Math.min(this.packageNames.size(), 5);
            LinearLayout linearLayout = new LinearLayout(context);
            for (int i = 0; i < min; i++) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 20.0f), DensityUtils.dpToPx(context, 20.0f));
                if (i < min - 1) {
                    layoutParams.setMargins(0, 0, DensityUtils.dpToPx(context, 10.0f), 0);
                } else {
                    layoutParams.setMargins(0, 0, 0, 0);
                }
                imageView.setLayoutParams(layoutParams);
                // The generic Android icon stands in when AppUtil returns no drawable, for example
                // for an uninstalled package.
                Drawable appIcon = AppUtil.getAppIcon(context, this.packageNames.get(i));
                if (appIcon != null) {
                    imageView.setImageDrawable(appIcon);
                } else {
                    imageView.setImageResource(R.mipmap.ic_android);
                }
                linearLayout.addView(imageView);
            }
            // tv_more's visibility follows whether more than five packages are known, that is,
            // whether some were left out of the icon row.
            if (this.packageNames.size() > 5) {
                contentView.setViewVisibility(R.id.tv_more, 0);
            } else {
                contentView.setViewVisibility(R.id.tv_more, 4);
            }
            // Render the icon row into a bitmap, since RemoteViews cannot hold arbitrary views.
            linearLayout.measure(0, 0);
            // The row is never attached to a window, so it is measured with zero specs and laid
            // out by hand; without this its drawing cache would have no size to render.
            linearLayout.layout(0, 0, linearLayout.getMeasuredWidth(), linearLayout.getMeasuredHeight());
            linearLayout.setDrawingCacheEnabled(true);
            contentView.setImageViewBitmap(R.id.iv_icon, linearLayout.getDrawingCache());
            // The summary is ongoing, uses a when of 0 and does not auto-cancel, so it stays until
            // clearNotifications cancels it.
            NotificationCompat.Builder ongoing = new NotificationCompat.Builder(context, "com.polaris.supercleanernotification clean reminder").setContentIntent(pendingIntent).setSmallIcon(R.drawable.ic_notifications_off_w).setContent(contentView).setOngoing(true);
            ongoing.setWhen(0);
            ongoing.setAutoCancel(false);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                try {
                    // Id 1004 is fixed, so each call replaces the previous summary instead of
                    // adding another one. clearNotifications cancels the same id.
                    notificationManager.notify(1004, ongoing.build());
                } catch (Exception e) {
                    Logger.error("NotificationManager", e.toString());
                }
                // The event is logged whenever a manager exists, even when notify threw.
                EventLogger.logEvent(context, "hide_notification_show");
            }
        }
    }

    /**
     * Reads the public extras field through reflection. It returns null when the field cannot be
     * found or read, which sends getTitle and getContentText to the view-parsing fallbacks.
     */
    @TargetApi(19)
    private Bundle getExtras(Notification notification) {
        try {
            return (Bundle) notification.getClass().getField("extras").get(notification);
        } catch (IllegalAccessException e) {
            Logger.error(e);
            return null;
        } catch (NoSuchFieldException e2) {
            Logger.error(e2);
            return null;
        }
    }

    // Fallback for notifications without extras: inflates the views and reads android:id/title.
    private static String readTitleFromViews(StatusBarNotification statusBarNotification) {
        String str = "";
        int identifier;
        try {
            // Resolves the framework id android:id/title at run time. If this lookup or inflating
            // the big view throws, an empty string is returned without trying the normal view.
            identifier = MAPP.getAppContext().getResources().getIdentifier("title", "id", "android");
            if (statusBarNotification.getNotification().bigContentView != null) {
                TextView textView = (TextView) statusBarNotification.getNotification().bigContentView.apply(MAPP.getAppContext(), null).findViewById(identifier);
                if (textView != null) {
                    str = textView.getText().toString();
                }
            }
        } catch (Exception e) {
            return "";
        }
        try {
            // The normal content view takes precedence: when it has a title view, that text is
            // returned even if empty. The big view's text is used only when the normal view is
            // absent, has no title view or fails to inflate.
            if (statusBarNotification.getNotification().contentView != null) {
                TextView textView2 = (TextView) statusBarNotification.getNotification().contentView.apply(MAPP.getAppContext(), null).findViewById(identifier);
                if (textView2 != null) {
                    return textView2.getText().toString();
                }
            }
        } catch (Exception e) {
        }
        return str;
    }

    // Fallback for notifications without extras: inflates the views and reads android:id/text.
    @TargetApi(18)
    private static String readTextFromViews(StatusBarNotification statusBarNotification) {
        String str = "";
        int identifier;
        try {
            // Follows the same order as readTitleFromViews, but with android:id/text: any failure
            // up to and including the big view yields an empty string, and the normal view's text
            // wins when its view is found.
            identifier = MAPP.getAppContext().getResources().getIdentifier("text", "id", "android");
            if (statusBarNotification.getNotification().bigContentView != null) {
                TextView textView = (TextView) statusBarNotification.getNotification().bigContentView.apply(MAPP.getAppContext(), null).findViewById(identifier);
                if (textView != null) {
                    str = textView.getText().toString();
                }
            }
        } catch (Exception e) {
            return "";
        }
        try {
            if (statusBarNotification.getNotification().contentView != null) {
                TextView textView2 = (TextView) statusBarNotification.getNotification().contentView.apply(MAPP.getAppContext(), null).findViewById(identifier);
                if (textView2 != null) {
                    return textView2.getText().toString();
                }
            }
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * CountLoader uses the size of this stored list as the starting count.
     */
    public List<NotificationData> getCachedNotifications() {
        return NotificationDao.getInstance().getNotifications();
    }

    /**
     * getKey exists only from API 20, so older releases get an empty key.
     */
    public String getNotificationKey(StatusBarNotification statusBarNotification) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            return statusBarNotification.getKey();
        }
        return "";
    }

    public String getNotificationTag(StatusBarNotification statusBarNotification) {
        return statusBarNotification.getTag();
    }

    public PendingIntent getContentIntent(StatusBarNotification statusBarNotification) {
        // Below API 18 no content intent is read and null is returned, which makes getIntentUri
        // return an empty string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return statusBarNotification.getNotification().contentIntent;
        }
        return null;
    }

    /**
     * Serialises the content intent with toUri(0), a form Intent.parseUri can read back. The
     * result is an empty string when reflection yields no intent.
     */
    public String getIntentUri(StatusBarNotification statusBarNotification) {
        Intent intent = getIntent(getContentIntent(statusBarNotification));
        if (intent != null) {
            return intent.toUri(0);
        }
        return "";
    }

    public String getContentText(StatusBarNotification statusBarNotification) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return "";
        }
        Bundle extras = getExtras(statusBarNotification.getNotification());
        if (extras == null) {
            return readTextFromViews(statusBarNotification);
        }
        CharSequence charSequence2 = extras.getCharSequence("android.text");
        // Tries android.text first, then the android.textLines array joined with newlines, then
        // android.subText, and returns the first that is non-empty. For example, empty text with
        // lines a and b returns a, a newline and b; if all three are empty the result is an empty
        // string.
        if (TextUtils.isEmpty(charSequence2) && TextUtils.isEmpty(charSequence2 = joinLines(extras.getCharSequenceArray("android.textLines"))) && TextUtils.isEmpty(charSequence2 = extras.getCharSequence("android.subText"))) {
            return "";
        }
        return charSequence2.toString();
    }

    /**
     * A null array gives null, which TextUtils.isEmpty counts as empty, so the chain in
     * getContentText moves on to the next source.
     */
    private static CharSequence joinLines(CharSequence[] lines) {
        return lines == null ? null : TextUtils.join("\n", lines);
    }

    /**
     * Resets the count and both lists, then cancels the summary by its fixed id 1004; only the
     * in-memory state is touched, not storage.
     */
    public void clearNotifications(Context context) {
        this.notificationCount = 0;
        if (this.notifications != null) {
            this.notifications.clear();
        }
        if (this.packageNames != null) {
            this.packageNames.clear();
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(1004);
        }
    }

    /**
     * Starts CountLoader, which later sets the count from storage, while the lists start empty
     * here. After this call the count can therefore cover stored notifications that are not in the
     * list.
     */
    public void initialize() {
        new Thread(new CountLoader()).start();
        this.notifications = new ArrayList();
        this.packageNames = new ArrayList();
    }

    /**
     * Clears stored notifications only; the count, the lists and the summary notification stay as
     * they are.
     */
    public void clearCache() {
        NotificationDao.getInstance().clearNotifications();
    }

    /**
     * Runs ConditionalNotifyTask on a new thread from API 18; below that, nothing happens.
     */
    public void refreshCount(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            new Thread(new ConditionalNotifyTask(this, context)).start();
        }
    }

    /**
     * Inflates the notification's RemoteViews and gathers TextView texts in layout order, skipping
     * view ids that extractTexts already found in map. Inflation errors are logged and the partial
     * list is returned.
     */
    private List<String> collectTexts(Context context, Notification noti, Map<Integer, String> map) {
        List<String> arrayList = new ArrayList();
        RemoteViews views = getRemoteViews(noti);
        if (views == null) {
            return arrayList;
        }
        try {
            View apply = views.apply(context, null);
            if (apply instanceof ViewGroup) {
                collectTextFromGroup(arrayList, (ViewGroup) apply, map);
            } else if (apply instanceof TextView) {
                collectText((TextView) apply, arrayList, map);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return arrayList;
    }

    /**
     * Starts NMSS, then sets its component state twice, first to 2 and then to 1, with flag 1 each
     * time. The second call determines the final state.
     */
    public void toggleListenerService(Context context) {
        context.startService(new Intent(context, NMSS.class));
        PackageManager packageManager = context.getPackageManager();
        packageManager.setComponentEnabledSetting(new ComponentName(context, NMSS.class), 2, 1);
        packageManager.setComponentEnabledSetting(new ComponentName(context, NMSS.class), 1, 1);
    }

    /**
     * Prefers the expanded bigContentView and falls back to contentView. The result is null for a
     * null notification or when both views are null.
     */
    private RemoteViews getRemoteViews(Notification noti) {
        if (noti == null) {
            return null;
        }
        RemoteViews views = noti.bigContentView;
        return views == null ? noti.contentView : views;
    }

    /**
     * True when NotificationDao.exists reports a stored entry matching n.
     */
    public static boolean isCleanable(NotificationData n) {
        return NotificationDao.getInstance().exists(n);
    }

    public String getTitle(StatusBarNotification statusBarNotification) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return "";
        }
        Bundle extras = getExtras(statusBarNotification.getNotification());
        if (extras == null) {
            return readTitleFromViews(statusBarNotification);
        }
        CharSequence charSequence = extras.getCharSequence("android.title");
        CharSequence charSequence2 = extras.getCharSequence("android.title.big");
        // Both titles empty gives an empty string.
        if (TextUtils.isEmpty(charSequence) && TextUtils.isEmpty(charSequence2)) {
            return "";
        }
        // The big title wins when non-empty: Hi with big title Hello returns Hello, while Hi with
        // an empty big title returns Hi.
        return TextUtils.isEmpty(charSequence2) ? String.valueOf(charSequence) : String.valueOf(charSequence2);
    }

    public boolean isListenerEnabled(Context context) {
        // True only when this app's package is among the enabled notification listeners reported
        // by NotificationManagerCompat.
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    public void onNotificationRemoved(Context context, NotificationData notificationData) {
        // Never drops below zero. Reaching zero clears everything and cancels the summary, so the
        // item itself does not need removing in that case.
        this.notificationCount--;
        if (this.notificationCount < 0) {
            this.notificationCount = 0;
        }
        if (this.notificationCount == 0) {
            clearNotifications(context);
            return;
        }
        if (this.notifications.contains(notificationData)) {
            this.notifications.remove(notificationData);
        }
        // Removes one occurrence of the package name even if other captures share it.
        // postSummaryNotification then re-adds it from the remaining list, so the name disappears
        // only when no capture from that package is left.
        if (this.packageNames.contains(notificationData.getPackageName())) {
            this.packageNames.remove(notificationData.getPackageName());
        }
        postSummaryNotification(context);
    }

    private List<NotificationData> collectNotifications(Context context, StatusBarNotification[] statusBarNotificationArr) {
        ArrayList arrayList = new ArrayList();
        for (StatusBarNotification statusBarNotification : statusBarNotificationArr) {
            // Applies the same filters as onNotificationPosted: not ongoing, not from the
            // hard-coded package, isIgnoredPackage true, and both title and content non-empty.
            if (!statusBarNotification.isOngoing() && !"com.polaris.supercleaner".equals(statusBarNotification.getPackageName()) && isIgnoredPackage(statusBarNotification.getPackageName())) {
                NotificationData notificationData = NotificationData.getNotificationData(context, statusBarNotification);
                if (!TextUtils.isEmpty(notificationData.getTitle()) && !TextUtils.isEmpty(notificationData.getContent())) {
                    arrayList.add(notificationData);
                    this.notificationCount++;
                }
            }
        }
        if (arrayList.size() > 0) {
            saveNotifications(arrayList);
            // The batch is saved, then prepended in array order ahead of earlier captures, and a
            // single summary update covers the whole batch.
            this.notifications.addAll(0, arrayList);
            postSummaryNotification(context);
        }
        return arrayList;
    }

    public void addAppInfo(AppInfo appInfo) {
        // Removes the app from the DAO blacklist, but only when it is currently listed.
        if (appInfo != null && isIgnoredPackage(appInfo.getPackageName())) {
            NotificationDao.getInstance().removeFromBlacklist(appInfo);
        }
    }

    public void saveNotification(NotificationData notificationData) {
        // Deletes the stored entry when the DAO reports that it exists; otherwise nothing happens.
        if (isCleanable(notificationData)) {
            NotificationDao.getInstance().deleteNotification(notificationData);
        }
    }

    public String getPackageName(StatusBarNotification statusBarNotification) {
        return statusBarNotification.getPackageName();
    }

    /**
     * Tries the standard listener-settings action first. It returns true once either launch
     * succeeds, and false when both throw.
     */
    public boolean openListenerSettings(Context context) {
        try {
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(8388608);
            context.startActivity(intent);
            return true;
        } catch (Exception ignored) {
            // Some devices lack the standard action; open the settings activity directly.
            try {
                Intent intent2 = new Intent();
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$NotificationAccessSettingsActivity"));
                intent2.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                context.startActivity(intent2);
                return true;
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        return false;
    }

    private void cancelNotification(NotificationListenerService service, NotificationData notification) {
        if (service != null && notification != null) {
            // From API 21 the notification is cancelled by key; below that, by package, tag and
            // id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                service.cancelNotification(notification.getKey());
                return;
            }
            service.cancelNotification(notification.getPackageName(), notification.getTag(), notification.getId());
        }
    }

    private void cancelNotifications(NotificationListenerService notificationListenerService, List<NotificationData> list) {
        if (notificationListenerService != null && list != null) {
            // Same split as cancelNotification, but from API 21 all keys go in one
            // cancelNotifications call; an empty list passes an empty array.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String[] strArr = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    strArr[i] = ((NotificationData) list.get(i)).getKey();
                }
                notificationListenerService.cancelNotifications(strArr);
                return;
            }
            for (NotificationData notificationData : list) {
                notificationListenerService.cancelNotification(notificationData.getPackageName(), notificationData.getTag(), notificationData.getId());
            }
        }
    }

    private void collectText(TextView textView, List<String> list, Map map) {
        int id = textView.getId();
        String charSequence = textView.getText().toString();
        // Adds the text only if it contains non-whitespace and its view id was not already
        // captured by extractTexts, so a text found both ways is kept once.
        if (!TextUtils.isEmpty(charSequence) && charSequence.trim().length() > 0 && !map.containsKey(Integer.valueOf(id))) {
            list.add(charSequence);
        }
    }

    public long getPostTime(StatusBarNotification statusBarNotification) {
        return statusBarNotification.getPostTime();
    }

    public List<AppInfo> getAppInfos() {
        // Returns the blacklisted apps as stored by the DAO.
        return NotificationDao.getInstance().getBlacklist();
    }

    private void collectTextFromGroup(List<String> list, ViewGroup viewGroup, Map<Integer, String> map) {
        // Recurses depth-first, so texts keep their on-screen child order. Views that are neither
        // groups nor TextViews are skipped.
        if (viewGroup != null && viewGroup.getChildCount() > 0) {
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                if (childAt instanceof ViewGroup) {
                    collectTextFromGroup(list, (ViewGroup) childAt, map);
                } else if (childAt instanceof TextView) {
                    collectText((TextView) childAt, list, map);
                }
            }
        }
    }

    private static String[] pickTwoStrings(String packageName, List<String> list) {
        // Returns the first two entries, padding missing ones with empty strings: [a] gives a and
        // an empty string, and a null list gives two empty strings. packageName is not read.
        String[] strArr = {"", ""};
        if (list != null) {
            if (list.size() > 0) {
                strArr[0] = (String) list.get(0);
            }
            if (list.size() > 1) {
                strArr[1] = (String) list.get(1);
            }
        }
        return strArr;
    }

    // PendingIntent.getIntent() is hidden, so it is called through reflection.
    public Intent getIntent(PendingIntent pendingIntent) {
        // Any reflection failure yields null, including a null pendingIntent, whose invoke call
        // throws.
        try {
            return (Intent) PendingIntent.class.getDeclaredMethod("getIntent", new Class[0]).invoke(pendingIntent, new Object[0]);
        } catch (Exception e) {
            return null;
        }
    }

    public void launchNotificationTarget(Context context, NotificationData notificationData) {
        if (notificationData != null) {
            // The stored URI is tried as an activity, a service and a broadcast in turn, and each
            // attempt's exception is swallowed. The launcher activity below is started as well,
            // even when one of those attempts succeeded.
            if (!TextUtils.isEmpty(notificationData.getSerializeIntent())) {
                Intent intent = null;
                try {
                    // A malformed URI leaves intent null, so all three attempts are skipped.
                    intent = restrictToPackage(Intent.parseUri(notificationData.getSerializeIntent(), 0), notificationData.getPackageName());
                } catch (URISyntaxException e) {
                }
                if (intent != null) {
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                    }
                    try {
                        context.startService(intent);
                    } catch (Exception e) {
                    }
                    try {
                        context.sendBroadcast(intent);
                    } catch (Exception e) {
                    }
                }
            }
            // NEW_TASK is needed because this starts from the application context rather than from
            // an activity.
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(notificationData.getPackageName());
            if (launchIntentForPackage != null) {
                launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.getApplicationContext().startActivity(launchIntentForPackage);
            }
        }
    }

    // Limits a stored intent to the package that posted the notification.
    private static Intent restrictToPackage(Intent intent, String packageName) {
        // Null is returned for a null intent, an empty package, or an explicit component that
        // belongs to another package.
        if (intent == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        ComponentName component = intent.getComponent();
        if (component != null && !packageName.equals(component.getPackageName())) {
            return null;
        }
        // Clearing the selector and pinning the package keeps resolution inside that package.
        // Masking the grant flags means launching the intent grants no URI access.
        intent.setSelector(null);
        intent.setPackage(packageName);
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        return intent;
    }

    public boolean isOngoing(StatusBarNotification statusBarNotification) {
        return statusBarNotification.isOngoing();
    }

    public void cancelCleanableNotifications(NotificationListenerService notificationListenerService) {
        try {
            if (notificationListenerService != null) {
                Context applicationContext = notificationListenerService.getApplicationContext();
                // The sweep runs only while the listener is enabled. It cancels exactly the
                // notifications that collectNotifications captured, and any exception is logged,
                // which ends the sweep.
                if (isListenerEnabled(applicationContext)) {
                    cancelNotifications(notificationListenerService, collectNotifications(applicationContext, notificationListenerService.getActiveNotifications()));
                }
            }
        } catch (Exception e) {
            Logger.error("NotificationManager", e.toString());
        }
    }

    public void onNotificationPosted(NotificationListenerService notificationListenerService, StatusBarNotification statusBarNotification) {
        // Null inputs and ongoing notifications are ignored before anything is counted.
        if (notificationListenerService != null && statusBarNotification != null && statusBarNotification.getNotification() != null && !statusBarNotification.isOngoing()) {
            Context applicationContext = notificationListenerService.getApplicationContext();
            if (!"com.polaris.supercleaner".equals(statusBarNotification.getPackageName()) && isIgnoredPackage(statusBarNotification.getPackageName())) {
                NotificationData notificationData = NotificationData.getNotificationData(applicationContext, statusBarNotification);
                // Notifications missing either a title or content stay in the status bar and are
                // not counted.
                if (!TextUtils.isEmpty(notificationData.getTitle()) && !TextUtils.isEmpty(notificationData.getContent())) {
                    this.notificationCount++;
                    // The notification is cancelled first, then announced as a NotificationGroup
                    // on the default EventBus, handed to NotificationDispatchTask on its own
                    // thread, inserted at the front of the list, and finally reflected in the
                    // reposted summary.
                    cancelNotification(notificationListenerService, notificationData);
                    NotificationGroup notificationGroup = new NotificationGroup();
                    notificationGroup.setNotification(notificationData);
                    EventBus.getDefault().post(notificationGroup);
                    new Thread(new NotificationDispatchTask(this, notificationData)).start();
                    this.notifications.add(0, notificationData);
                    postSummaryNotification(notificationListenerService.getApplicationContext());
                }
            }
        }
    }

    public void removeAppInfo(AppInfo appInfo) {
        // Adds the app to the blacklist only when it is not already listed, so no duplicate entry
        // is written.
        if (appInfo != null && !isIgnoredPackage(appInfo.getPackageName())) {
            NotificationDao.getInstance().addToBlacklist(appInfo);
        }
    }

    public void removeNotification(NotificationData notificationData) {
        // Persists the notification through the DAO's saveNotification.
        NotificationDao.getInstance().saveNotification(notificationData);
    }

    public void saveNotifications(List<NotificationData> list) {
        NotificationDao.getInstance().saveNotifications(list);
    }

    public boolean isIgnoredPackage(String packageName) {
        // The capture paths proceed only when this check is true.
        return NotificationDao.getInstance().isBlacklisted(packageName);
    }

    public String[] getTextPair(Context context, StatusBarNotification statusBarNotification) {
        String packageName = statusBarNotification.getPackageName();
        Notification notification = statusBarNotification.getNotification();
        // Both text sources are combined: setText values from the action parcels come first in
        // insertion order, followed by inflated view texts whose ids were not already found. The
        // first two become the pair.
        Map extractTexts = extractTexts(notification);
        List collectTexts = collectTexts(context, notification, extractTexts);
        if (extractTexts.size() > 0) {
            collectTexts.addAll(0, extractTexts.values());
        }
        return pickTwoStrings(packageName, collectTexts);
    }

    public int getId(StatusBarNotification statusBarNotification) {
        return statusBarNotification.getId();
    }

    public static NotificationCleaner getInstance() {
        // The first check skips the lock once the instance exists. The second check inside the
        // lock stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (NotificationCleaner.class) {
                if (instance == null) {
                    instance = new NotificationCleaner();
                }
            }
        }
        return instance;
    }

    public void resetState() {
        // Unlike clearNotifications, this needs no context and leaves the posted summary
        // notification in place.
        this.notificationCount = 0;
        if (this.notifications != null) {
            this.notifications.clear();
            // Afterwards the lists are empty. initialize replaces them again, and
            // postSummaryNotification posts nothing while the list is empty.
            this.notifications = new ArrayList<>();
        }
        if (this.packageNames != null) {
            this.packageNames.clear();
            this.packageNames = new ArrayList<>();
        }
    }

    /**
     * True only when a running service matches the NMSS component and runs in this process; a
     * missing ActivityManager or a null list gives false.
     */
    public boolean isListenerRunning(Context context) {
        ComponentName componentName = new ComponentName(context, NMSS.class);
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> list = null;
        if (activityManager != null) {
            list = activityManager.getRunningServices(Integer.MAX_VALUE);
        }
        if (list == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo runningServiceInfo : list) {
            if (runningServiceInfo.service.equals(componentName) && runningServiceInfo.pid == android.os.Process.myPid()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads stored notifications off the calling thread and sets only the count; the lists are
     * left untouched.
     */
    class CountLoader implements Runnable {

        @Override
        public void run() {
            // Background priority keeps the storage read off the UI's priority.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            List<NotificationData> notifications = NotificationCleaner.this.getCachedNotifications();
            // Plain assignment, so any captures counted before the load finished are overwritten.
            // A null list from the DAO gives 0.
            NotificationCleaner.this.notificationCount = notifications == null ? 0 : notifications.size();
        }
    }
}
