/*
 * Exercises the more tab's settings actions. Each test opens the tab through MoreSteps.openMoreTab
 * and uses the one application context for strings, preferences, the package manager and the
 * clipboard. Outcomes are read from several sources: AppHost's toast and visible texts,
 * UserPreferences, and files on disk. Intents sent outside the app, the dialogs Robolectric
 * recorded as shown, and the EventBus results gathered by Answers are read as well. The update
 * test depends on the order of its steps: it lowers the installed version, serves a wrongly signed
 * apk, then swaps in the properly signed one for a second download.
 */
package com.ralbera.storewalker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.host.AppHost;
import com.ralbera.storewalker.util.ConstantUtil;
import com.ralbera.storewalker.util.UserPreferences;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The "more" tab's own jobs: log out, update, upload mode and cache, the info pages, exit. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	/**
	 * Application context used by every test here for resources, preferences, the package manager
	 * and the clipboard service.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void logOutTellsTheServerAndOpensTheLogin() {
		try (AppHost host = MoreSteps.openMoreTab("13800000001")) {
			assertNotNull(UserPreferences.getInstance(app).getChannelId()); // push bound at the start
			Answers answers = new Answers();
			// Must be registered before the log-out click: EventBus only delivers to subscribers
			// registered when a result is posted, so a later registration would miss the unbind
			// answer.
			EventBus.getDefault().register(answers);
			host.click(R.id.more_activity_part1_relativeLayout_log_out);
			assertTrue(host.texts().contains(app.getString(R.string.log_out_message1)));
			host.clickText("OK");
			// Exactly one event-48 result must arrive, so an unbind sent twice fails here as well
			// as one never sent.
			assertEquals(1, answers.unbind.size());
			assertTrue(answers.unbind.get(0).getResult()); // the server's state 0
			assertTrue(host.current() instanceof LoginActivity);
			assertNull(UserPreferences.getInstance(app).getSessionID());
		}
	}

	@Test
	public void checkForUpdateDownloadsAndPromptsTheInstall() throws Exception {
		try (AppHost host = MoreSteps.openMoreTab("13800000001")) {
			host.click(R.id.more_activity_part2_relativeLayout_check_update_setting).clickText(app.getString(R.string.update_manually));
			assertEquals(UserPreferences.JHH_APK_UPDATE_MANUALLY, UserPreferences.getInstance(app).getVersionUpdateType());

			// The server's client is the one installed (1.0): nothing newer.
			host.click(R.id.more_activity_part2_relativeLayout_check_update);
			assertEquals(app.getString(R.string.no_new_client_version), host.toast());

			// An older one installed: the server's is offered. Signed with another key, the app refuses it and its spinner closes.
			shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
			File update = new File(AppHost.server().filesDir(), "storewalker-update.apk");
			// The file in the server's files directory is first the apk built with another key, so
			// the first download takes that one.
			Files.copy(Paths.get("target/other-update.apk"), update.toPath(), StandardCopyOption.REPLACE_EXISTING);
			host.click(R.id.more_activity_part2_relativeLayout_check_update);
			assertTrue(host.texts().contains("修复若干问题，提升同步速度。"));
			host.clickText(app.getString(R.string.download_now));
			// The properly signed apk replaces the served file only after the first download has
			// run, so only the later download gets the matching key.
			Files.copy(Paths.get("target/storewalker-update.apk"), update.toPath(), StandardCopyOption.REPLACE_EXISTING);
			// The message must equal the download text followed by 100%, so a download that
			// stopped short leaves no such dialog and this fails.
			assertTrue(downloadProgressShown(app.getString(R.string.download_new_client) + "100%"));
			assertTrue(host.describe(), host.texts().contains(app.getString(R.string.install_new_client)));
			// The download lands under KHH_APK_STORE_DIR as storewalker.apk; a non-empty file
			// shows the bytes were written before install was offered.
			File apk = new File(ConstantUtil.KHH_APK_STORE_DIR + "storewalker.apk");
			assertTrue(apk.length() > 0);
			host.clickText(app.getString(R.string.install_now));
			// A foreign key makes the app show this toast and delete the download instead of
			// calling the installer, and the installing spinner is gone.
			assertEquals("下载错误，请重新下载", host.toast());
			assertFalse(apk.exists());
			assertFalse(host.texts().contains(app.getString(R.string.installing)));

			// Signed like the app: the system's installer is asked to install it.
			host.click(R.id.more_activity_part2_relativeLayout_check_update).clickText(app.getString(R.string.download_now));
			host.clickText(app.getString(R.string.install_now));
			// host.outside() keeps the intents sent out of the app in the order they were sent, so
			// the last one is the install request.
			Intent install = host.outside().get(host.outside().size() - 1);
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
		}
	}

	@Test
	public void uploadModeIsSwitchedAndShownAndClearCacheEmptiesTheImageFolder() throws Exception {
		try (AppHost host = MoreSteps.openMoreTab("13800000001")) {
			host.click(R.id.more_activity_part2_relativeLayout_upload_mode).clickText(app.getString(R.string.shengliuliang_mode));
			assertTrue(UserPreferences.getInstance(app).getIsShengliuliangMode());
			assertTrue(host.texts().contains(app.getString(R.string.shengliuliang_mode)));

			File photo = new File(ConstantUtil.KHH_EXTERNAL_IMAGE_STORE_DIR, "1_1.png");
			// mkdirs makes the image folder exist so createNewFile can succeed; a true result also
			// proves the file did not exist before the clear.
			photo.getParentFile().mkdirs();
			assertTrue(photo.createNewFile());
			host.click(R.id.more_activity_part2_relativeLayout_clear_cache).clickText("OK");
			assertFalse(photo.exists());
		}
	}

	@Test
	public void aboutContactUserGuideAndRecommend() throws Exception {
		try (AppHost host = MoreSteps.openMoreTab("13800000001")) {
			host.click(R.id.more_activity_part3_relativeLayout_about_us);
			assertTrue(host.texts().contains("巡店助手 版本:1.0"));
			host.back().click(R.id.more_activity_part3_relativeLayout_contact_us);
			assertTrue(host.current() instanceof FeedbackActivity);
			host.back().click(R.id.more_activity_part3_relativeLayout_user_guide);
			// The guide screen is a WebView. Its shadow's last loaded URL shows which page was
			// asked for, and fetching that URL from the test server then shows the page is really
			// served.
			String url = shadowOf((WebView) host.current().findViewById(R.id.webview_fullscreen)).getLastLoadedUrl();
			assertEquals(AppHost.server().baseUrl() + "/bangxundian/page/guide.html", url);
			assertTrue(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("使用指南"));

			host.back().click(R.id.more_activity_part3_relativeLayout_friends_recommended).clickText(app.getString(R.string.recommend_sms));
			Intent sms = host.outside().get(host.outside().size() - 1);
			assertEquals(Intent.ACTION_SENDTO, sms.getAction());
			assertEquals(app.getString(R.string.recommend_body), sms.getStringExtra("sms_body"));
			host.click(R.id.more_activity_part3_relativeLayout_friends_recommended).clickText(app.getString(R.string.recommend_copy));
			ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
			assertEquals(app.getString(R.string.recommend_body), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		}
	}

	@Test
	public void exitClosesTheApp() {
		try (AppHost host = MoreSteps.openMoreTab("13800000001")) {
			host.clickText(app.getString(R.string.exit)).clickText("OK");
			// After exit no activity is left, so AppHost reports none as current.
			assertNull(host.current());
		}
	}

	private static boolean downloadProgressShown(String message) {
		// Scans every dialog recorded as shown during the test, not only the current one, so a
		// progress dialog that has already closed still counts.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof ProgressDialog && message.equals(shadowOf((ProgressDialog) d).getMessage().toString())) {
				return true;
			}
		}
		return false;
	}

	/** The request service's answers to the log-out's unbind (callback 48). */
	public static class Answers {
		/**
		 * Keeps every matching result, so its size tells how many unbind answers came.
		 */
		final List<EventResult> unbind = new ArrayList<EventResult>();

		public void onEvent(EventResult result) {
			// Other request results posted on the bus during the test are ignored; only event
			// message 48 is kept.
			if (result.getEventMsg() == 48) {
				unbind.add(result);
			}
		}
	}
}
