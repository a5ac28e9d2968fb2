package com.ralbera.storewalker.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.os.Environment;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.host.AppHost;
import com.ralbera.storewalker.util.UserPreferences;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Steps the "more" tab tests share: logging in and opening the tab. */
final class MoreSteps {

	private MoreSteps() {
	}

	/** Starts the app (SD card in) and logs in: the main screen is then on top. */
	static AppHost login(String user) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return AppHost.start().type(R.id.edit_login_user, user).type(R.id.edit_login_pwd, "123456")
				.click(R.id.login_activity_login_button);
	}

	/** Logs in and taps the fourth tab, "more". */
	static AppHost openMoreTab(String user) {
		return login(user).tab(3);
	}

	/** The shown tab's activity when MainActivity is on top, else the screen on top. */
	static Activity shown(AppHost host) {
		return host.current() instanceof TabActivity ? ((TabActivity) host.current()).getCurrentActivity() : host.current();
	}

	/** A request of another device of the logged-in user (GET when form is null); the server's answer. */
	static String asUser(String path, String form) throws IOException {
		UserPreferences user = UserPreferences.getInstance(RuntimeEnvironment.getApplication());
		HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server().baseUrl() + "/bangxundian/mobile/"
				+ user.getSessionID() + "/" + user.GetLastLoginCompanyId() + "/" + path).openConnection();
		if (form != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}
}
