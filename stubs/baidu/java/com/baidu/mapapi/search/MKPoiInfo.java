/*
 * Stand-in for Baidu's map SDK class com.baidu.mapapi.search.MKPoiInfo (the SDK can't be had): one
 * place found by MKSearch.poiSearchInCity.
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPoiInfo {
	public GeoPoint pt;
}
