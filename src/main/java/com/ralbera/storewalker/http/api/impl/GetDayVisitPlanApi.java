/*
 * Fetches the visit plan for one month with a GET through HttpIntentService. getVisitPlan puts
 * month and year into the path segment list and builds the URL with createUrl. It then starts the
 * service with the callback filter and a database method name as extras.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;

import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;

import java.util.ArrayList;
import java.util.List;

public class GetDayVisitPlanApi  extends BaseHttpRestAPI {

	private Context mContext;

	private GetDayVisitPlanApi(Context context) {
		super(context);
		mContext = context;
	}

	public static GetDayVisitPlanApi getInstance(Context context) {
		return new GetDayVisitPlanApi(context);
	}

	@Override
	protected String getMethod() {
		return "visit/calendar";
	}

	/**
	 * 获取指定日期的拜访计划
	 * 
	 * @param month   月份
	 * @param year   年份
	 * @param browserFilter
	 */
	public void getVisitPlan( int year,int month,int browserFilter) {
		// Segments are added month first, then year, the reverse of the parameter order, so
		// getVisitPlan(year, month, f) yields [month, year]. Neither value is range-checked, so a
		// month of 0 or 13 is sent as given.
		List<String> lsPara = new ArrayList<String>();
			lsPara.add(String.valueOf(month));
			lsPara.add(String.valueOf(year));
		Intent intent = new Intent(mContext, HttpIntentService.class);
		intent.putExtra("http_broadcast_original_callback", browserFilter);
		String url = createUrl(lsPara);
		intent.putExtra("http_url",  url);
		intent.putExtra("http_method", "GET");
		intent.putExtra("http_response_type", "http_response_type_json");
		// Names the database method for the service under the same key the other sync requests
		// use.
		intent.putExtra("http_broadcast_database_method", 
				"db_service_broadcast_method_get_day_visitplan");
		mContext.startService(intent);
	}
}
