/*
 * Fetches shelving entries for a location on a given day with a GET through HttpIntentService.
 * getVisitProduct passes the day and the location id as path segments to createUrl. It then starts
 * the service with the callback filter and the JSON response type.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;

import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过网点id和日期获取上架列表
 * 
 */
public class GetRackingListApi extends BaseHttpRestAPI {

	private Context mContext;

	public GetRackingListApi(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * 获取拜访产品
	 * 
	 * @param locationId
	 * @param visitDay
	 * @param browserFilter
	 */
	public void getVisitProduct(long locationId, String visitDay, int browserFilter) {
		List<String> lsPara = new ArrayList<String>();
		// Order matters: the day goes first and the location id second, the reverse of the
		// parameters. visitDay is added as given, so a null day enters the list as null.
		lsPara.add(visitDay);
		lsPara.add(String.valueOf(locationId));

		Intent intent = new Intent(mContext, HttpIntentService.class);
		intent.putExtra("http_broadcast_original_callback", browserFilter);
		String url = createUrl(lsPara);
		intent.putExtra("http_url",  url);
		intent.putExtra("http_method", "GET");
		intent.putExtra("http_response_type", "http_response_type_json");
		mContext.startService(intent);
	}

	@Override
	protected String getMethod() {
		return "onshelf";
	}

}
