/*
 * Abstract memo table mapping keys to soft references, so the garbage collector can reclaim cached
 * values under memory pressure and they are rebuilt on demand. getFromCache returns a live value
 * or asks the subclass's createCache to build one and stores it; the other methods drop,
 * invalidate, replace or add entries.
 */
package com.ralbera.middleware.cache;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public abstract class BaseCache {
	protected HashMap<Object, SoftReference<Object>> mCache = null;
	protected boolean mIsBuildOk = false;

	public BaseCache() {
		mCache = new HashMap<Object, SoftReference<Object>>();
	}

	public boolean isBuildOk() {
		return mIsBuildOk;
	}

	protected abstract Object createCache(Object key);

	public Object getFromCache(Object key) {
		if (key == null || mCache == null) {
			return null;
		} else {
			SoftReference<Object> sf = null;

			if (mCache.containsKey(key)) {
				sf = mCache.get(key);
				// An entry whose reference is null or already cleared falls through and is
				// rebuilt.
				if (sf == null || sf.get() == null) {
				} else {
					return sf.get();
				}
			}

			Object object = createCache(key);
			// A null from createCache is not stored, so the next lookup retries creation.
			if (object != null) {
				sf = new SoftReference<Object>(object);
				if (sf != null) {
					mCache.put(key, sf);
				} else {
					object = null;
				}
			}

			return (object != null) ? sf.get() : null;
		}
	}

	public void removeFromCache(Object key) {
		if (key == null || mCache == null) {
			return;
		} else if (mCache.containsKey(key)) {
			mCache.remove(key);
		}
	}

	public void updateCache(Object key) {
		if (key == null || mCache == null) {
			return;
		} else if (mCache.containsKey(key)) {
			mCache.remove(key);
			// Mapping the key to null marks it stale, and the next getFromCache rebuilds it.
			mCache.put(key, null);
		}
	}

	public void updateCache(Object key, Object obj) {
		if (key == null || obj == null || mCache == null) {
			return;
		} else {
			if (mCache.containsKey(key)) {
				mCache.remove(key);
			}

			SoftReference<Object> sf = new SoftReference<Object>(obj);
			mCache.put(key, sf);
		}
	}

	public void addCache(Object key, Object obj) {
		if (key == null || obj == null || mCache == null) {
			return;
		} else if (!mCache.containsKey(key)) {
			SoftReference<Object> sf = new SoftReference<Object>(obj);
			mCache.put(key, sf);
		}

	}

}
