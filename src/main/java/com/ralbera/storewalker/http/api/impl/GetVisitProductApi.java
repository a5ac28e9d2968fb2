/*
 * Requests the item stock at one location for a given date, using a GET sent through
 * HttpIntentService. The path list holds the date first and the location id second. Unlike the
 * visit-plan request, no database broadcast method extra is set.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;

import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;

import java.util.ArrayList;
import java.util.List;

public class GetVisitProductApi extends BaseHttpRestAPI{
	private Context mContext;
	
	private GetVisitProductApi(Context context){
		super(context);
		mContext = context;
	}
	
	@Override
	protected String getMethod() {
		return "locationItemStock";
	}
	
	public static GetVisitProductApi getInstance(Context context)
	{
		return new GetVisitProductApi(context);
	}
	
	public void getVisitProduct(long locationId, String date, int callbackAction)
	{
		List<String> pathParameterList = new ArrayList<String>();
        // Order matters here: the date comes first and the location id second, so locationId 42
        // gives the date text followed by "42".
        pathParameterList.add(date);
        pathParameterList.add(String.valueOf(locationId));
		Intent intent = new Intent(mContext,HttpIntentService.class);
		intent.putExtra("http_broadcast_original_callback",callbackAction);
				
		String url = createUrl(pathParameterList);
		intent.putExtra("http_url", url);
		intent.putExtra("http_method", "GET");
		intent.putExtra("http_response_type", "http_response_type_json");
		
		mContext.startService(intent);
	}
	
}
