/*
 * Wraps a single read of a secure system setting.
 */
package com.ralbera.storewalker.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtil {

	/**
	 * The device's id, sent with the login; null when the system has none.
	 */
	public static String getDeviceToken(Context context) {
		if (context == null) {
			return null;
		}
		// The value is read through the context's content resolver.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
