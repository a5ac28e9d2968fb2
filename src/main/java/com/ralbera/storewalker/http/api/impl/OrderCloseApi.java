/*
 * Closes an order by sending a DELETE for its id through HttpIntentService.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;

import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;

import java.util.ArrayList;
import java.util.List;

public class OrderCloseApi extends BaseHttpRestAPI{
	private Context mContext;
	
	private OrderCloseApi(Context context){
		super(context);
		mContext = context;
	}
	@Override
	protected String getMethod() {
		return "order";
	}
	
	public static OrderCloseApi getInstance(Context context)
	{
		return new OrderCloseApi(context);
	}
	
	public void orderClose(long id, int callbackAction)
	{
		// An id of zero or less is ignored, and no request is started.
		if(id > 0)
		{
			List<String> pathParameterList = new ArrayList<String>();
			// The order id is the only path parameter; for example, id 42 adds "42".
			pathParameterList.add(String.valueOf(id));
			Intent intent = new Intent(mContext,HttpIntentService.class);
			intent.putExtra("http_broadcast_original_callback",callbackAction);
					
			String url = createUrl(pathParameterList);
			intent.putExtra("http_url", url);
			// The method is DELETE, and the intent still asks for the JSON response type.
			intent.putExtra("http_method", "DELETE");
			intent.putExtra("http_response_type", "http_response_type_json");
			mContext.startService(intent);
		}
	}
}
