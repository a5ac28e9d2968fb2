/*
 * Pages through locations with GET requests sent through HttpIntentService. The two methods share
 * one shape and differ only in the timestamp prefix: getWebSite bounds the sync with "to/" plus
 * the timestamp, and getAddWebSite uses "from/". Both log the built URL and tag the intent with
 * the same database broadcast method name.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;

import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;
import com.ralbera.storewalker.util.AppLog;

import java.util.ArrayList;
import java.util.List;

public class GetWebSiteApi extends BaseHttpRestAPI{
	private static final String TAG = GetWebSiteApi.class.getSimpleName();

	private Context mContext;
	
	private GetWebSiteApi(Context context){
		super(context);
		mContext = context;
	}
	
	@Override
	protected String getMethod() {
		return "location/sync/page";
	}
	
	public static GetWebSiteApi getInstance(Context context)
	{
		return new GetWebSiteApi(context);
	}
	
	public void getWebSite(long timestamp, int page, int pagesize,int callbackAction)
	{
		List<String> pathParameterList = new ArrayList<String>();
		// A timestamp of zero or less drops the bound segment. For timestamp 1000, pagesize 20 and
		// page 1 the path list is ["to/1000", "20", "1"]; for timestamp 0 it is ["20", "1"].
		if(timestamp>0){
			pathParameterList.add("to/"+String.valueOf(timestamp));
		}
        // Page size goes before page number, and swapping them changes the URL.
        pathParameterList.add(String.valueOf(pagesize));
        pathParameterList.add(String.valueOf(page));
        
		Intent intent = new Intent(mContext,HttpIntentService.class);
		intent.putExtra("http_broadcast_original_callback",callbackAction);
				
		String url = createUrl(pathParameterList);
		AppLog.info(TAG, "url = " + url);
		
		intent.putExtra("http_url", url);
		intent.putExtra("http_method", "GET");
		intent.putExtra("http_response_type", "http_response_type_json");
		intent.putExtra("http_broadcast_database_method", "db_service_broadcast_method_get_website");
		mContext.startService(intent);
	}
	
	public void getAddWebSite(long timestamp, int page, int pagesize,int callbackAction)
	{
		List<String> pathParameterList = new ArrayList<String>();
		// Same rule as getWebSite, except the segment reads "from/" plus the timestamp, for
		// example "from/1000".
		if(timestamp>0){
			pathParameterList.add("from/"+String.valueOf(timestamp));
		}
        pathParameterList.add(String.valueOf(pagesize));
        pathParameterList.add(String.valueOf(page));
        
		Intent intent = new Intent(mContext,HttpIntentService.class);
		intent.putExtra("http_broadcast_original_callback",callbackAction);
				
		String url = createUrl(pathParameterList);
		AppLog.info(TAG, "url = " + url);
		
		intent.putExtra("http_url", url);
		intent.putExtra("http_method", "GET");
		intent.putExtra("http_response_type", "http_response_type_json");
		intent.putExtra("http_broadcast_database_method", "db_service_broadcast_method_get_website");
		mContext.startService(intent);
	}
}
