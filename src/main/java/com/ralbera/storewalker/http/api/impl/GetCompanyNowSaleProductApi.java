/*
 * Requests the items tied to one location with a GET through HttpIntentService, optionally
 * narrowed to a warehouse by a query parameter. The location id becomes a path segment passed to
 * createUrl, the warehouse id is appended after the result, and the callback filter travels with
 * the Intent.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;

import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;

import java.util.ArrayList;
import java.util.List;

public class GetCompanyNowSaleProductApi extends BaseHttpRestAPI {
	private Context mContext;

	public GetCompanyNowSaleProductApi(Context context) {
		super(context);
		mContext = context;
	}

	public static GetCompanyNowSaleProductApi getInstance(Context context) {
		return new GetCompanyNowSaleProductApi(context);
	}

	@Override
	protected String getMethod() {
		return "locationItem/location";
	}

	public void getCompanyNowSaleProduct(long warehouseId, long location, int BrowserFilter) {
		List<String> lsPara = new ArrayList<String>();
		// Only a positive location id becomes a path segment; zero or a negative value leaves the
		// list empty.
		if (location > 0) {
			lsPara.add(String.valueOf(location));
		}

		Intent intent = new Intent(mContext, HttpIntentService.class);
		intent.putExtra("http_broadcast_original_callback", BrowserFilter);
		String url = "";
		// Any non-zero warehouse id, negative included, is appended as a query string; e.g.
		// warehouseId 5 with location 12 gives createUrl of [12] followed by ?warehouseId=5.
		if (warehouseId != 0) {
			url = createUrl(lsPara) + "?warehouseId=" + warehouseId;
		} else {
			url = createUrl(lsPara);
		}
		intent.putExtra("http_url",  url);
		intent.putExtra("http_method", "GET");
		intent.putExtra("http_response_type", "http_response_type_json");
		mContext.startService(intent);
		
	}
}
