/*
 * Fetches the warehouse list with a GET that takes no parameters and goes through
 * HttpIntentService, tagging the intent with the callback action and a database broadcast method
 * name.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;

import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;

import java.util.ArrayList;
import java.util.List;

public class GetWarehouseApi extends BaseHttpRestAPI{
	private Context mContext;
	
	/**
	 * The constructor is public, unlike the sibling request classes, which hide theirs behind
	 * getInstance.
	 */
	public GetWarehouseApi(Context context) {
		super(context);
		
		mContext = context;
	}

	@Override
	protected String getMethod() {
		return "item/warehouse";
	}
	
	public void getWarehouseList(int callbackAction)
	{
		// The path list stays empty, so the base class builds the URL with no extra segments.
		List<String> pathParameterList = new ArrayList<String>();
		Intent intent = new Intent(mContext,HttpIntentService.class);
		intent.putExtra("http_broadcast_original_callback",callbackAction);
				
		String url = createUrl(pathParameterList);
		intent.putExtra("http_url", url);
		intent.putExtra("http_method", "GET");
		intent.putExtra("http_response_type", "http_response_type_json");
		intent.putExtra("http_broadcast_database_method", "db_service_broadcast_method_get_warehouse_lists");
		mContext.startService(intent);
	}
}
