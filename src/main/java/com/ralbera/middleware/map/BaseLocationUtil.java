/*
 * Wraps a map manager and a location listener so that a subclass can report a position fix,
 * reverse-geocode coordinates into address parts, or geocode an address into a point. The
 * constructor starts the manager with the key from getAPIKey and builds the location listener, the
 * search listener and a Handler, but only when that key is non-empty. getLocation stores a
 * callback and calls the subclass's requestLocationUpdates. Location fixes and geocode results
 * then reach that callback, and the listeners post removeUpdates through the Handler to end the
 * session. When mIsSearchForMap is set, the next address result goes to the MySearchCallBack
 * instead.
 */
package com.ralbera.middleware.map;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Location;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKGeocoderAddressComponent;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public abstract class BaseLocationUtil {

	protected BMapManager mBMapMgr = null;
	protected String mApiKey = null;

	protected BDLocationListener mListener = null;
	protected MKSearchListener mSearchListener = null;

	protected MyLocationCallBack mCallBack = null;
	private MySearchCallBack mSearchCallBack = null;

	protected Handler mHandler = null;

	protected Context mContext = null;

	protected final int KHH_MAP_ADDRESS_MAX_NUM = 8;
	/**
	 * When true, the next address result is handed to mSearchCallBack instead of mCallBack, and
	 * the listener then clears the flag, so it covers one result only.
	 */
	protected boolean mIsSearchForMap = false;

	/**
	 * As a non-static inner class, any implementation needs an enclosing BaseLocationUtil
	 * instance. run gets each fix, getAddress gets the address parts of a type 1 result, and
	 * getLocation gets the point of a type 0 result.
	 */
	public abstract class MyLocationCallBack {
		public abstract void run(double lat, double lon, String addr,
				boolean cacheable);

		public abstract void getAddress(MKGeocoderAddressComponent address);

		public abstract void getLocation(GeoPoint point);
	}

	private class MySearchListener implements MKSearchListener {
		@Override
		public void onGetAddrResult(MKAddrInfo result, int error) {
			// A flagged search is one-shot: its result is forwarded even when error is non-zero,
			// and location updates are left running.
			if (mIsSearchForMap) {
				if (null != mSearchCallBack) {
					mSearchCallBack.onGetAddrResult(result, error);
				}

				mIsSearchForMap = false;

				return;
			}

			// On an error code or a null result, nothing is reported and updates are not stopped.
			if (error != 0 || result == null) {
				return;
			}

			int type = result.type;

			// A type other than 0 or 1 reaches neither callback, but it still falls through to
			// stop updates.
			if (1 == type) {
				MKGeocoderAddressComponent addr = result.addressComponents;

				if (addr != null) {
					mCallBack.getAddress(addr);
				}
			} else if (0 == type) {
				GeoPoint geoPoint = result.geoPt;

				if (geoPoint != null) {
					mCallBack.getLocation(geoPoint);
				}
			}

			// removeUpdates is posted rather than called, so it runs on the thread whose looper
			// the Handler was created on, which is the thread that built this object.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					removeUpdates(mListener);
				}
			});
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult result,
				int error) {
		}

		@Override
		public void onGetPoiResult(MKPoiResult result, int type, int error) {
			if (null != mSearchCallBack) {
				mSearchCallBack.onGetPoiResult(result, type, error);
			}
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result,
				int error) {
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult result,
				int error) {
		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int error) {
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult res, int error) {
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {
		}
	}

	private class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || null == mCallBack) {
				return;
			}

			String gpsProvider = getGpsProvider();

			String provider = null;

			if (provider != null && gpsProvider != null) {
				if (provider.equalsIgnoreCase(gpsProvider)) {
				}
			}

			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			String str = location.getAddrStr();

			// Every fix is passed on with cacheable set to true, even when its address is null.
			mCallBack.run(latitude, longitude, str, true);

			// Updates stop only once a fix carries a non-empty address, so fixes without one keep
			// arriving and run may be called several times.
			if (str != null && str.length() > 0) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						removeUpdates(mListener);
					}
				});
			}
		}

		@Override
		public void onReceivePoi(BDLocation poilocation) {
		}
	}

	/**
	 * With a null context nothing is set up. With a null or empty key the manager exists but is
	 * not initialised, and the listeners and Handler stay null. In both cases getLocation does
	 * nothing.
	 */
	public BaseLocationUtil(Context context) {
		if (context == null) {
			return;
		}

		mContext = context;
		mBMapMgr = new BMapManager(mContext);

		if (mBMapMgr == null) {
			return;
		}

		mApiKey = getAPIKey();

		if (mApiKey != null && mApiKey.length() > 0) {
			mBMapMgr.init(mApiKey, new MKGeneralListener() {
				@Override
				public void onGetPermissionState(int iError) {
				}

				@Override
				public void onGetNetworkState(int iError) {
					// Any network state report, whatever its code, is passed to the subclass as a
					// reset notice.
					notifyLocationResetting();
				}
			});

			mListener = new MyLocationListener();
			if (mListener == null) {
				return;
			}

			mSearchListener = new MySearchListener();
			if (mSearchListener == null) {
				return;
			}

			mHandler = new Handler();
			if (mHandler == null) {
				return;
			}
		}
	}

	public void setIsSearchForMap(boolean bool) {
		mIsSearchForMap = bool;
	}

	public void setSearchCallBack(MySearchCallBack callBack) {
		mSearchCallBack = callBack;
	}

	/**
	 * The call is silently ignored without a context and Handler. Otherwise it replaces any
	 * earlier callback, so only the latest caller receives results.
	 */
	public void getLocation(MyLocationCallBack callBack) {
		if (callBack == null) {
			return;
		}

		if (mContext != null && mHandler != null) {
			mCallBack = callBack;

			if (mListener == null) {
				mCallBack.run(0.0, 0.0, null, false);
			} else {
				requestLocationUpdates(mListener);
			}
		}
	}

	protected Criteria getCriteria() {
		Criteria ret = null;

		ret = new Criteria();

		if (ret == null) {
			return null;
		}

		// 低精度
		ret.setAccuracy(Criteria.ACCURACY_COARSE);
		// 低功耗
		ret.setPowerRequirement(Criteria.POWER_LOW);
		// 不要求海拔
		ret.setAltitudeRequired(false);
		// 不要求速度
		ret.setSpeedRequired(false);
		// 不要求方位
		ret.setBearingRequired(false);
		// 不允许付费
		ret.setCostAllowed(false);

		return ret;
	}

	protected abstract void requestLocationUpdates(BDLocationListener listener);

	protected abstract void removeUpdates(BDLocationListener listener);

	protected abstract void getAddress(double lat, double lon);

	public abstract void getLocationAddress(String addr, String city);

	protected abstract String getAPIKey();

	protected abstract String getGpsProvider();

	protected abstract void notifyLocationResetting();

	protected abstract String toCityCode(Address addr);

	/**
	 * distanceBetween writes the distance in metres into results[0]. The int cast truncates, so
	 * 1234.9 m becomes 1234.
	 */
	public int countDistance(double lat1, double lon1, double lat2, double lon2) {
		float[] results = new float[1];

		Location.distanceBetween(lat1, lon1, lat2, lon2, results);

		return (int) results[0];
	}

	/**
	 * Joins province, city and the detail string with no separators, skipping null or empty parts.
	 * For example, province "A", no city and detail "BC" give "ABC". A null argument gives null,
	 * and all-empty parts give an empty string.
	 */
	public String toAddress(MKGeocoderAddressComponent address) {
		String ret = null;

		if (address == null) {
			return ret;
		}

		StringBuffer buffer = new StringBuffer();

		if (buffer == null) {
			return ret;
		}

		String city = address.province;
		String district = address.city;
		String addr = toAddressDetail(address);

		if (city != null && city.length() > 0) {
			buffer.append(city);
		}

		if (district != null && district.length() > 0) {
			buffer.append(district);
		}

		if (addr != null && addr.length() > 0) {
			buffer.append(addr);
		}

		ret = buffer.toString();

		return ret;
	}

	/**
	 * Joins district, street and street number the same way, so a component with none of them
	 * gives an empty string.
	 */
	public String toAddressDetail(MKGeocoderAddressComponent address) {
		String ret = null;

		if (address == null) {
			return ret;
		}

		String area = address.district;
		String street = address.street;
		String number = address.streetNumber;

		StringBuffer buffer = new StringBuffer();

		if (buffer == null) {
			return ret;
		}

		if (area != null && area.length() > 0) {
			buffer.append(area);
		}

		if (street != null && street.length() > 0) {
			buffer.append(street);
		}

		if (number != null && number.length() > 0) {
			buffer.append(number);
		}

		ret = buffer.toString();

		return ret;
	}

	/**
	 * These lifecycle calls do nothing when the manager was never created. The subclass also
	 * starts and stops the manager around each location request.
	 */
	public void destroyBMapManager() {
		if (mBMapMgr != null) {
			mBMapMgr.destroy();
		}
	}

	public void startBMapManager() {
		if (mBMapMgr != null) {
			mBMapMgr.start();
		}
	}

	public void stopBMapManager() {
		if (mBMapMgr != null) {
			mBMapMgr.stop();
		}
	}

	public BMapManager getBMapManager() {
		return mBMapMgr;
	}
}
