/*
 * Stand-in for Baidu's map SDK class com.baidu.mapapi.map.MapView (the SDK can't be had). With no
 * map tiles it draws a plain ground and, for each overlay, its markers placed around the centre
 * point by the zoom level (256 * 2^zoom pixels for 360 degrees).
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private static final String STATE_CENTER_LAT = "mapview_center_lat";
	private static final String STATE_CENTER_LON = "mapview_center_lon";
	private static final String STATE_ZOOM = "mapview_zoom";

	GeoPoint mCenter = null;
	int mZoom = 12;
	private final MapController mController = new MapController(this);
	private final List<ItemizedOverlay<?>> mOverlays = new ArrayList<ItemizedOverlay<?>>();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return mController;
	}

	public List<ItemizedOverlay<?>> getOverlays() {
		return mOverlays;
	}

	public void refresh() {
		invalidate();
	}

	/**
	 * Empty, as is onResume; Baidu's MapView pauses and resumes its map rendering in these calls.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		mOverlays.clear();
	}

	public void onSaveInstanceState(Bundle outState) {
		if (outState != null && mCenter != null) {
			outState.putInt(STATE_CENTER_LAT, mCenter.getLatitudeE6());
			outState.putInt(STATE_CENTER_LON, mCenter.getLongitudeE6());
			outState.putInt(STATE_ZOOM, mZoom);
		}
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.containsKey(STATE_CENTER_LAT)) {
			mCenter = new GeoPoint(savedInstanceState.getInt(STATE_CENTER_LAT),
					savedInstanceState.getInt(STATE_CENTER_LON));
			mZoom = savedInstanceState.getInt(STATE_ZOOM, mZoom);
		}
	}

	/**
	 * Latitude is scaled linearly here, like longitude; Baidu's map uses a Mercator projection,
	 * where latitude is not linear.
	 */
	Point toPixels(GeoPoint point) {
		double pixelsPerE6 = 256 * Math.pow(2, mZoom) / 360.0 / 1E6;
		GeoPoint center = mCenter != null ? mCenter : point;
		int x = getWidth() / 2 + (int) ((point.getLongitudeE6() - center.getLongitudeE6()) * pixelsPerE6);
		int y = getHeight() / 2 - (int) ((point.getLatitudeE6() - center.getLatitudeE6()) * pixelsPerE6);
		return new Point(x, y);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xE8, 0xE4, 0xD8));
		for (ItemizedOverlay<?> overlay : mOverlays) {
			overlay.draw(canvas);
		}
	}
}
