/*
 * Downloads the update APK whose URL CheckApkVersion saved in UserPreferences into a fixed file
 * under ConstantUtil.KHH_APK_STORE_DIR, running on the shared network thread pool. Progress,
 * success and failure reach the UI as ApkBroadcastReceiver broadcasts, and on success the file
 * path is saved for InstallApk to pick up. A cached file that isNewVersionCode accepts is reported
 * as downloaded without fetching again. cancel sets a flag that the copy loop checks after each
 * read, and both mIsCancel and mIsDownloadingAPK are reset whenever a download ends.
 */
package com.ralbera.storewalker.apk;

import android.content.Context;

import com.ralbera.middleware.threads.KhhNetThreadPool;
import com.ralbera.middleware.util.FileUtil;
import com.ralbera.middleware.util.SystemUtil;
import com.ralbera.storewalker.http.api.impl.ApkAPI;
import com.ralbera.storewalker.util.ConstantUtil;
import com.ralbera.storewalker.util.UserPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadApk {
	
	static DownloadApk mInstance = null;
	
	private Context mContext = null;
	
	private UserPreferences mUserPreferences = null;
	
	/**
	 * Bytes read per loop pass; each pass may send one progress broadcast.
	 */
	private final int JHH_APK_DOWNLOAD_BUFLEN = 2048;
	
	/**
	 * Percent added per read when the server gives no content length.
	 */
	private final int JHH_APK_DOWNLOAD_DEFALT_SETP_PROGRESS = 3;
	
	/**
	 * Cap for the estimated progress and also the minimum final progress counted as success.
	 */
	private final int JHH_APK_DOWNLOAD_DEFALT_MAX_PROGRESS = 99;
	
	private boolean mIsCancel = false;
	
	/**
	 * True from just before the copy loop until the download ends; download returns early while it
	 * is set.
	 */
	private boolean mIsDownloadingAPK = false;
	
	public DownloadApk(Context context) {
		
		if (null != context) {
			
			mContext = context;
			
			mUserPreferences = UserPreferences.getInstance(context.getApplicationContext());
			
		}
	}
	
	public static DownloadApk getInstance(Context context) {
		
		if (null == mInstance && null != context) {
			
			mInstance = new DownloadApk(context.getApplicationContext());
			
		}
		
		return mInstance;
	}
	
	public void cancel() {
		
		mIsCancel = true;
	}
	
	public void download() {
		
		if (mIsDownloadingAPK) {
			
			return ;
		}
		
		DownloadRunnable dr = new DownloadRunnable();
		
		if (null == dr) {
			
			return ;
		}
		
		KhhNetThreadPool.getInstance().runInThread(dr);
	}
	
	private class DownloadRunnable implements Runnable {

		@Override
		public void run() {
			
			if (null == mUserPreferences
					|| null == mContext) {
				
				return ;
				
			}
			
			String download_url = mUserPreferences.getVersionDownloadUrl();
			
			if (null == download_url
					|| download_url.length() <= 0) {
				
				return ;
				
			}
			
			try {
				
				// check the sdcard status
				if (!FileUtil.isSdCardExist()) {
					
					return ;
					
				}
				
				// create the dir in the sdcard
				File dir = new File(ConstantUtil.KHH_APK_STORE_DIR);
				if (null == dir
						|| (!dir.exists() && !dir.mkdirs())) {
					
					return ;
					
				}
				
				// download apk
				String name = ConstantUtil.KHH_APK_STORE_DIR + "storewalker.apk";
				File apkfile = new File(name);
				if (null != apkfile) {
					
					if (apkfile.exists()) {
						
						// if the verion is old, delete it
						if (!isNewVersionCode(mContext, name)) {
							
							apkfile.delete();
							
						} else {// otherwise report the existing file as downloaded
							
							mUserPreferences.setVersionDownloadFilePath(name);
							
							ApkBroadcastReceiver.sendBroadcast(mContext,
									ApkBroadcastReceiver.JHH_APK_MESSAGE_TYPE_DOWNLOAD_OK);
							
							mIsCancel = false;
							
							return ;
							
						}
					}
					
					HttpURLConnection conn = (HttpURLConnection)(new URL(download_url).openConnection());
					if (null != conn) {
						
						conn.connect();
						
						// -1 when the server sends no length, which switches progress to the
						// fixed-step estimate below.
						int fullsize = conn.getContentLength();
						
						InputStream ins = conn.getInputStream();
						
						FileOutputStream fos = new FileOutputStream(apkfile);
						if (null == fos) {
							
							ins.close();
							
							return ;
							
						}
						
						byte buf[] = new byte[JHH_APK_DOWNLOAD_BUFLEN];
						if (null == buf) {
							
							ins.close();
							fos.close();
							
							return ;
							
						}
						
						int readedsize = 0;
						
						int donesize = 0;
						
						int process = 0;
						
						int preprocess = 0;
						
						mIsDownloadingAPK = true;
						
						// The cancel check comes after read, so a chunk fetched just as cancel is
						// called is dropped, not written.
						while ((readedsize = ins.read(buf)) > 0 && !mIsCancel) {
							
							donesize += readedsize;
							
							preprocess = process;
							
							if (fullsize > 0) {
								
								// Example: 250000 of 1000000 bytes gives 25; float division keeps
								// the fraction instead of truncating it to 0 before the multiply.
								process = (int)((((float)donesize / (float)fullsize) * 100.0f));
								
								if (process > 100) {
									
									process = 100;
									
								}
								
							} else {
								
								// Without a length, progress rises 3 per read (up to 2048 bytes
								// each) and stops at 99, so any download of 33 or more reads ends
								// at 99.
								process += JHH_APK_DOWNLOAD_DEFALT_SETP_PROGRESS;
								
								if (process >= JHH_APK_DOWNLOAD_DEFALT_MAX_PROGRESS) {
									
									process = JHH_APK_DOWNLOAD_DEFALT_MAX_PROGRESS;
									
								}
							}
							
							// Broadcasts only when the whole-number percent rises, so at most
							// about one hundred progress messages are sent.
							if (process > preprocess) {
								
								ApkBroadcastReceiver.sendBroadcastDownloadProgress(mContext, process);

							}
							
							fos.write(buf, 0, readedsize);
							
						}
						
						fos.flush();
						fos.close();
						ins.close();
						
						// check if download apk OK
						if (donesize <= 0
								|| process < JHH_APK_DOWNLOAD_DEFALT_MAX_PROGRESS
								|| mIsCancel) {// Fail
							
							ApkBroadcastReceiver.sendBroadcast(mContext,
									ApkBroadcastReceiver.JHH_APK_MESSAGE_TYPE_DOWNLOAD_FAIL);
							
						} else {// OK
							
							mUserPreferences.setVersionDownloadFilePath(name);
							
							ApkBroadcastReceiver.sendBroadcast(mContext,
									ApkBroadcastReceiver.JHH_APK_MESSAGE_TYPE_DOWNLOAD_OK);
							
						}
						
						mIsDownloadingAPK = false;
						mIsCancel = false;
						
					}
				}
			} catch (Exception e) {
				// Resetting both flags lets a later download call start again after a network or
				// file error.
				mIsDownloadingAPK = false;
				mIsCancel = false;
				e.printStackTrace();
				ApkBroadcastReceiver.sendBroadcast(mContext,
						ApkBroadcastReceiver.JHH_APK_MESSAGE_TYPE_DOWNLOAD_FAIL);
			}
			
			
		}
		
	}
	
	/**
	 * Returns false for any missing input or unreadable version, which makes the caller delete the
	 * cached file and download anew.
	 */
	private boolean isNewVersionCode(Context context, String file) {
		
		if (null == context) {
			
			return false;
			
		}
		
		if (null == file
				|| file.length() < 0) {
			
			return false;
			
		}
		
		String code = SystemUtil.getApkVersion(mContext, file);
		if (null == code
				|| code.length() <= 0) {
			return false;
		}
		
		ApkAPI api = ApkAPI.getInstance(context);
		
		if (null == api) {
			
			return false;
			
		}
		
		return api.isNeedPudate(code);
	}

	/**
	 * Accessor pair for the in-progress flag; setting it true from outside makes download ignore
	 * calls until it is cleared.
	 */
	public boolean ismIsDownloadingAPK() {
		return mIsDownloadingAPK;
	}

	public void setmIsDownloadingAPK(boolean mIsDownloadingAPK) {
		this.mIsDownloadingAPK = mIsDownloadingAPK;
	}
}
