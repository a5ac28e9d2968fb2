/*
 * Steps shared by the more-tab tests: opening the tab after login and finding the activity that
 * tab shows.
 */
package com.ralbera.storewalker.activity;

import android.app.Activity;
import android.app.TabActivity;

import com.ralbera.storewalker.host.AppHost;

/** Steps the "more" tab tests share: opening the tab. */
final class MoreSteps {

	private MoreSteps() {
	}

	/** Logs in and taps the fourth tab, "more". */
	static AppHost openMoreTab(String user) {
		return AppHost.login(user).tab(3);
	}

	/** The shown tab's activity when MainActivity is on top, else the screen on top. */
	static Activity shown(AppHost host) {
		// Inside the tab host the visible page belongs to the current child activity, so lookups
		// on the host itself would miss its views.
		return host.current() instanceof TabActivity ? ((TabActivity) host.current()).getCurrentActivity() : host.current();
	}
}
