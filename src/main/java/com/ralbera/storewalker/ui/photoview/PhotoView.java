/*
 * Adds no behaviour of its own, and declares only the context constructor, so instances are built
 * in code.
 */
package com.ralbera.storewalker.ui.photoview;

import android.content.Context;

/**
 * The zoomable image of PreviewActivity: the photo-view library's PhotoView (uk.co.senab.photoview,
 * built from its Maven Central sources) under the app's package.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

	public PhotoView(Context context) {
		super(context);
	}
}
