package com.ralbera.storewalker.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityGroup;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The day's plan (first tab): today's stores from the login sync; a pull down syncs again. */
@RunWith(RobolectricTestRunner.class)
public class VisitPlanListActivityTest {

	@Test
	public void pullToRefreshShowsAStoreAddedOnTheServer() throws Exception {
		try (AppHost host = AppHost.login("13800000001")) {
			assertTrue(host.texts().contains("惠民超市浦东店(重点客户)"));
			assertFalse(VisitSteps.plan(host).contains("静安日化批发部"));

			// another phone of the user records a visit to a store outside today's route
			assertTrue(AppHost.call("POST", "visitMobile", "location.id=5&memo=补货").contains("\"state\":0"));

			View layout = ((ActivityGroup) host.current()).getCurrentActivity().findViewById(R.id.visitplan_list_refresh_layout);
			pull(layout);
			host.settle();
			assertTrue(VisitSteps.plan(host).contains("静安日化批发部"));
		}
	}

	/** A finger drags the layout down by half the screen and lets go. */
	private static void pull(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int y = 100; y <= 650; y += 50) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 650, 0));
	}
}
