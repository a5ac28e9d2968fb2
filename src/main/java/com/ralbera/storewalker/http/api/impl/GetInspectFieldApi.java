/*
 * Fetches the inspection field definitions with a parameterless GET through HttpIntentService. The
 * URL comes from createUrl with no segments. The Intent also names a database method alongside the
 * callback filter and the JSON response type.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;

import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;

import java.util.ArrayList;
import java.util.List;

/**
 * 稽查产品
 * 
 */
public class GetInspectFieldApi extends BaseHttpRestAPI {

	private Context mContext;

	private GetInspectFieldApi(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * New instance per call; the constructor is private.
	 */
	public static GetInspectFieldApi getInstance(Context context) {
		return new GetInspectFieldApi(context);
	}

	@Override
	protected String getMethod() {
		return "inspectionField";
	}

	/**
	 * 获取稽查产品信息 
	 * 
	 * @param browserFilter
	 */
	public void getInspectField( int browserFilter) {
		// No segments are added, so the request is the same on every call.
		List<String> lsPara = new ArrayList<String>();

		Intent intent = new Intent(mContext, HttpIntentService.class);
		intent.putExtra("http_broadcast_original_callback", browserFilter);
		String url = createUrl(lsPara);
		intent.putExtra("http_url",  url);
		intent.putExtra("http_method", "GET");
		intent.putExtra("http_response_type", "http_response_type_json");
		intent.putExtra("http_broadcast_database_method", 
							"db_service_broadcast_method_get_inspect_field");
		mContext.startService(intent);
	}
}
