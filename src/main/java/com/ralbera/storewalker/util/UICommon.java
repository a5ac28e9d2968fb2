/*
 * Builds call and view intents from strings, reads the app's version name and rounds doubles to
 * two decimals.
 */
package com.ralbera.storewalker.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.math.BigDecimal;

public class UICommon {
	
	/**
	 * Returns null for a null or empty number; otherwise "123" becomes the Uri "tel:123" with
	 * ACTION_CALL, which places the call directly.
	 */
	public static Intent getCallIntent(String number) {
		if (number == null || number.length() <= 0) {
			return null;
		}
		Intent intent = new Intent(
				Intent.ACTION_CALL,
				Uri.parse("tel:" + number)
				);
		return intent;
	}
	
	public static Intent getExplorIntent(String url) {
		if (url == null || url.length() <= 0) {
			return null;
		}
		Intent intent = new Intent(
				Intent.ACTION_VIEW,
				Uri.parse(url)
				);
		return intent;
	}
	
	public static String getApkVersion(Context context) {
		if (context == null) {
			return null;
		}
		PackageManager pckMan = context.getPackageManager();
		if (pckMan == null) {
			return null;
		}
		String version_name = null;
		try {
			// Any failure, including an unknown package name, is printed and yields null.
			PackageInfo packageInfo = pckMan.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);  
			if (packageInfo != null) {
				version_name = packageInfo.versionName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version_name;
	}
	
	public static double get2fDouble(double source) {
		// new BigDecimal(double) keeps the exact binary value, so 2.675, stored just below that
		// value, rounds half-up to 2.67.
		BigDecimal bd = new BigDecimal(source);
		return bd.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
}
