/*
 * Stand-in for Baidu's location SDK class com.baidu.location.BDLocation (the SDK can't be had): one
 * fix as LocationClient builds it from this machine's position setting.
 */
package com.baidu.location;

public class BDLocation {
	private final double mLatitude;
	private final double mLongitude;
	private final String mAddrStr;

	BDLocation(double latitude, double longitude, String addrStr) {
		mLatitude = latitude;
		mLongitude = longitude;
		mAddrStr = addrStr;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	/** Null when the option did not ask for the address ("all") or the setting has none. */
	public String getAddrStr() {
		return mAddrStr;
	}
}
