/*
 * Runs the change-password flow end to end. A mismatched confirmation is refused with a toast, a
 * matching one succeeds and leads back to the login screen, and the new password then logs in.
 */
package com.ralbera.storewalker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Change the password, from the "more" tab. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

	@Test
	public void aGoodChangeLogsOffAndTheNewPasswordLogsIn() throws Exception {
		try (AppHost host = MoreSteps.openMoreTab("13800000005")) {
			host.click(R.id.more_activity_part1_relativeLayout_change_password).type(R.id.change_pwd_old, "123456")
					.type(R.id.change_pwd_new, "654321").type(R.id.change_pwd_confirm, "654320").clickText("OK");
			assertEquals(RuntimeEnvironment.getApplication().getString(R.string.change_password_is_not_equals), host.toast());

			// Only the confirmation is retyped; the old and new values from the first attempt stay
			// in their fields.
			host.type(R.id.change_pwd_confirm, "654321").clickText("OK");
			assertTrue(host.texts().contains(RuntimeEnvironment.getApplication().getString(R.string.change_password_sucess)));
			host.clickText("OK");
			assertTrue(host.current() instanceof LoginActivity);

			host.type(R.id.edit_login_pwd, "654321").click(R.id.login_activity_login_button);
			assertTrue(host.current() instanceof MainActivity);
			// The password is set back through the server API, so later tests that use this
			// account can log in with the original one.
			AppHost.call("POST", "user/modpwd", "orignalPassword=654321&newPassword=123456"); // the sample account as it was
		}
	}
}
