/*
 * Fetches check-in history with a GET through HttpIntentService. getSinginRecord builds the URL
 * from an empty segment list, so every call produces the same request apart from the callback
 * filter.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;

import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到
 * 
 */
public class GetSinginRecordApi extends BaseHttpRestAPI {

	private Context mContext;

	/**
	 * Each call returns a new instance; the private constructor leaves this as the only way to
	 * create one.
	 */
	public static GetSinginRecordApi getInstance(Context context) {
		return new GetSinginRecordApi(context);
	}

	private GetSinginRecordApi(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected String getMethod() {
		return "checkIn/sync";
	}

	/**
	 * 获取历史签到信息
	 * 
	 * @param timestamp
	 *            最新时间戳
	 * @param browserFilter
	 */
	public void getSinginRecord( long timestamp, int browserFilter) {
		List<String> lsPara = new ArrayList<String>();

		Intent intent = new Intent(mContext, HttpIntentService.class);
		intent.putExtra("http_broadcast_original_callback", browserFilter);

		// The URL is createUrl's result for no segments, with checkIn/sync as this class's
		// resource name.
		String url = createUrl(lsPara);
		intent.putExtra("http_url",  url);
		intent.putExtra("http_method", "GET");
		intent.putExtra("http_response_type", "http_response_type_json");
		mContext.startService(intent);
	}
}
