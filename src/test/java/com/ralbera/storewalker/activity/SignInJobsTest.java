/*
 * Runs attendance check-ins end to end from login, with the ReceiverContext shadow installed. What
 * reaches the server is read back through AppHost.call on checkIn/sync. The device position is
 * steered through the baidu.location system properties: one test sets them, and the After method
 * clears them. openSignIn is the common entry to the sign-in screen. assertShows reads the map
 * view's centre and overlays to check which point a map screen shows.
 */
package com.ralbera.storewalker.activity;

import static com.ralbera.storewalker.host.AppHost.call;
import static com.ralbera.storewalker.host.AppHost.takePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.delaysave.ImageUploadDelaySave;
import com.ralbera.storewalker.host.AppHost;
import com.ralbera.storewalker.host.ReceiverContext;
import com.ralbera.storewalker.util.UserPreferences;

import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Attendance sign-in, its records and detail, the map screen and the location refresh, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReceiverContext.class)
public class SignInJobsTest {

	@After
	public void devicePosition() {
		// All three are cleared even when a test set none; system properties live for the whole
		// JVM, so one test's position would otherwise leak into the next.
		System.clearProperty("baidu.location.latitude");
		System.clearProperty("baidu.location.longitude");
		System.clearProperty("baidu.location.address");
	}

	@Test
	public void signOnDutyOffDutyAndCheckInWithLocationAndPhotos() throws IOException {
		try (AppHost host = openSignIn("13800000001")) {
			assertTrue(host.texts().contains("杭州西湖区文三路90号"));
			takePhoto(host, R.id.signin_picture_add_relativeLayout);
			takePhoto(host, R.id.signin_picture_edit);
			// After each submit the sign-in row is clicked again, so every check-in starts from a
			// freshly opened sign-in screen.
			host.type(R.id.singin_remark, "早班到岗").click(R.id.signin_btn_on_check_in);
			assertEquals("成功", host.toast());
			host.click(R.id.activity_company_manager_sign_manager);
			takePhoto(host, R.id.signin_picture_add_relativeLayout);
			host.click(R.id.signin_btn_off_check_in);
			host.click(R.id.activity_company_manager_sign_manager).click(R.id.signin_btn_check_in);
			assertEquals("成功", host.toast());

			// The sync list is newest first: the on-duty record made first sits at index 2, and
			// the plain check-in made last sits at 0.
			JSONArray list = JSON.parseObject(call("GET", "checkIn/sync", null)).getJSONArray("list");
			assertEquals(3, list.size());
			JSONObject onDuty = list.getJSONObject(2);
			assertEquals("上班", onDuty.getString("checkInType"));
			assertEquals("早班到岗", onDuty.getString("content"));
			// The shown address 杭州西湖区文三路90号 comes back split into province 浙江, city 杭州 and the
			// rest as address.
			assertEquals("浙江", onDuty.getString("province"));
			assertEquals("杭州", onDuty.getString("city"));
			assertEquals("西湖区文三路90号", onDuty.getString("address"));
			assertEquals(30.2741, onDuty.getDoubleValue("latitude"), 1e-6);
			assertEquals(2, onDuty.getJSONArray("accessories").size());
			assertEquals("下班", list.getJSONObject(1).getString("checkInType"));
			assertEquals("签到", list.getJSONObject(0).getString("checkInType"));
			// The plain check-in sent no photo; its accessories array must still be present
			// (empty), since a missing one would make size() throw.
			assertEquals(0, list.getJSONObject(0).getJSONArray("accessories").size());
		}
	}

	@Test
	public void signingOnDutyTwiceIsAlreadySigned() {
		try (AppHost host = openSignIn("13800000003")) {
			host.click(R.id.signin_btn_on_check_in);
			// A second on-duty sign-in by the same user on the same day is refused with this
			// toast.
			host.click(R.id.activity_company_manager_sign_manager).click(R.id.signin_btn_on_check_in);
			assertEquals("今天已经签过了", host.toast());
		}
	}

	@Test
	public void aRemarkWithAnAmpersandArrivesWhole() throws IOException {
		try (AppHost host = openSignIn("13800000003")) {
			// An unescaped & in a form body would start a new field, so the whole remark arriving
			// at the server proves it was encoded.
			host.type(R.id.singin_remark, "早班到岗&巡店").click(R.id.signin_btn_on_check_in);
			assertEquals("成功", host.toast());
			JSONArray list = JSON.parseObject(call("GET", "checkIn/sync", null)).getJSONArray("list");
			assertEquals("早班到岗&巡店", list.getJSONObject(0).getString("content"));
		}
	}

	@Test
	public void failedUploadIsSavedForLater() throws IOException {
		try (AppHost host = openSignIn("13800000005")) {
			takePhoto(host, R.id.signin_picture_add_relativeLayout);
			// Only the off-duty click runs with the server unreachable, so its upload fails and
			// the screen offers the delaysave button.
			host.withoutServer(() -> host.click(R.id.signin_btn_off_check_in));
			host.click(R.id.delaysave);
			assertEquals("已保存到离线记录，稍后上传", host.toast());
			long user = UserPreferences.getInstance(host.current()).GetLastLoginUserId();
			// ImageUploadDelaySave is opened for the last logged-in user, so the saved entry is
			// checked for that user; the empty sync list then shows that nothing reached the
			// server.
			assertTrue(new ImageUploadDelaySave(host.current(), user).getIsHaveThisCheck("2"));
			assertEquals(0, JSON.parseObject(call("GET", "checkIn/sync", null)).getJSONArray("list").size());
		}
	}

	@Test
	public void recordsByTypeAndDetailWithAddressPhotoAndMap() throws IOException {
		try (AppHost host = openSignIn("13800000002")) {
			takePhoto(host, R.id.signin_picture_add_relativeLayout);
			host.type(R.id.singin_remark, "门店早会").click(R.id.signin_btn_check_in);
			host.click(R.id.activity_company_manager_sign_manager).click(R.id.signin_btn_on_check_in);
			host.click(R.id.activity_company_manager_sign_manager).click(R.id.module_activity_title_button_right);
			ListView list = (ListView) host.current().findViewById(R.id.singin_record_button_list);
			// Two records exist: the plain check-in and the on-duty one. 上班 narrows the same list
			// to the on-duty one, 下班 to none since no off-duty was made, and 签到 to the check-in,
			// whose location is then shown.
			assertEquals(2, list.getCount());
			host.click(R.id.singin_record_button_singin);
			assertEquals(1, list.getCount());
			assertTrue(host.texts().contains("类型:上班"));
			host.click(R.id.singin_record_button_singout);
			assertEquals(0, list.getCount());
			host.click(R.id.singin_record_button_qiandao);
			assertTrue(host.texts().contains("位置:浙江杭州西湖区文三路90号"));
			host.click(R.id.module_singin_record_item_lookdetail);
			assertTrue(host.current() instanceof SinginDetailActivity);
			assertTrue(host.texts().contains("签到"));
			assertTrue(host.texts().contains("门店早会"));
			assertTrue(host.texts().contains("浙江杭州西湖区文三路90号"));
			assertEquals(1, ((ViewGroup) host.current().findViewById(R.id.singin_detail_photo_list)).getChildCount());
			host.click(R.id.singin_detail_location_img);
			assertTrue(host.current() instanceof BMapMapActivity);
			// 30274100 is 30.2741 in E6 units, the latitude the check-in record carries.
			assertShows(host, 30274100, 120155100);
		}
	}

	@Test
	public void mapOfAnAddressWithoutProvinceAndCityFindsItsPoint() {
		// The map screen is started alone with only a full address string, and must still find a
		// point for it with one marker.
		Intent map = new Intent(RuntimeEnvironment.getApplication(), BMapMapActivity.class)
				.putExtra(BMapMapActivity.MAP_DETAIL_ADDRESS, "广西壮族自治区南宁市青秀区民族大道100号");
		try (AppHost host = AppHost.start(map)) {
			assertShows(host, 22817000, 108366500);
		}
	}

	@Test
	public void locationRefreshStoresThePositionAndItsAddress() {
		try (AppHost host = openSignIn("13800000001")) {
			System.setProperty("baidu.location.latitude", "29.8683");
			System.setProperty("baidu.location.longitude", "121.5440");
			// The address is left empty, yet province 浙江省 and city 宁波市 are expected afterwards, so
			// they must come from the coordinates.
			System.setProperty("baidu.location.address", "");
			host.click(R.id.signin_location_refresh_button);
			UserPreferences prefs = UserPreferences.getInstance(host.current());
			assertEquals(29.8683, prefs.getLatitude(), 1e-6);
			assertEquals(121.5440, prefs.getLongitude(), 1e-6);
			assertEquals("浙江省", prefs.getLocationAddressProvince());
			assertEquals("宁波市", prefs.getLocationAddressCity());
			// The screen shows the city followed by the stored address; the texts are passed as
			// the failure message so a mismatch prints what was shown.
			assertTrue(host.texts().toString(), host.texts().contains("宁波市" + prefs.getLocationAddress()));
		}
	}

	// ---- helpers ----------------------------------------------------------------------------

	/** Starts the app, logs in, opens the company tab and its sign-in row. */
	private static AppHost openSignIn(String user) {
		// tab(1) is the company tab. The instance check below fails the test before its body runs
		// if the sign-in screen did not open, and the host is returned open for the caller's
		// try-with-resources to close.
		AppHost host = AppHost.login(user).tab(1).click(R.id.activity_company_manager_sign_manager);
		assertTrue(host.current() instanceof SingInActivity);
		return host;
	}

	/** The map shows this point (E6), with one marker. */
	private static void assertShows(AppHost host, int latE6, int lonE6) {
		MapView map = (MapView) host.current().findViewById(R.id.jhh_mapView);
		// The centre is read through reflection from MapView's private mCenter field, so this
		// depends on that field's name and on it holding a GeoPoint.
		GeoPoint centre = ReflectionHelpers.getField(map, "mCenter");
		assertEquals(latE6, centre.getLatitudeE6());
		assertEquals(lonE6, centre.getLongitudeE6());
		// A single overlay: the marker for the shown point.
		assertEquals(1, map.getOverlays().size());
	}
}
