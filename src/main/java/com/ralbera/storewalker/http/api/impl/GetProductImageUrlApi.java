/*
 * Fetches one item's details with a GET through HttpIntentService, using the item id as the only
 * path segment. No database method extra is set, so only the callback filter, URL, verb and JSON
 * response type travel with the Intent.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;

import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;

import java.util.ArrayList;
import java.util.List;

public class GetProductImageUrlApi extends BaseHttpRestAPI {

	private Context mContext;

	public GetProductImageUrlApi(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected String getMethod() {
		return "item";
	}

	/**
	 * 获取产品信息
	 * 
	 * @param id
	 *            产品id
	 * @param browserFilter
	 */
	public void getProductImageUrls(long id, int browserFilter) {
		List<String> lsPara = new ArrayList<String>();
		// The id is added unconditionally, so 0 or a negative id is sent as is.
		lsPara.add(String.valueOf(id));

		Intent intent = new Intent(mContext, HttpIntentService.class);
		intent.putExtra("http_broadcast_original_callback", browserFilter);
		String url = createUrl(lsPara);
		intent.putExtra("http_url",  url);
		intent.putExtra("http_method", "GET");
		intent.putExtra("http_response_type", "http_response_type_json");
		mContext.startService(intent);
	}
}
