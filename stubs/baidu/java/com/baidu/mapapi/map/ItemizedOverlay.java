/*
 * Stand-in for Baidu's map SDK class com.baidu.mapapi.map.ItemizedOverlay (the SDK can't be had):
 * items that MapView draws, each with its own marker or the overlay's default one, the bottom
 * centre of the marker on the item's point.
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<T extends OverlayItem> {
	private final Drawable mDefaultMarker;
	private final MapView mMapView;
	private final List<T> mItems = new ArrayList<T>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		mDefaultMarker = defaultMarker;
		mMapView = mapView;
	}

	public void addItem(T item) {
		mItems.add(item);
	}

	void draw(Canvas canvas) {
		for (T item : mItems) {
			Drawable marker = item.mMarker != null ? item.mMarker : mDefaultMarker;
			if (marker == null || item.mPoint == null) {
				continue;
			}
			Point at = mMapView.toPixels(item.mPoint);
			Rect bounds = marker.getBounds();
			canvas.save();
			canvas.translate(at.x - bounds.width() / 2f, at.y - bounds.height());
			marker.draw(canvas);
			canvas.restore();
		}
	}
}
