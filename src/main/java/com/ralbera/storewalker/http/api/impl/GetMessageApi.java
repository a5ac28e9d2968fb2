/*
 * Fetches the message list with a parameterless GET through HttpIntentService. It has the same
 * shape as the other sync-style requests here: an empty segment list, with the callback filter,
 * the JSON response type and a database method name passed as Intent extras.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;

import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;

import java.util.ArrayList;
import java.util.List;

public class GetMessageApi extends BaseHttpRestAPI {

	private Context mContext;

	private GetMessageApi(Context context) {
		super(context);
		mContext = context;
	}

	public static GetMessageApi getInstance(Context context) {
		return new GetMessageApi(context);
	}

	@Override
	protected String getMethod() {
		return "message";
	}

	/**
	 * 获取消息列表
	 * 
	 * @param browserFilter
	 */
	public void getMessage( int browserFilter) {
		// With nothing added, the URL depends only on createUrl and the "message" resource name.
		List<String> lsPara = new ArrayList<String>();

		Intent intent = new Intent(mContext, HttpIntentService.class);
		intent.putExtra("http_broadcast_original_callback", browserFilter);
		String url = createUrl(lsPara);
		intent.putExtra("http_url",  url);
		intent.putExtra("http_method", "GET");
		intent.putExtra("http_response_type", "http_response_type_json");
		intent.putExtra("http_broadcast_database_method", 
							"db_service_broadcast_method_get_message_list");
		// The call returns immediately; the request itself is performed later by the service.
		mContext.startService(intent);
	}
}
