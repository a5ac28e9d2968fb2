/*
 * Opens the calendar tab and checks the month grid. It checks today's cell counts and steps
 * forward to the month of a plan 31 days ahead. It then picks a day, which must open the visit
 * plan list inside the activity group. Cells are found by id through cellId, which must agree with
 * how the grid lays out the shown month. Month titles are matched through MONTHS, indexed by
 * Calendar.MONTH.
 */
package com.ralbera.storewalker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.host.AppHost;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The visit calendar: the month's days with their counts, the month arrows, a day picked for the plan list. */
@RunWith(RobolectricTestRunner.class)
public class VisitCalendarActivityTest {

	private static final String[] MONTHS = {"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月"};

	@Test
	public void pickADayOfTheMonth() throws Exception {
		try (AppHost host = AppHost.login("13800000001")) {
			host.clickText("日历");
			Calendar today = Calendar.getInstance();
			assertTrue(host.texts().contains(MONTHS[today.get(Calendar.MONTH)]));
			// today's route: its stores visited and not yet visited
			assertTrue(((TextView) ((ViewGroup) host.current().findViewById(cellId(today))).getChildAt(1)).getText().toString().matches("已\\d+ 未\\d+"));
			// the plan 31 days on, in the next month or the one after: the arrows to its month show its counts
			Calendar later = Calendar.getInstance();
			later.add(Calendar.DAY_OF_MONTH, 31);
			// The % 12 wraps December to January. Only short months need two steps: from 31
			// January, 31 days on is 3 March in a non-leap year, so the up arrow is clicked twice.
			int months = later.get(Calendar.MONTH) == (today.get(Calendar.MONTH) + 1) % 12 ? 1 : 2;
			for (int i = 0; i < months; i++) {
				host.click(R.id.calendar_activity_month_up);
			}
			assertTrue(host.texts().contains(MONTHS[later.get(Calendar.MONTH)]));
			View shown = ((ViewAnimator) host.current().findViewById(55)).getCurrentView(); // the month grids' flipper
			assertEquals("已0 未2", ((TextView) ((ViewGroup) shown.findViewById(cellId(later))).getChildAt(1)).getText().toString());
			// Stepping back the same number of months returns the grid to today's month, where the
			// following picked day's cell must be.
			for (int i = 0; i < months; i++) {
				host.click(R.id.calendar_activity_month_down);
			}

			// a day next to today, one of the 浦西线 route
			Calendar day = Calendar.getInstance();
			// Yesterday, or tomorrow on the 1st, so the picked day always stays in the shown month
			// and its cell exists.
			day.add(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_MONTH) > 1 ? -1 : 1);
			host.click(cellId(day));
			assertEquals(VisitPlanListActivity.class, ((android.app.ActivityGroup) host.current()).getCurrentActivity().getClass());
			assertTrue(host.texts().contains(date(day) + " 浦西线"));
			assertTrue(host.texts().contains("徐汇日用专卖店"));
		}
	}

	/** A day without a route: the plan list shows its date and no plan (it threw before). */
	@Test
	public void pickADayWithoutARoute() throws Exception {
		try (AppHost host = AppHost.login("13800000001")) {
			host.clickText("日历");
			Calendar day = Calendar.getInstance();
			// Five days on, or five days back when that would leave the month; on the 28th of a
			// 30-day month, 33 > 30, so the 23rd is picked.
			day.add(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_MONTH) + 5 <= day.getActualMaximum(Calendar.DAY_OF_MONTH) ? 5 : -5);
			host.click(cellId(day));
			assertTrue(host.texts().contains(date(day)));
			assertTrue(host.texts().contains("当天没有拜访计划，下拉刷新"));
		}
	}

	/** The grid cell of a day of the shown month: cells from the Sunday before the 1st, ids from 5000. */
	private static int cellId(Calendar day) {
		Calendar first = (Calendar) day.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// A month whose 1st is a Wednesday (DAY_OF_WEEK 4, SUNDAY 1) puts the 1st at 5000 + 4 - 1
		// = 5003 and the 10th at 5003 + 9 = 5012.
		return 5000 + first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day.get(Calendar.DAY_OF_MONTH) - 1;
	}

	private static String date(Calendar day) {
		// Uses the default time zone, the same one Calendar.getInstance used, so the text is the
		// date of the picked cell.
		return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
	}
}
