/*
 * Stand-in for Baidu's map SDK class com.baidu.mapapi.search.MKPoiResult (the SDK can't be had): the
 * places MKSearch.poiSearchInCity found, best first.
 */
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKPoiResult {
	final List<MKPoiInfo> mPois = new ArrayList<MKPoiInfo>();

	/** Null past the end of the list. */
	public MKPoiInfo getPoi(int index) {
		return index >= 0 && index < mPois.size() ? mPois.get(index) : null;
	}
}
