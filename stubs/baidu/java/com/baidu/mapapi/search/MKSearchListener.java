/*
 * Stand-in for Baidu's map SDK interface com.baidu.mapapi.search.MKSearchListener (the SDK can't be
 * had). MKSearch answers through it on the main looper; error 0 means found.
 */
package com.baidu.mapapi.search;

public interface MKSearchListener {
	void onGetAddrResult(MKAddrInfo result, int error);

	void onGetPoiResult(MKPoiResult result, int type, int error);

	void onGetDrivingRouteResult(MKDrivingRouteResult result, int error);

	void onGetTransitRouteResult(MKTransitRouteResult result, int error);

	void onGetWalkingRouteResult(MKWalkingRouteResult result, int error);

	void onGetPoiDetailSearchResult(int type, int error);

	void onGetSuggestionResult(MKSuggestionResult result, int error);

	void onGetBusDetailResult(MKBusLineResult result, int error);
}
