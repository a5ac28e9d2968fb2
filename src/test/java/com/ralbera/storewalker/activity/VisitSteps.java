package com.ralbera.storewalker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.widget.ListView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.model.VisitPlanModel;
import com.ralbera.storewalker.host.AppHost;
import com.ralbera.storewalker.util.UserPreferences;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Steps the visit-tab tests share: logging in, the plan's stores, another phone's posts, the camera app's part. */
final class VisitSteps {

	private VisitSteps() {
	}

	/**
	 * Starts the app on a phone with its SD card in and its clock at today's date (Robolectric's
	 * clock starts in 1970), and logs in; the visit tab (the day's plan) is then on screen.
	 */
	static AppHost login(String user) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		return AppHost.start().type(R.id.edit_login_user, user).type(R.id.edit_login_pwd, "123456")
				.click(R.id.login_activity_login_button);
	}

	/** The stores of the day's plan the list holds (it shows only the rows that fit the screen). */
	static List<String> plan(AppHost host) {
		ListView list = (ListView) ((ActivityGroup) host.current()).getCurrentActivity().findViewById(R.id.activity_visitplan_list_listView);
		List<String> stores = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			stores.add(((VisitPlanModel) list.getItemAtPosition(i)).getLocation_name());
		}
		return stores;
	}

	/**
	 * What another phone of the logged-in user sends the server: a form to a method (e.g. visitMobile).
	 */
	static void postFromAnotherPhone(String method, String form) throws Exception {
		UserPreferences user = UserPreferences.getInstance(RuntimeEnvironment.getApplication());
		HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server().baseUrl() + "/bangxundian/mobile/"
				+ user.getSessionID() + "/" + user.GetLastLoginCompanyId() + "/" + method).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(reply, reply.contains("\"state\":0"));
	}

	/**
	 * Plays the camera app for the photo the screen on top asked for: writes a picture to the file
	 * it named and returns RESULT_OK.
	 */
	static void takePhoto(AppHost host, int color) throws Exception {
		List<Intent> outside = host.outside();
		Intent capture = outside.remove(outside.size() - 1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		File file = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		file.getParentFile().mkdirs();
		BufferedImage picture = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = picture.createGraphics();
		g.setColor(new java.awt.Color(color));
		g.fillRect(0, 0, 640, 480);
		g.dispose();
		ImageIO.write(picture, "jpg", file);
		Activity screen = host.current();
		shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
		host.settle();
	}
}
