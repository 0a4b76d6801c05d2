/*
 * Formats millisecond timestamps and tests whether one falls on the current local calendar day.
 */
package com.dalvevan.cleaner.uttt;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils2 {

	public static String formatDate(long time, String format) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		return dateFormat.format(new Date(time));
	}

	/**
	 * Shifts to local time before integer division by the milliseconds in a day, so equal results
	 * mean the same local date.
	 */
	private static long getDayNumber(long time) {
		TimeZone timeZone = TimeZone.getDefault();
		time += timeZone.getOffset(time);
		return time / 86400000L;
	}

	public static boolean isToday(long time) {

		long now = System.currentTimeMillis();
		long span = now - time;

		return span < 86400000L && span > -86400000L && getDayNumber(now) == getDayNumber(time);

	}

}
