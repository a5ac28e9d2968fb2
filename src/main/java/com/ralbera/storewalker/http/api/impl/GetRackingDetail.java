/*
 * Fetches one shelving record by id with a GET through HttpIntentService. The id is the single
 * path segment given to createUrl. getMethod returns the same "onshelf" resource as
 * GetRackingListApi, so the two requests differ only in the segments they pass.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;

import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;

import java.util.ArrayList;
import java.util.List;

public class GetRackingDetail extends BaseHttpRestAPI {

	private Context mContext;

	public GetRackingDetail(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * 通过上架id获取上架详情
	 * 
	 * @param rackingId
	 * @param browserFilter
	 */
	public void getRackingDetail(long rackingId, int browserFilter) {
		List<String> lsPara = new ArrayList<String>();
		// Added without a range check, so any long value becomes a segment.
		lsPara.add(String.valueOf(rackingId));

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
