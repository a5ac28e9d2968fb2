/*
 * Formats millisecond timestamps and the current time as strings in the default locale and time
 * zone, and tests for digit-only strings. Each call builds a new SimpleDateFormat.
 */
package com.ralbera.storewalker.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class StringUtils {

	/**
	 * FORMATE gives year.month.day; FORMATE2 adds 月 and 日 after month and day; FORMATE3 and
	 * FORMATE4 drop the year and add the time.
	 */
	private static final String FORMATE = "yyyy.MM.dd";
	private static final String FORMATE2 = "yyyy-MM月-dd日";
	private static final String FORMATE3 = "MM-dd  HH:mm:ss";
	private static final String FORMATE4 = "MM月dd日  HH:mm";

	@SuppressLint("SimpleDateFormat")
	public static String dateFormat(long lo) {
		SimpleDateFormat sdf = new SimpleDateFormat(FORMATE);
		return sdf.format(new Date(lo));
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String dateFormat2(long lo) {
		SimpleDateFormat sdf = new SimpleDateFormat(FORMATE2);
		return sdf.format(new Date(lo));
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String dateFormat3(long lo) {
		SimpleDateFormat sdf = new SimpleDateFormat(FORMATE3);
		return sdf.format(new Date(lo));
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String dateFormat4(long lo) {
		SimpleDateFormat sdf = new SimpleDateFormat(FORMATE4);
		return sdf.format(new Date(lo));
	}
	
	/**
	 * Matches digits only, including the empty string; signs, spaces and decimal points fail, so
	 * "-5" and "1.0" give false.
	 */
	public static boolean matchInteger(String str){
        Pattern pattern = Pattern.compile("^[0-9]*$");
        return pattern.matcher(str).matches();
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String getCurrentDate() {
		// hh is the 12-hour clock field, 01 to 12.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		return sdf.format(new Date());
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String getCurrentDate2() {
		SimpleDateFormat sdf = new SimpleDateFormat(FORMATE2);
		return sdf.format(new Date());
	}
}
