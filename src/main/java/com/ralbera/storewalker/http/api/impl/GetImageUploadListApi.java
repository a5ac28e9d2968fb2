/*
 * Requests check-in statistics from the start of the current month with a GET through
 * HttpIntentService. getUploadDetail builds the base URL from an empty segment list, then appends
 * a startDay computed by getFirstDayOfMonth. The month start is taken from the device clock at
 * call time.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;

import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GetImageUploadListApi extends BaseHttpRestAPI {

	private Context mContext;

	public GetImageUploadListApi(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected String getMethod() {
		return "checkIn/statis";
	}

	/**
	 * 获取本月以来的图片上传统计
	 * 
	 * @param browserFilter
	 */
	public void getUploadDetail(int browserFilter) {
		List<String> lsPara = new ArrayList<String>();
		String url = createUrl(lsPara);
		String startDay = getFirstDayOfMonth();
		// The query value is the yyyy-MM-dd string, added without encoding.
		url += "?startDay=" + startDay;
		Intent intent = new Intent(mContext, HttpIntentService.class);
		intent.putExtra("http_broadcast_original_callback", browserFilter);
		intent.putExtra("http_url",  url);
		intent.putExtra("http_method", "GET");
		intent.putExtra("http_response_type", "http_response_type_json");
		mContext.startService(intent);
	}

	/**
	 * Keeps the current year and month and moves the day to 1, formatting with the default time
	 * zone and locale. The time of day is left as is but dropped by the pattern, so a call on the
	 * 20th of a month returns that month's first day.
	 */
	private String getFirstDayOfMonth() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar lastDate = Calendar.getInstance();
		lastDate.set(Calendar.DAY_OF_MONTH, 1);
		return sdf.format(lastDate.getTime());
	}
}
