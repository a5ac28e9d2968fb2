/*
 * Each formatter is built inside the call from a pattern string, so the static methods share no
 * SimpleDateFormat state. All formatting and Calendar work uses the device's default time zone and
 * locale.
 */
package com.ralbera.storewalker.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers. One date format, "yyyy-MM-dd", serves the URL segments, the server's "day"
 * values and dateToLong; the stored times (getCurrentDateTime) add the time of day and parse
 * back through dateToLong too. Months given out or taken in are 1-based, except buildDate,
 * which takes the DatePicker's 0-based month.
 */
public class DateFormatUtil {

	private static final String FORMATE_DATE = "yyyy-MM-dd";
	private static final String FORMATE_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	private static final String FORMATE_DATE_WITH_TIME = "yyyy-MM-dd HH:mm";

	@SuppressLint("SimpleDateFormat")
	private static String format(String formate, long time) {
		// A new instance is made per call because SimpleDateFormat is not thread-safe and these
		// helpers are static.
		SimpleDateFormat sdf = new SimpleDateFormat(formate);
		return sdf.format(new Date(time));
	}

	/**
	 * 当前日期 yyyy-MM-dd
	 */
	public static String getCurrentSystemDate() {
		return format(FORMATE_DATE, System.currentTimeMillis());
	}

	/**
	 * 当前时间 毫秒
	 */
	public static long getCurrentSystemDateTime() {
		return System.currentTimeMillis();
	}

	public static int getCurrentSystemYear() {
		return getYearFromLongTime(System.currentTimeMillis());
	}

	/**
	 * 当前月份 1-12
	 */
	public static int getCurrentSystemMonth() {
		return getMonthFromLongTime(System.currentTimeMillis());
	}

	/**
	 * 当前日期时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurrentDateTime() {
		return format(FORMATE_DATE_TIME, System.currentTimeMillis());
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" into milliseconds; 0 when neither fits.
	 */
	@SuppressLint("SimpleDateFormat")
	public static long dateToLong(String date) {
		if (date == null) {
			return 0;
		}
		try {
			// The longer pattern is tried first. A value with hours and minutes but no seconds
			// fails here, and the date-only pattern below then reads its leading date, so that
			// value's time of day is dropped.
			return new SimpleDateFormat(FORMATE_DATE_TIME).parse(date).getTime();
		} catch (ParseException e) {
		}
		try {
			return new SimpleDateFormat(FORMATE_DATE).parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Null or unparsable input gives 0, which callers cannot tell apart from the epoch itself.
		return 0;
	}

	/**
	 * 日期 yyyy-MM-dd
	 */
	public static String getDateTimeFromLongTime(long time) {
		// Gives only the day, with no time, in the same form as getCurrentSystemDate.
		return format(FORMATE_DATE, time);
	}

	/**
	 * 日期加时间 yyyy-MM-dd HH:mm
	 */
	public static String getDateFromLongTimeWithTime(long time) {
		return format(FORMATE_DATE_WITH_TIME, time);
	}

	public static int getYearFromLongTime(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		return calendar.get(Calendar.YEAR);
	}

	/**
	 * 月份 1-12
	 */
	public static int getMonthFromLongTime(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		// Calendar numbers months 0-11, hence the +1.
		return calendar.get(Calendar.MONTH) + 1;
	}

	/**
	 * @param month the DatePicker's month, 0-11
	 * @return yyyy-MM-dd
	 */
	public static String buildDate(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		// clear() zeroes the time fields, so the date is built from the arguments alone. Calendar
		// is lenient by default, so an out-of-range value rolls over: month 12 gives January of
		// the next year.
		calendar.clear();
		calendar.set(year, month, day);
		return format(FORMATE_DATE, calendar.getTimeInMillis());
	}
}
