/*
 * Covers each way in from the login screen: login, experience login, registration, password reset,
 * offline login and a stored session. Each test starts the app through AppHost and asserts on the
 * activity on top, toasts, field errors and the values stored in UserPreferences. The offline and
 * stored-session tests start the app twice. The first login leaves a stored user and session that
 * the second start reads, so the order of close, network change and logoff matters. error and s
 * read a field's error text and a string resource.
 */
package com.ralbera.storewalker.activity;

import static com.ralbera.storewalker.host.AppHost.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.host.AppHost;
import com.ralbera.storewalker.util.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login screen's jobs: log in, experience login, register, reset password, offline login, stored session. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	@Test
	public void logIn() {
		try (AppHost app = login("13800000001", "123456")) {
			// The account lands on MainActivity, and its first tab lists the stores the splash
			// synced.
			assertEquals(MainActivity.class, app.current().getClass());
			// the splash synced today's plan: its stores are on the first tab
			assertTrue(app.texts().toString(), app.texts().contains("便利多世纪大道店"));
		}
	}

	@Test
	public void loginRules() {
		// A wrong password keeps the login screen with an account_error toast. An empty user name
		// then gives a null_check error on the field itself, not a toast.
		try (AppHost app = login("13800000001", "654321")) {
			assertEquals(LoginActivity.class, app.current().getClass());
			assertEquals(s(R.string.account_error), app.toast());
			app.type(R.id.edit_login_user, "").click(R.id.login_activity_login_button);
			assertEquals(s(R.string.null_check), error(app, R.id.edit_login_user));
			assertEquals(LoginActivity.class, app.current().getClass());
		}
	}

	@Test
	public void experienceLogin() {
		// The title's right button logs in without typed credentials, under the account 666666.
		try (AppHost app = AppHost.start().click(R.id.module_activity_title_button_right)) {
			assertEquals(MainActivity.class, app.current().getClass());
			assertEquals("666666", UserPreferences.getInstance(app.current()).GetLastLoginUser());
		}
	}

	@Test
	public void register() {
		try (AppHost app = AppHost.start().click(R.id.login_activity_register_button)) {
			assertEquals(RegisterActivity.class, app.current().getClass());
			app.type(R.id.edit_regist_name, "陈新").type(R.id.edit_regist_account, "13800000002")
					.type(R.id.edit_regist_pwd, "abc123").type(R.id.edit_regist_company, "新开公司")
					.click(R.id.register_activity_checkbox_accept_agreement).click(R.id.register_activity_register_button);
			// The first number already exists, so a dialog reports it instead of registering.
			assertTrue(app.texts().toString(), app.texts().contains(s(R.string.register_already_exist)));
			// an existing account closes the form: back on login, the user opens it again
			app.clickText(s(android.R.string.ok));
			assertEquals(LoginActivity.class, app.current().getClass());
			app.click(R.id.login_activity_register_button).type(R.id.edit_regist_name, "陈新")
					.type(R.id.edit_regist_account, "13900000123").type(R.id.edit_regist_pwd, "abc123")
					.type(R.id.edit_regist_company, "新开公司").click(R.id.register_activity_checkbox_accept_agreement)
					.click(R.id.register_activity_register_button);
			// An unused number registers and logs straight in, becoming the last login user.
			assertEquals(MainActivity.class, app.current().getClass());
			assertEquals("13900000123", UserPreferences.getInstance(app.current()).GetLastLoginUser());
		}
	}

	@Test
	public void resetPassword() {
		try (AppHost app = AppHost.start().click(R.id.login_activity_edit_textView1)) {
			assertEquals(ResetPasswordActivity.class, app.current().getClass());
			// A seven-digit number is rejected with account_check on the field, and no SMS is
			// sent.
			app.type(R.id.reset_password_activity_edit, "1380000").click(R.id.reset_password_activity_button);
			assertEquals(s(R.string.account_check), error(app, R.id.reset_password_activity_edit));
			// sent holds the SMS count before the request, so the message read is the one this
			// reset produced.
			int sent = AppHost.server().sms.size();
			app.type(R.id.reset_password_activity_edit, "13800000009").click(R.id.reset_password_activity_button);
			assertEquals(s(R.string.reset_password_sms_send_out), app.toast());
			String sms = AppHost.server().sms.get(sent);
			assertTrue(sms, sms.startsWith("SMS to 13800000009: "));
		}
	}

	@Test
	public void offlineLogin() {
		login("13800000004", "123456").close();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the next login must work from the user stored by the first
		// login.
		shadowOf(cm).setActiveNetworkInfo(null);
		// logged out since (else the stored session opens the main screen without a login)
		UserPreferences.getInstance(RuntimeEnvironment.getApplication()).logoff();
		try (AppHost app = login("13800000004", "123456")) {
			assertEquals(MainActivity.class, app.current().getClass());
			// the account and company come from the user stored at the online login
			assertEquals("华东日化销售有限公司", UserPreferences.getInstance(app.current()).GetLastLoginCompany());
		}
	}

	@Test
	public void storedSession() {
		login("13800000005", "123456").close();
		try (AppHost app = AppHost.start()) {
			assertEquals(MainActivity.class, app.current().getClass());
			// A session the server does not know makes the next start fall back to login with a
			// session_expired toast.
			UserPreferences.getInstance(app.current()).setSessionID("gone");
		}
		try (AppHost app = AppHost.start()) {
			assertEquals(LoginActivity.class, app.current().getClass());
			assertEquals(s(R.string.session_expired), app.toast());
		}
	}

	private static String error(AppHost app, int id) {
		CharSequence error = ((EditText) app.current().findViewById(id)).getError();
		// Returns null when the field has no error set.
		return error == null ? null : error.toString();
	}

	private static String s(int res) {
		return RuntimeEnvironment.getApplication().getString(res);
	}
}
