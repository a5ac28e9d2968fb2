package com.ralbera.storewalker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

	@Test
	public void pickADayOfTheMonth() throws Exception {
		try (AppHost host = AppHost.start()) {
			host.type(R.id.edit_login_user, "13800000001").type(R.id.edit_login_pwd, "123456")
					.click(R.id.login_activity_login_button);
			host.clickText("日历");
			System.out.println(host.describe());
			host.click(R.id.calendar_activity_month_up);
			System.out.println(host.describe());
			host.click(R.id.calendar_activity_month_down);
			System.out.println(host.describe());
			// A day next to today (a planned day of the 浦西线 route), in this month.
			Calendar day = Calendar.getInstance();
			day.add(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_MONTH) > 1 ? -1 : 1);
			Calendar first = (Calendar) day.clone();
			first.set(Calendar.DAY_OF_MONTH, 1);
			int position = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day.get(Calendar.DAY_OF_MONTH) - 1;
			host.click(5000 + position);
			System.out.println(host.describe());
			assertEquals(VisitPlanListActivity.class, ((android.app.ActivityGroup) host.current()).getCurrentActivity().getClass());
			assertTrue(host.texts().contains(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " 浦西线"));
			assertTrue(host.texts().contains("徐汇日用专卖店"));
		}
	}
}
