/*
 * Small accessors for system facts: the version name read from an apk file on disk, the SDK level,
 * the wall-clock time in milliseconds and the clipboard service.
 */
package com.ralbera.middleware.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.ClipboardManager;

/**
 * 类名称：SystemUtil <br>
 * 类描述：系统信息<br>
 */
public class SystemUtil {

	/**
	 * 方法名称：getApkVersion<br>
	 * 方法描述：安装包文件的版本名，读不出时返回null<br>
	 */
	public static String getApkVersion(Context context, String apkPath) {
		if (null == context || null == apkPath || apkPath.length() <= 0) {
			return null;
		}

		PackageManager pckMan = context.getPackageManager();
		if (null == pckMan) {
			return null;
		}

		// Flags 0 asks only for the basic package data; an unreadable file or one that is not an
		// apk gives null info.
		PackageInfo info = pckMan.getPackageArchiveInfo(apkPath, 0);
		return null != info ? info.versionName : null;
	}

	public static int getSdkLevel() {
		return Build.VERSION.SDK_INT;
	}

	public static long getCurTime() {
		return System.currentTimeMillis();
	}

	public static ClipboardManager getSystemClipboardManager(Context context) {
		if (null == context) {
			return null;
		}

		return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
	}
}
