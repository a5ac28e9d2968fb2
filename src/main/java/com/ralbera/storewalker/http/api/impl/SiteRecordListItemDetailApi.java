/*
 * Fetches the finished check-on detail for one visit: a GET to the visitFinishedCheckOn path is
 * handed to HttpIntentService, expecting JSON.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;

import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;

import java.util.ArrayList;
import java.util.List;

public class SiteRecordListItemDetailApi extends BaseHttpRestAPI {

	public SiteRecordListItemDetailApi(Context paramContext) {
		super(paramContext);
	}

	
	/**
	 * Returns a new object on every call.
	 */
	public static SiteRecordListItemDetailApi getInstance(Context context) {
		return new SiteRecordListItemDetailApi(context);
	}
	
	public void sendSiteVisitingRequest(long visitId,
			long locationId, int broadCastFilter) {
		// Segments go in the order locationId then visitId, the reverse of the parameter order,
		// and createUrl receives them in that order.
		List<String> infos = new ArrayList<String>();
		infos.add(String.valueOf(locationId));
		infos.add(String.valueOf(visitId));
		String baseUrl = createUrl(infos);
		Intent intent = new Intent();
		intent.putExtra("http_url", baseUrl);
		intent.putExtra("http_broadcast_original_callback", broadCastFilter);
		intent.putExtra("http_method", "GET");
		intent.putExtra("http_response_type", "http_response_type_json");
		intent.setClass(mContext, HttpIntentService.class);
		HttpIntentService.goToThisService(mContext, intent);
	}
	
	@Override
	protected String getMethod() {
		return "visitFinishedCheckOn";
	}

}
