/*
 * Requests the brand dictionary with a GET to dictionary/brand. It hands the URL, the method, a
 * JSON response type and the caller's callback id to HttpIntentService, and the reply comes back
 * asynchronously under that callback id.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;

import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;

import java.util.ArrayList;
import java.util.List;

public class BrandApi extends BaseHttpRestAPI{
	
	private Context mContext = null;
	
	public BrandApi(Context context){
		
		super(context);
		mContext = context;
	}

	@Override
	protected String getMethod() {
		
		return "dictionary/brand";
	}
	
	public static BrandApi getInstance(Context context){
		
		return new BrandApi(context);
	}
	
	public void getBrands(int callback){
		
		// The request carries no parameters and no body.
		List<String> params = new ArrayList<String>();
		String url = createUrl(params);
		Intent intent = new Intent(mContext, HttpIntentService.class);
		intent.putExtra("http_broadcast_original_callback", callback);
		intent.putExtra("http_url", url);
		intent.putExtra("http_method", "GET");
		intent.putExtra("http_response_type", "http_response_type_json");
		HttpIntentService.goToThisService(mContext, intent);
		
	}

}
