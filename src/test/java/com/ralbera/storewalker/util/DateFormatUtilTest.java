/*
 * Checks DateFormatUtil's conversions between millisecond times and its day (yyyy-MM-dd) and
 * timestamp (yyyy-MM-dd HH:mm:ss) strings, its month and year readers, and buildDate. Times are
 * read back through Calendar in the default time zone.
 */
package com.ralbera.storewalker.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

/** The day strings sent in URLs and read from the server, and the stored times the offline queue uploads. */
public class DateFormatUtilTest {

	@Test
	public void dayStringsRoundTripThroughDateToLong() {
		long day = DateFormatUtil.dateToLong("2024-02-29");
		assertEquals("2024-02-29", DateFormatUtil.getDateTimeFromLongTime(day));
		// a time of day is dropped by the day string, so the day compares equal to today's start
		long noon = day + 12 * 3600 * 1000L;
		assertEquals(day, DateFormatUtil.dateToLong(DateFormatUtil.getDateTimeFromLongTime(noon)));
		assertEquals(DateFormatUtil.dateToLong(DateFormatUtil.getCurrentSystemDate()),
				DateFormatUtil.dateToLong(DateFormatUtil.getDateTimeFromLongTime(System.currentTimeMillis())));
		// Text that does not parse, and null, both give 0 rather than an exception.
		assertEquals(0, DateFormatUtil.dateToLong("not a date"));
		assertEquals(0, DateFormatUtil.dateToLong(null));
	}

	@Test
	public void storedTimesKeepTheirTimeOfDay() {
		long t = DateFormatUtil.dateToLong("2024-03-05 14:07:09");
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(t);
		assertEquals(14, c.get(Calendar.HOUR_OF_DAY));
		assertEquals(7, c.get(Calendar.MINUTE));
		assertEquals(9, c.get(Calendar.SECOND));
		long now = System.currentTimeMillis();
		long stored = DateFormatUtil.dateToLong(DateFormatUtil.getCurrentDateTime());
		// The stored string drops milliseconds, so it can trail now by up to a second. The window
		// allows for that with some slack.
		assertTrue(now - stored < 2000 && now - stored > -1000);
		assertEquals("2024-03-05 14:07", DateFormatUtil.getDateFromLongTimeWithTime(t));
	}

	@Test
	public void monthsAreOneBasedExceptThePickersInBuildDate() {
		// December gives 12: these readers count months from 1, unlike Calendar.MONTH.
		assertEquals(12, DateFormatUtil.getMonthFromLongTime(DateFormatUtil.dateToLong("2023-12-31")));
		assertEquals(2023, DateFormatUtil.getYearFromLongTime(DateFormatUtil.dateToLong("2023-12-31")));
		assertEquals(1, DateFormatUtil.getMonthFromLongTime(DateFormatUtil.dateToLong("2024-01-01")));
		assertEquals(Calendar.getInstance().get(Calendar.MONTH) + 1, DateFormatUtil.getCurrentSystemMonth());
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), DateFormatUtil.getCurrentSystemYear());
		// DatePicker months count from 0
		assertEquals("2024-01-05", DateFormatUtil.buildDate(2024, 0, 5));
		assertEquals("2023-12-31", DateFormatUtil.buildDate(2023, 11, 31));
	}
}
