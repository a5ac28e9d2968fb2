/*
 * Checks that pulling the day's plan down syncs it again. A store that is missing after login is
 * added on the server through AppHost.call, and after the pull it is among the list's adapter
 * items.
 */
package com.ralbera.storewalker.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
			// VisitSteps.plan reads every adapter item, not only the rows on screen, so this
			// absence is not caused by a row lying below the screen edge.
			assertFalse(VisitSteps.plan(host).contains("静安日化批发部"));

			// another phone of the user records a visit to a store outside today's route
			assertTrue(AppHost.call("POST", "visitMobile", "location.id=5&memo=补货").contains("\"state\":0"));

			// The drag goes to the refresh layout found by id, and pull ends with settle, so the
			// sync and the list rebuild are over before the next read.
			host.pull(R.id.visitplan_list_refresh_layout);
			assertTrue(VisitSteps.plan(host).contains("静安日化批发部"));
		}
	}
}
