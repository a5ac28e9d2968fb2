/*
 * Fetches employee data with a parameterless GET through HttpIntentService. getDepartment builds
 * the URL from an empty segment list, so the request is set by the "employee" resource name and
 * the Intent extras. Those extras include a database method name alongside the callback filter.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;

import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;

import java.util.ArrayList;
import java.util.List;

public class GetDepartmentApi extends BaseHttpRestAPI {

	private Context mContext;

	private GetDepartmentApi(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Each call makes a new instance; the constructor is private, so this is the only way to get
	 * one.
	 */
	public static GetDepartmentApi getInstance(Context context) {
		return new GetDepartmentApi(context);
	}

	@Override
	protected String getMethod() {
		return "employee";
	}

	/**
	 * 获取部门信息
	 * 
	 * @param browserFilter
	 */
	public void getDepartment( int browserFilter) {
		// The list stays empty, so nothing varies between calls except the callback filter.
		List<String> lsPara = new ArrayList<String>();

		Intent intent = new Intent(mContext, HttpIntentService.class);
		intent.putExtra("http_broadcast_original_callback", browserFilter);
		String url = createUrl(lsPara);
		intent.putExtra("http_url",  url);
		intent.putExtra("http_method", "GET");
		intent.putExtra("http_response_type", "http_response_type_json");
		intent.putExtra("http_broadcast_database_method", 
							"db_service_broadcast_method_get_department");
		mContext.startService(intent);
	}
}
