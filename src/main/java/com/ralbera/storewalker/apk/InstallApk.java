/*
 * Starts the system installer for the APK whose path DownloadApk saved in UserPreferences. The
 * file must exist and pass isSignedAsThisApp, which requires the archive to carry this app's
 * package name and the same signatures as the installed app. Only then does getInstallApkIntent
 * build an ACTION_VIEW intent for it. install returns true only when the installer activity was
 * started.
 */
package com.ralbera.storewalker.apk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ralbera.middleware.util.FileUtil;
import com.ralbera.storewalker.util.UserPreferences;

import java.util.Arrays;

public class InstallApk {
	
	/**
	 * Created from the first non-null context passed to getInstance and reused afterwards.
	 */
	private static InstallApk mInstance = null;
	
	private Context mContext = null;
	
	private UserPreferences mUserPreferences = null;
	
	public InstallApk(Context context) {
		if (null != context) {
			mContext = context;
			
			mUserPreferences = UserPreferences.getInstance(mContext.getApplicationContext());
		}
	}
	
	public static InstallApk getInstance(Context context) {
		
		if (null == mInstance && null != context) {
			
			mInstance = new InstallApk(context);
			
		}
		
		return mInstance;
	}
	
	public boolean install() {
		boolean ret = false;
		
		if (null == mUserPreferences
				|| null == mContext) {
			return ret;
		}
		
		String filepath = mUserPreferences.getVersionDownloadFilePath();
		if (null == filepath
				|| filepath.length() <= 0
				|| !FileUtil.isFileExist(filepath)) {
			
			return ret;
			
		}
		
		if (!isSignedAsThisApp(filepath)) {
			
			return ret;
			
		}
		
		Intent intent = getInstallApkIntent(filepath);
		
		if (null != intent) {
			
			try {
				
				mContext.startActivity(intent);
				
				ret = true;
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return ret;
	}
	
	private boolean isSignedAsThisApp(String file) {
		try {
			PackageManager pm = mContext.getPackageManager();
			String pkg = mContext.getPackageName();
			// getPackageArchiveInfo reads the package name and signatures from the APK file itself
			// without installing it.
			PackageInfo archive = pm.getPackageArchiveInfo(file, PackageManager.GET_SIGNATURES);
			if (null == archive
					|| null == archive.signatures
					|| archive.signatures.length <= 0
					|| !pkg.equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
			return null != installed
					&& null != installed.signatures
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public static Intent getInstallApkIntent(String file) {
		Intent intent = null;
		
		if (null == file
				|| file.length() <= 0) {
			return intent;
		}
		
		intent = new Intent(Intent.ACTION_VIEW);
		if (null == intent) {
			
			return intent;
			
		}
		
		// Needed because mContext may be a non-activity context, which cannot start an activity
		// without a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + file), "application/vnd.android.package-archive");
		
		return intent;
	}
}
