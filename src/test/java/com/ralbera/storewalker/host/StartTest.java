/*
 * Starts the app through AppHost, prints the server property, the screen description and the
 * screenshot path, then checks that the login activity is on top and shows its four prompt and
 * button strings.
 */
package com.ralbera.storewalker.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralbera.storewalker.R;

import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): the app from its launcher, with the stand-in server; prints what the screen
 * it rests on shows and saves its picture as target/start.png. A first start rests on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startsOnTheLoginScreen() throws IOException {
		// Try-with-resources closes the host even when an assertion fails.
		try (AppHost app = AppHost.start()) {
			System.out.println("server: " + System.getProperty("storewalker.server"));
			System.out.print(app.describe());
			System.out.println("picture: " + app.screenshot("start").getAbsolutePath());

			assertEquals("com.ralbera.storewalker.activity.LoginActivity", app.current().getClass().getName());
			List<String> shown = app.texts();
			// Each resource id is resolved to its text before the lookup, and a failure message
			// lists every text shown together with the missing id.
			for (int text : new int[] {R.string.input_user_tip, R.string.input_pwd_tip, R.string.login, R.string.regist}) {
				assertTrue(shown + " lacks " + text, shown.contains(RuntimeEnvironment.getApplication().getString(text)));
			}
		}
	}
}
