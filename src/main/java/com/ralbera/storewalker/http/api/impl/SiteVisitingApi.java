/*
 * Queues a GET request for one visit's finished check-on record. It packs the URL, method,
 * response type and the caller's broadcast code into an intent for HttpIntentService.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;

import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;

import java.util.ArrayList;
import java.util.List;

public class SiteVisitingApi extends BaseHttpRestAPI {

	public SiteVisitingApi(Context context) {
		super(context);
	}

	/**
	 * Builds a new instance on every call rather than sharing one.
	 */
	public static SiteVisitingApi getInstance(Context context) {
		return new SiteVisitingApi(context);
	}

	public void sendSiteVisitingRequest(long id, long location_id, int broadcast_result) {
		// The list given to createUrl holds location_id first and then id, and swapping them
		// changes the request.
		List<String> param = new ArrayList<String>();
		param.add(String.valueOf(location_id));
		param.add(String.valueOf(id));
		String url = createUrl(param);
		Intent intent = new Intent();
		intent.putExtra("http_url", url);
		intent.putExtra("http_broadcast_original_callback", broadcast_result);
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
