/*
 * Captures a status bar notification as plain data: id, tag, key, package, title, text, post time,
 * ongoing flag and an intent string. The static factory pulls each value through the
 * NotificationCleaner singleton, using a second text source when title and text are both empty.
 * Identity rests on id plus post time for equals and hashCode. compareTo orders by post time
 * alone, newest first.
 */
package com.dalvevan.cleaner.entity;

import android.content.Context;
import android.service.notification.StatusBarNotification;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dalvevan.cleaner.fctn.ntc.notification.NotificationCleaner;

public class NotificationData implements Comparable<NotificationData> {
	private int mId;
	private String mTag;
	private String mKey;
	private String mPackageName;
	private String mTitle;
	private String mContent;
	private String mSerializeIntent;
	private long mPostTime;
	private boolean isOngoing;

	public static NotificationData getNotificationData(Context context,StatusBarNotification sbn) {
		NotificationData notificationData = new NotificationData();
		notificationData.setId(NotificationCleaner.getInstance().getId(sbn));
		notificationData.setTag(NotificationCleaner.getInstance().getNotificationTag(sbn));
		notificationData.setKey(NotificationCleaner.getInstance().getNotificationKey(sbn));
		notificationData.setPackageName(NotificationCleaner.getInstance().getPackageName(sbn));
		String title = NotificationCleaner.getInstance().getTitle(sbn);
		String content = NotificationCleaner.getInstance().getContentText(sbn);
		// getTextPair is used only when both title and content are empty. Index 0 then becomes the
		// title and index 1 the content.
		if(TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
			String[] ss= NotificationCleaner.getInstance().getTextPair(context, sbn);
			title = ss[0];
			content = ss[1];
		}
		notificationData.setTitle(title);
		notificationData.setContent(content);
		notificationData.setPostTime(NotificationCleaner.getInstance().getPostTime(sbn));
		notificationData.setOngoing(NotificationCleaner.getInstance().isOngoing(sbn));
		notificationData.setSerializeIntent(NotificationCleaner.getInstance().getIntentUri(sbn));

		return notificationData;
	}

	public String getContent() {
		return mContent;
	}

	public int getId() {
		return mId;
	}

	public String getKey() {
		return mKey;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public long getPostTime() {
		return mPostTime;
	}

	public String getSerializeIntent() {
		return mSerializeIntent;
	}

	public String getTag() {
		return mTag;
	}

	public String getTitle() {
		return mTitle;
	}

	public boolean isOngoing() {
		return isOngoing;
	}

	public void setContent(String content) {
		mContent = content;
	}

	public void setId(int id) {
		mId = id;
	}

	public void setKey(String key) {
		mKey = key;
	}

	public void setOngoing(boolean ongoing) {
		isOngoing = ongoing;
	}

	public void setPackageName(String packageName) {
		mPackageName = packageName;
	}

	public void setPostTime(long postTime) {
		mPostTime = postTime;
	}

	public void setSerializeIntent(String serializeIntent) {
		mSerializeIntent = serializeIntent;
	}

	public void setTag(String tag) {
		mTag = tag;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	/**
	 * Adds id and post time as longs, then truncates to int, so objects equal under equals always
	 * share a hash. Distinct pairs can also collide, such as id 1 at time 5 and id 2 at time 4.
	 */
	@Override
	public int hashCode() {
		return (int) (getId() + getPostTime());
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}

		if (obj instanceof NotificationData) {
			NotificationData data = (NotificationData) obj;
			// Tag, key and package are not compared, so notifications from different apps with the
			// same id and post time count as equal.
			return data.getId() == getId() && data.getPostTime() == getPostTime();
		}
		return false;
	}

	/**
	 * Leaves out the serialized intent.
	 */
	@Override
	public String toString() {
		return "NotificationData{" +
				"mId=" + mId +
				", mTag='" + mTag + '\'' +
				", mKey='" + mKey + '\'' +
				", mPackageName='" + mPackageName + '\'' +
				", mTitle='" + mTitle + '\'' +
				", mContent='" + mContent + '\'' +
				", mPostTime=" + mPostTime +
				", isOngoing=" + isOngoing +
				'}';
	}

	@Override
	public int compareTo(@NonNull NotificationData o) {
		// Returns -1 when this one was posted later, so an ascending sort lists newest first:
		// times 100 and 200 sort as 200, 100. Two notifications with the same time compare as 0
		// even if equals says they differ.
		if (o.getPostTime() < getPostTime()) {
			return -1;
		} else if(o.getPostTime() == getPostTime()) {
			return 0;
		}
		return 1;
	}
}
