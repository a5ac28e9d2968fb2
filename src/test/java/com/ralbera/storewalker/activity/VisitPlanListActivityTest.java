package com.ralbera.storewalker.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityGroup;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.host.AppHost;
import com.ralbera.storewalker.util.UserPreferences;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The day's plan (first tab): today's stores from the login sync; a pull down syncs again. */
@RunWith(RobolectricTestRunner.class)
public class VisitPlanListActivityTest {

	@Test
	public void pullToRefreshShowsAStoreAddedOnTheServer() throws Exception {
		try (AppHost host = AppHost.start()) {
			host.type(R.id.edit_login_user, "13800000001").type(R.id.edit_login_pwd, "123456")
					.click(R.id.login_activity_login_button);
			assertTrue(host.texts().contains("惠民超市浦东店(重点客户)"));
			assertFalse(host.texts().contains("静安日化批发部"));

			// Another device of the user records a visit to a store outside today's route.
			UserPreferences user = UserPreferences.getInstance(RuntimeEnvironment.getApplication());
			post(AppHost.server().baseUrl() + "/bangxundian/mobile/" + user.getSessionID() + "/"
					+ user.GetLastLoginCompanyId() + "/visitMobile", "location.id=5&memo=补货");

			View layout = ((ActivityGroup) host.current()).getCurrentActivity().findViewById(R.id.visitplan_list_refresh_layout);
			pull(layout);
			host.settle();
			assertTrue(host.describe(), host.texts().contains("静安日化批发部"));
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

	private static void post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"state\":0"));
	}
}
