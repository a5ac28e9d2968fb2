/*
 * Requests the visit plan for one day by starting HttpIntentService with a GET intent. Each
 * getVisitPlan overload builds a one-element path list that holds the date and turns it into a URL
 * through the base class. Each one then attaches, as extras, the callback action and a database
 * broadcast method name. The two overloads differ only in whether the date arrives as a timestamp
 * or as ready text.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;

import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;
import com.ralbera.storewalker.util.DateFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class GetVisitPlanApi extends BaseHttpRestAPI{
	private Context mContext;
	
	private GetVisitPlanApi(Context context){
		super(context);
		mContext = context;
	}
	
	@Override
	protected String getMethod() {
		return "visit/location/day";
	}
	
	/**
	 * Builds a new instance on every call, so nothing is cached between requests.
	 */
	public static GetVisitPlanApi getInstance(Context context)
	{
		return new GetVisitPlanApi(context);
	}
	
	public void getVisitPlan(long timestamp, int callbackAction)
	{
		List<String> pathParameterList = new ArrayList<String>();
        // DateFormatUtil converts the timestamp to text here; the String overload below skips this
        // step and passes its date through unchanged.
        String date = DateFormatUtil.getDateTimeFromLongTime(timestamp);
        pathParameterList.add(date);
        
		Intent intent = new Intent(mContext,HttpIntentService.class);
		intent.putExtra("http_broadcast_original_callback",callbackAction);
				
		String url = createUrl(pathParameterList);
		intent.putExtra("http_url", url);
		intent.putExtra("http_method", "GET");
		intent.putExtra("http_response_type", "http_response_type_json");
		intent.putExtra("http_broadcast_database_method", "db_service_broadcast_method_get_visitplan");
		mContext.startService(intent);
	}
	
	public void getVisitPlan(String date, int callbackAction)
	{
		List<String> pathParameterList = new ArrayList<String>();
        pathParameterList.add(date);
        
		Intent intent = new Intent(mContext,HttpIntentService.class);
		intent.putExtra("http_broadcast_original_callback",callbackAction);
				
		String url = createUrl(pathParameterList);
		intent.putExtra("http_url", url);
		intent.putExtra("http_method", "GET");
		intent.putExtra("http_response_type", "http_response_type_json");
		intent.putExtra("http_broadcast_database_method", "db_service_broadcast_method_get_visitplan");
		mContext.startService(intent);
	}
}
