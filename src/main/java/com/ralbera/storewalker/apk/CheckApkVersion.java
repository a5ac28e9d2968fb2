/*
 * Runs an update check on the shared network thread pool and records the result in
 * UserPreferences. When ApkAPI reports an update, the message, download URL and tip are stored and
 * a NEW_VERSION_TO_UPDATE broadcast goes out; otherwise the update flag is cleared. A
 * newest-version broadcast is sent only when setIsHomeCheck(false) was called before the check,
 * and the flag returns to true afterwards.
 */
package com.ralbera.storewalker.apk;

import android.content.Context;

import com.ralbera.middleware.threads.KhhNetThreadPool;
import com.ralbera.storewalker.http.api.impl.ApkAPI;
import com.ralbera.storewalker.util.UserPreferences;

public class CheckApkVersion {
	
	/**
	 * Shared instance created on the first getInstance call with a non-null context, holding the
	 * application context.
	 */
	static CheckApkVersion mInstance = null;
	
	private UserPreferences mUserPreferences = null;
	
	private Context mContext = null;
	
	/**
	 * Set while a VersionRunnable runs; checkNewVersion skips submitting another while it is true.
	 */
	private boolean mIsChecking = false;
	
	private boolean mIsHomeCheck = true;
	
	public CheckApkVersion(Context context) {
		
		if (null != context) {
			
			mContext = context;

			mUserPreferences = UserPreferences.getInstance(context.getApplicationContext());
			
		}
	}
	
	public static CheckApkVersion getInstance(Context context) {
		
		if (null == mInstance && null != context) {
			
			mInstance = new CheckApkVersion(context.getApplicationContext());
			
		}
		
		return mInstance;
	}
	
	public void checkNewVersion() {
		
		if (mIsChecking) {
			
			return ;
			
		}
		
		VersionRunnable vr = new VersionRunnable();
		
		if (null == vr) {
			
			return ;
		}
		
		KhhNetThreadPool pool = KhhNetThreadPool.getInstance();
		
		if (null != pool) {
			
			pool.runInThread(vr);
		}
	}
	
	public boolean getIsHomeCheck() {
		
		return mIsHomeCheck;
	}
	
	public void setIsHomeCheck(boolean ishome) {
		
		mIsHomeCheck = ishome;
	}
	
	private class VersionRunnable implements Runnable {
		
		@Override
		public void run() {
			
			// Every return path below clears this flag again.
			mIsChecking = true;
			
			if (null == mUserPreferences
					|| null == mContext) {
				
				mIsChecking = false;
				
				return ;
				
			}
			
			ApkAPI api = ApkAPI.getInstance(mContext);
			
			if (null == api) {
				
				mIsChecking = false;
				
				return ;
				
			}
			
			// server send us the new version information
			if (api.isNeedUpdate()) {
				
				mUserPreferences.setIsNeedUpdateVersion(true);
				
				mUserPreferences.setVersionModifyInfo(api.getMessage());
				
				mUserPreferences.setVersionDownloadUrl(api.getUri());
				
				mUserPreferences.setVersionUpdateTip(api.getTips());

				ApkBroadcastReceiver.sendBroadcast(mContext,
						ApkBroadcastReceiver.JHH_APK_MESSAGE_TYPE_NEW_VERSION_TO_UPDATE);
				
			} else {
				
				mUserPreferences.setIsNeedUpdateVersion(false);
				
				
				// Only a check made after setIsHomeCheck(false) reports the newest-version result;
				// resetting to true makes the next check silent unless the flag is cleared again.
				if (!mIsHomeCheck) {
					
					ApkBroadcastReceiver.sendBroadcast(mContext,
							ApkBroadcastReceiver.JHH_APK_MESSAGE_TYPE_THE_NEWEST_VERSION);
					
					mIsHomeCheck = true;
				}
				
			}
			
			mIsChecking = false;
			
		}
		
	}
}
