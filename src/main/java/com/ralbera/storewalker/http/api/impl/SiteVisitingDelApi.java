/*
 * Queues a GET request to the delete variant of the visit check-on endpoint, naming the record by
 * id alone and handing the request to HttpIntentService as intent extras.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;

import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;

import java.util.ArrayList;
import java.util.List;

public class SiteVisitingDelApi extends BaseHttpRestAPI {

	public SiteVisitingDelApi(Context context) {
		super(context);
	}
	
	public static SiteVisitingDelApi getInstance(Context context) {
		return new SiteVisitingDelApi(context);
	}
	
	@Override
	protected String getMethod() {
		return "visitFinishedCheckOn/delete";
	}
	
	/**
	 * broadcast_result is passed through unchanged under the callback key, and id is sent without
	 * any range check, so 0 or a negative id goes out as it is.
	 */
	public void sendSiteVisitingRequest(long id, int broadcast_result) {
		List<String> param = new ArrayList<String>();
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

}
