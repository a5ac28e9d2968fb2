/*
 * Stand-in for Baidu's map SDK class com.baidu.platform.comapi.basestruct.GeoPoint (the SDK can't be
 * had): a point in microdegrees, as the app builds it.
 */
package com.baidu.platform.comapi.basestruct;

/**
 * Final fields: unlike the SDK class, no setLatitudeE6 or setLongitudeE6.
 */
public class GeoPoint {
	private final int mLatitudeE6;
	private final int mLongitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		mLatitudeE6 = latitudeE6;
		mLongitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return mLatitudeE6;
	}

	public int getLongitudeE6() {
		return mLongitudeE6;
	}
}
