/*
 * Fetches orders newer than a given timestamp with a GET through HttpIntentService. A positive
 * timestamp becomes the single path segment for createUrl. The Intent carries a database method
 * name along with the callback filter.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;

import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;

import java.util.ArrayList;
import java.util.List;

public class GetOrderListApi extends BaseHttpRestAPI {

	private Context mContext;

	private GetOrderListApi(Context context) {
		super(context);
		mContext = context;
	}

	public static GetOrderListApi getInstance(Context context) {
		return new GetOrderListApi(context);
	}

	@Override
	protected String getMethod() {
		return "order/sync";
	}

	/**
	 * 获取订单列表
	 * 
	 * @param timestamp
	 *            最新时间戳
	 * @param BrowserFilter
	 */
	public void getOrderList(long timestamp,int BrowserFilter) {
		List<String> lsPara = new ArrayList<String>();
		// Zero or a negative timestamp sends no segment, so createUrl gets an empty list; e.g.
		// 1500 gives createUrl of [1500].
		if (timestamp > 0) {
			lsPara.add(String.valueOf(timestamp));
		}

		Intent intent = new Intent(mContext, HttpIntentService.class);
		intent.putExtra("http_broadcast_original_callback", BrowserFilter);
		String url = createUrl(lsPara);
		intent.putExtra("http_url",  url);
		intent.putExtra("http_method", "GET");
		intent.putExtra("http_response_type", "http_response_type_json");
		intent.putExtra("http_broadcast_database_method", 
				"db_service_broadcast_method_get_order_lists");
		mContext.startService(intent);
		
	}
}
