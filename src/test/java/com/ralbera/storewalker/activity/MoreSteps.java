package com.ralbera.storewalker.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.os.Environment;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.host.AppHost;

import org.robolectric.shadows.ShadowEnvironment;

/** Steps the "more" tab tests share: logging in and opening the tab. */
final class MoreSteps {

	private MoreSteps() {
	}

	/** Starts the app (SD card in), logs in and taps the fourth tab, "more". */
	static AppHost openMoreTab(String user) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppHost host = AppHost.start().type(R.id.edit_login_user, user).type(R.id.edit_login_pwd, "123456")
				.click(R.id.login_activity_login_button);
		((TabActivity) host.current()).getTabWidget().getChildTabViewAt(3).performClick();
		return host.settle();
	}

	/** The shown tab's activity when MainActivity is on top, else the screen on top. */
	static Activity shown(AppHost host) {
		return host.current() instanceof TabActivity ? ((TabActivity) host.current()).getCurrentActivity() : host.current();
	}
}
