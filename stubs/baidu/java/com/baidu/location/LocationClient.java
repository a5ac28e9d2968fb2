/*
 * Stand-in for Baidu's location SDK class com.baidu.location.LocationClient (the SDK can't be had).
 * The device's position is a setting of this machine: the system properties
 * baidu.location.latitude, baidu.location.longitude and baidu.location.address, each defaulting to
 * latitude, longitude and address in stubs/baidu/device.properties (folder: system property
 * baidu.stub.dir). requestLocation answers later, on the main looper, while the client is started;
 * with no latitude/longitude set no fix arrives, as with no signal.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LocationClient {
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted = false;

	/**
	 * The context is ignored here, whereas the SDK's client uses it to start its location service.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		mListeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) {
			mOption = option;
		}
	}

	public void start() {
		mStarted = true;
	}

	public void stop() {
		mStarted = false;
	}

	/** 0 when a fix was asked for, 1 when the client is not started. */
	public int requestLocation() {
		if (!mStarted) {
			return 1;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				BDLocation location = readPosition();
				if (!mStarted || location == null) {
					return;
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
		return 0;
	}

	private BDLocation readPosition() {
		Properties device = new Properties();
		File file = new File(System.getProperty("baidu.stub.dir", "stubs/baidu"), "device.properties");
		try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			device.load(in);
		} catch (IOException e) {
			// no defaults: only the system properties count
		}
		String lat = System.getProperty("baidu.location.latitude", device.getProperty("latitude"));
		String lon = System.getProperty("baidu.location.longitude", device.getProperty("longitude"));
		String addr = System.getProperty("baidu.location.address", device.getProperty("address"));
		if (lat == null || lon == null || lat.trim().length() == 0 || lon.trim().length() == 0) {
			return null;
		}
		if (addr != null && addr.trim().length() == 0 || !"all".equals(mOption.mAddrType)) {
			addr = null;
		}
		return new BDLocation(Double.parseDouble(lat.trim()), Double.parseDouble(lon.trim()),
				addr == null ? null : addr.trim());
	}
}
