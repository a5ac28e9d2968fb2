/*
 * Receives results from flagged address searches and every place-search result.
 */
package com.ralbera.middleware.map;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKPoiResult;

public interface MySearchCallBack {
	public void onGetAddrResult(MKAddrInfo result, int error);

	public void onGetPoiResult(MKPoiResult result, int type, int error);
}
