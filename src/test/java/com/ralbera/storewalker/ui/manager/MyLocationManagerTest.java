/*
 * Checks how a location fix's address is split into the province, city and rest kept in
 * UserPreferences. The address is set through the baidu.location.address system property, which
 * the location client reads ahead of its file default.
 */
package com.ralbera.storewalker.ui.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ralbera.storewalker.util.UserPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The location refresh splits the fix's address on the whole 自治区 / 特别行政区 marker. */
@RunWith(RobolectricTestRunner.class)
public class MyLocationManagerTest {
	@After
	public void clearPosition() {
		// Cleared so the address does not outlive this test and override the device.properties
		// default in later tests of the same JVM.
		System.clearProperty("baidu.location.address");
	}

	@Test
	public void storesProvinceAndCityOfRegionAddresses() {
		Context app = RuntimeEnvironment.getApplication();
		UserPreferences prefs = UserPreferences.getInstance(app);

		System.setProperty("baidu.location.address", "广西壮族自治区南宁市青秀区民族大道100号");
		MyLocationManager.getInstance(app).startLocationService();
		// The location client posts each fix to the main looper, so the looper is idled before the
		// preferences are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("广西壮族", prefs.getLocationAddressProvince());
		assertEquals("南宁", prefs.getLocationAddressCity());
		assertEquals("青秀区民族大道100号", prefs.getLocationAddress());

		System.setProperty("baidu.location.address", "香港特别行政区中西区皇后大道中1号");
		MyLocationManager.getInstance(app).startLocationService();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("香港", prefs.getLocationAddressProvince());
		assertEquals("中西", prefs.getLocationAddressCity());
	}
}
