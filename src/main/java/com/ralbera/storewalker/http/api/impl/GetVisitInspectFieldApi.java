/*
 * Fetches inspection results for one finished visit with a GET through HttpIntentService.
 * getInspectField passes the location id and then the visit id as path segments to createUrl. It
 * then starts the service with the callback filter and the JSON response type.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;

import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;

import java.util.ArrayList;
import java.util.List;

public class GetVisitInspectFieldApi extends BaseHttpRestAPI {

	private Context mContext;

	private GetVisitInspectFieldApi(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * New instance per call; the constructor is private.
	 */
	public static GetVisitInspectFieldApi getInstance(Context context) {
		return new GetVisitInspectFieldApi(context);
	}

	@Override
	protected String getMethod() {
		return "visitFinishedCheckOn";
	}

	/**
	 * 获取稽查产品信息
	 * 
	 * @param visitID
	 *            拜访id
	 * @param locationID
	 *            网点id
	 * @param browserFilter
	 */
	public void getInspectField(long visitID, long locationID, int browserFilter) {
		List<String> lsPara = new ArrayList<String>();
		// Location id is added before visit id, the reverse of the parameter order, so
		// getInspectField(7, 3, f) yields the list [3, 7].
		lsPara.add(String.valueOf(locationID));
		lsPara.add(String.valueOf(visitID));

		Intent intent = new Intent(mContext, HttpIntentService.class);
		intent.putExtra("http_broadcast_original_callback", browserFilter);
		String url = createUrl(lsPara);
		intent.putExtra("http_url",  url);
		intent.putExtra("http_method", "GET");
		intent.putExtra("http_response_type", "http_response_type_json");
		mContext.startService(intent);
	}
}
