/*
 * Asks for the product list with a GET sent through HttpIntentService, using the last known
 * timestamp as a path segment when one exists. Besides the URL, verb and callback filter, the
 * Intent names a database method for the service to receive along with the JSON response.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;

import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;

import java.util.ArrayList;
import java.util.List;

public class GetCompanyProductListApi extends BaseHttpRestAPI {

	private Context mContext;

	private GetCompanyProductListApi(Context context) {
		super(context);
		mContext = context;
	}

	public static GetCompanyProductListApi getInstance(Context context) {
		return new GetCompanyProductListApi(context);
	}

	@Override
	protected String getMethod() {
		return "item/sync";
	}

	public void getCompanyProductList(long timestamp,int BrowserFilter) {
		List<String> lsPara = new ArrayList<String>();
		// A timestamp of zero or below adds no segment, so the request uses createUrl of an empty
		// list; e.g. 1500 gives createUrl of [1500].
		if (timestamp > 0) {
			lsPara.add(String.valueOf(timestamp));
		}

		Intent intent = new Intent(mContext, HttpIntentService.class);
		intent.putExtra("http_broadcast_original_callback", BrowserFilter);
		String url = createUrl(lsPara);
		intent.putExtra("http_url",  url);
		intent.putExtra("http_method", "GET");
		intent.putExtra("http_response_type", "http_response_type_json");
		// This extra sets the product request apart from the plain GETs in this package that leave
		// it out.
		intent.putExtra("http_broadcast_database_method", 
				"db_service_broadcast_method_get_product_lists");
		mContext.startService(intent);
		
	}
}
