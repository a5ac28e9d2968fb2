/*
 * Stand-in for Baidu's map SDK class com.baidu.mapapi.search.MKAddrInfo (the SDK can't be had): the
 * answer of a geocode (type 0) or reverse geocode (type 1) from MKSearch.
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKAddrInfo {
	public int type;
	public MKGeocoderAddressComponent addressComponents;
	public GeoPoint geoPt;
}
