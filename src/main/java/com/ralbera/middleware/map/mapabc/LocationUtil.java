/*
 * Implements the location and geocoding hooks using a LocationClient for fixes and an MKSearch for
 * geocoding. The search is bound to the base class's manager and search listener, so its results
 * flow back through that listener. requestLocationUpdates starts the manager and client, and
 * removeUpdates stops both. It stays abstract for the key, provider, reset and city-code hooks.
 */
package com.ralbera.middleware.map.mapabc;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralbera.middleware.map.BaseLocationUtil;

public abstract class LocationUtil extends BaseLocationUtil {

	private LocationClient mLocationManager = null;
	private MKSearch mSearch = null;

	public LocationUtil(Context context) {
		super(context);

		// Without a manager, the client and search stay null and every method here returns without
		// acting.
		if (null == mBMapMgr) {
			return;
		}

		mLocationManager = new LocationClient(context);
		mSearch = new MKSearch();

		if (null == mSearch) {
			return;
		}

		mSearch.init(mBMapMgr, mSearchListener);
	}

	@Override
	protected void requestLocationUpdates(BDLocationListener listener) {

		if (mLocationManager != null) {
			mBMapMgr.start();
			mLocationManager.registerLocationListener(mListener);

			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setCoorType("bd09ll");
			option.setAddrType("all"); // 设置地址信息
			option.setPriority(1); // 设置定位优先级
			mLocationManager.setLocOption(option);
			// The client must be started before requestLocation asks it for a fix.
			mLocationManager.start();
			mLocationManager.requestLocation(); // getAddr
		}
	}

	@Override
	protected void removeUpdates(BDLocationListener listener) {
		if (mLocationManager != null) {
			mLocationManager.unRegisterLocationListener(listener);
			mLocationManager.stop();
			mBMapMgr.stop();
		}
	}

	@Override
	public void getAddress(double lat, double lon) {
		if (mContext == null || mApiKey == null || mApiKey.length() <= 0
				|| mSearch == null) {
			return;
		}

		// Degrees are scaled to integer microdegrees with truncation, so 30.2500009 becomes
		// 30250000.
		GeoPoint geoPoint = new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6));

		if (geoPoint != null) {
			mSearch.reverseGeocode(geoPoint);
		}
	}

	@Override
	public void getLocationAddress(String addr, String city) {
		// Empty or missing text, context, key or search makes the call a no-op, with no callback
		// fired.
		if (addr == null || addr.length() <= 0 || city == null
				|| city.length() <= 0 || mContext == null || mApiKey == null
				|| mApiKey.length() <= 0 || mSearch == null) {
			return;
		}

		mSearch.geocode(addr, city);
	}

	public MKSearch getMKSearch() {
		return mSearch;
	}
}
