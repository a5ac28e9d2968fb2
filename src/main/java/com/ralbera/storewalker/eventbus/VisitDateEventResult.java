/*
 * Plain holder with no checks: the setters store any value, so a month outside 1 to 12 or a date
 * that disagrees with year and month is passed on as given.
 */
package com.ralbera.storewalker.eventbus;

/**
 * Posted sticky before a plan sync: date (ms, a day) names the day whose visit plans DbService
 * replaces; year and month (1-12) name the month whose day plans it replaces.
 */
public class VisitDateEventResult {

	private long date;//当天日期
	private int year;//年
	private int month;//月

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}
}
