/*
 * Stand-in for Baidu's map SDK class com.baidu.mapapi.BMapManager (the SDK can't be had). There is
 * no map engine to run: init accepts a key that is not empty and tells the listener later, on the
 * main looper; start, stop and destroy change nothing the other stand-ins read.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BMapManager {
	private static final int PERMISSION_ERROR = 300;

	private String mKey = null;

	public BMapManager(Context context) {
	}

	public boolean init(String key, final MKGeneralListener listener) {
		mKey = key;
		final boolean accepted = key != null && key.length() > 0;
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onGetPermissionState(accepted ? 0 : PERMISSION_ERROR);
				}
			});
		}
		return accepted;
	}

	public boolean start() {
		return mKey != null && mKey.length() > 0;
	}

	public boolean stop() {
		return true;
	}

	public void destroy() {
	}
}
