/*
 * Process-wide bitmap cache, reached through the lazily created getInstance. sizeOf counts bytes,
 * so the budget is in bytes: with a 256 MB heap limit it is 32 MB, room for eight 1000x1000
 * ARGB_8888 bitmaps of 4,000,000 bytes each.
 */
package com.ralbera.storewalker.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Downloaded bitmaps kept in memory by URL, within an eighth of the heap; the least recently
 * used go first.
 */
public class ImageLruCache {

	private static ImageLruCache mInstance = null;

	private LruCache<String, Bitmap> mMemoryCache;

	private ImageLruCache() {
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	public static synchronized ImageLruCache getInstance() {
		if (mInstance == null) {
			mInstance = new ImageLruCache();
		}
		return mInstance;
	}

	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		// An existing entry for the key is kept, not replaced, and the lookup also marks it as
		// recently used.
		if (key != null && bitmap != null && getBitmapFromMemCache(key) == null) {
			mMemoryCache.put(key, bitmap);
		}
	}

	public Bitmap getBitmapFromMemCache(String key) {
		if (key == null) {
			return null;
		}
		return mMemoryCache.get(key);
	}
}
