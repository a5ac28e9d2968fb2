/*
 * Stand-in for Baidu's map SDK class com.baidu.mapapi.map.MapController (the SDK can't be had): the
 * controller MapView hands out; it moves the centre and sets the zoom of the plain map.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView mMapView;

	MapController(MapView mapView) {
		mMapView = mapView;
	}

	public void enableClick(boolean enable) {
		mMapView.setClickable(enable);
	}

	/** Levels 3 to 19, as the SDK's; returns the level set. */
	public int setZoom(int level) {
		mMapView.mZoom = Math.max(3, Math.min(19, level));
		mMapView.invalidate();
		return mMapView.mZoom;
	}

	public void animateTo(GeoPoint point) {
		mMapView.mCenter = point;
		mMapView.invalidate();
	}
}
