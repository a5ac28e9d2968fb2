/*
 * Stand-in for Baidu's map SDK class com.baidu.mapapi.map.OverlayItem (the SDK can't be had): a
 * point on the map and the marker MapView draws there.
 */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {
	final GeoPoint mPoint;
	Drawable mMarker = null;

	/**
	 * Title and snippet are dropped here, whereas the SDK's item returns them from getTitle and
	 * getSnippet.
	 */
	public OverlayItem(GeoPoint point, String title, String snippet) {
		mPoint = point;
	}

	public void setMarker(Drawable marker) {
		mMarker = marker;
	}
}
