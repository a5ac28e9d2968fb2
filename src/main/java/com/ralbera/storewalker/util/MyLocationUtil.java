/*
 * Adapts LocationUtil by supplying an API key from string resources; the GPS provider and city
 * code return null, and the reset notice does nothing.
 */
package com.ralbera.storewalker.util;

import android.content.Context;
import android.location.Address;

import com.ralbera.middleware.map.mapabc.LocationUtil;
import com.ralbera.storewalker.R;

public class MyLocationUtil extends LocationUtil {

	private static MyLocationUtil mInstance = null;
	
	/**
	 * Lazy singleton: a null context on the first call returns null and builds nothing, and once
	 * the instance is built, the context of later calls is ignored.
	 */
	public static MyLocationUtil getInstance(Context context) {
		if (null == mInstance) {
			if (context != null) {
				mInstance = new MyLocationUtil(context);
			}
		}
		return mInstance;
	}
	
	public MyLocationUtil(Context context) {
		super(context);
	}

	@Override
	protected String getAPIKey() {
		if (mContext != null && mContext.getResources() != null) {
			return mContext.getResources().getString(R.string.bmap_api_key);
		} else {
			return null;
		}
	}

	@Override
	protected String getGpsProvider() {
		return null;
	}

	@Override
	protected String toCityCode(Address address) {
		return null;
	}

	@Override
	protected void notifyLocationResetting() {
		
	}

}
