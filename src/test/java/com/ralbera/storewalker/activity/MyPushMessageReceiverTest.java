/*
 * Logs in, then plays the push service by broadcasting the receiver's message action with a text
 * extra. It checks that a notification carries the text and that tapping it opens the main screen
 * on the settings tab, with the unread badge shown. host.settle runs the queued work after each
 * step.
 */
package com.ralbera.storewalker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.host.AppHost;
import com.ralbera.storewalker.ui.broadcast.MyPushMessageReceiver;
import com.ralbera.storewalker.util.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A message pushed to the app (the test plays the push server). */
@RunWith(RobolectricTestRunner.class)
public class MyPushMessageReceiverTest {

	@Test
	public void aPushedMessageNotifiesAndTheNotificationOpensTheMessages() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		try (AppHost host = AppHost.login("13800000001")) {
			// A push user id must already be stored by the app's start before anything is pushed.
			assertNotNull(UserPreferences.getInstance(app).getPushUserId()); // bound at the start

			// setPackage restricts the broadcast to this app's package; the text travels in the
			// message_string extra.
			app.sendBroadcast(new Intent(MyPushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
					.putExtra("message_string", "本月例会改至周五下午三点"));
			host.settle();
			// The first notification posted is the one the receiver made for this message.
			Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
			assertEquals("本月例会改至周五下午三点", n.extras.getString(Notification.EXTRA_TEXT));

			// Sending the content intent stands for the tap. After settling, the main screen shows
			// the settings tab with the badge at three unread.
			n.contentIntent.send(); // the user taps it
			host.settle();
			assertTrue(host.current() instanceof MainActivity);
			assertTrue(((TabActivity) host.current()).getCurrentActivity() instanceof SettingActivity);
			assertEquals("3", ((TextView) MoreSteps.shown(host).findViewById(R.id.more_page_message)).getText().toString());
		}
	}
}
