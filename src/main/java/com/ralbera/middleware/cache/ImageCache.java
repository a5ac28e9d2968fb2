/*
 * Caches decoded bitmaps keyed by path and target size, through a lazily created shared instance.
 * getImageFromCache packs path, width and height into one string key and hands it to BaseCache. On
 * a miss, BaseCache calls createCache, which splits that key back apart and loads the bitmap
 * through ImageUtil.decodeBitmap.
 */
package com.ralbera.middleware.cache;

import android.graphics.Bitmap;

import com.ralbera.middleware.util.ImageUtil;

public class ImageCache extends BaseCache {
	private final String KHH_BITMAPCATCH_IMG_PATH = "img_path://";
	private final String KHH_BITMAPCATCH_IMG_WIDTH = "img_width:";
	private final String KHH_BITMAPCATCH_IMG_HEIGHT = "img_height:";

	private static ImageCache mInstance = null;

	public ImageCache() {
	}

	public static ImageCache getInstance() {
		if (mInstance == null) {
			mInstance = new ImageCache();
		}

		return mInstance;
	}

	public Bitmap getImageFromCache(String imgPath, int width, int height) {
		Bitmap bp = null;
		if (imgPath == null || imgPath.length() <= 0 || mCache == null) {
			return bp;
		}

		StringBuffer stringBuffer = new StringBuffer();
		if (stringBuffer == null) {
			return bp;
		}

		stringBuffer.append(KHH_BITMAPCATCH_IMG_PATH);
		stringBuffer.append(imgPath);

		stringBuffer.append('&');
		stringBuffer.append(KHH_BITMAPCATCH_IMG_WIDTH);
		stringBuffer.append(width);

		stringBuffer.append('&');
		stringBuffer.append(KHH_BITMAPCATCH_IMG_HEIGHT);
		stringBuffer.append(height);

		String keyStr = stringBuffer.toString();
		if (keyStr != null && keyStr.length() > 0) {
			bp = (Bitmap) super.getFromCache(keyStr);
		}

		return bp;
	}

	@Override
	protected Object createCache(Object key) {
		Bitmap bp = null;
		if (key == null) {
			return bp;
		}

		String imgUrl = null;
		String widthStr = null;
		String heightStr = null;
		int width = 0;
		int height = 0;

		// Splitting on & recovers the three fields, and splitting each field on its prefix leaves
		// the value at index 1, for example 80 from img_width:80.
		String[] resultList = ((String) key).split("&");
		if (resultList.length < 3) {
			return bp;
		}

		imgUrl = resultList[0];
		if (imgUrl == null || !imgUrl.contains(KHH_BITMAPCATCH_IMG_PATH)) {
			return bp;
		}

		imgUrl = imgUrl.split(KHH_BITMAPCATCH_IMG_PATH)[1];
		if (imgUrl == null) {
			return bp;
		}

		widthStr = resultList[1];
		if (widthStr == null || !widthStr.contains(KHH_BITMAPCATCH_IMG_WIDTH)) {
			return bp;
		}

		widthStr = widthStr.split(KHH_BITMAPCATCH_IMG_WIDTH)[1];
		if (widthStr != null) {
			// A non-numeric width or height makes parseInt throw, and the exception propagates out
			// through getFromCache.
			width = Integer.parseInt(widthStr);
		}

		heightStr = resultList[2];
		if (heightStr == null
				|| !heightStr.contains(KHH_BITMAPCATCH_IMG_HEIGHT)) {
			return bp;
		}

		heightStr = heightStr.split(KHH_BITMAPCATCH_IMG_HEIGHT)[1];
		if (heightStr != null) {
			height = Integer.parseInt(heightStr);
		}

		// A null bitmap from ImageUtil is returned as is and, per BaseCache, is not cached.
		bp = ImageUtil.decodeBitmap(imgUrl, width, height);

		return bp;
	}

	@Override
	public boolean isBuildOk() {
		return true;
	}
}
