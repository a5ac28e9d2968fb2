/*
 * Requests the check-in upload details for one day with a GET through HttpIntentService. The URL
 * comes from createUrl with no segments, and the day is appended as a query parameter.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;

import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;

import java.util.ArrayList;
import java.util.List;

public class GetImageDayUploadApi extends BaseHttpRestAPI {

	private Context mContext;

	/**
	 * Public constructor; this class has no getInstance, so callers create it directly.
	 */
	public GetImageDayUploadApi(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected String getMethod() {
		return "checkIn/day";
	}


	/**
	 * 获取图片上传详细信息
	 * 
	 * @param day
	 * @param browserFilter
	 */
	public void getImageDayUpload(String day, int browserFilter) {
		List<String> lsPara = new ArrayList<String>();
		String url = createUrl(lsPara);
		// day is concatenated as given, without encoding; a null day turns into the text null in
		// the URL.
		url += "?day=" + day;
		Intent intent = new Intent(mContext, HttpIntentService.class);
		intent.putExtra("http_broadcast_original_callback", browserFilter);
		intent.putExtra("http_url",  url);
		intent.putExtra("http_method", "GET");
		intent.putExtra("http_response_type", "http_response_type_json");
		mContext.startService(intent);
	}
}
