/*
 * Registers a push channel and user pair with the server by posting a form body to the
 * baiduUserBind endpoint through HttpIntentService. bindBaiduUser checks both ids, builds the body
 * and starts the service with the URL, method, body, a JSON response type and the caller's
 * callback id. The result therefore arrives asynchronously under that id, not as a return value.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;

import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;

import java.util.ArrayList;
import java.util.List;

public class BaiDuBindUserApi extends BaseHttpRestAPI{
	/**
	 * Hides the base class's context field; both hold the context passed to the constructor.
	 */
	private Context mContext = null;
	private BaiDuBindUserApi(Context context){	
		super(context);
		mContext = context;
	}
	@Override
	protected String getMethod() {
		
		return "baiduUserBind";
	}
	public static BaiDuBindUserApi getInstance(Context context){
		
		return new BaiDuBindUserApi(context);
	}
	public void bindBaiduUser(String channelID, String baiduUserID, int callback){
		
		// Null or empty ids end the call quietly; no request is sent and the callback never fires.
		if(channelID == null || channelID.length() <= 0 || baiduUserID == null || baiduUserID.length() <= 0)
			return;
		List<String> params = new ArrayList<String>();
		// Fixed device type value placed in the body.
		String userType = "3";
		String entity = createEntity(channelID, baiduUserID, userType);
		if(entity == null)
			return;
		Intent intent = new Intent(mContext, HttpIntentService.class);
		intent.putExtra("http_broadcast_original_callback", callback);
		String url = createUrl(params);
		intent.putExtra("http_url", url);
		intent.putExtra("http_method", "POST");
		intent.putExtra("http_put_extra", entity);
		intent.putExtra("http_response_type", "http_response_type_json");
		mContext.startService(intent);
		
	}
	
	/**
	 * Joins the three fields as key=value pairs separated by &, so ids c1 and u9 give
	 * channelId=c1&baiduUserId=u9&deviceType=3. Values are appended as given, without URL
	 * encoding.
	 */
	private String createEntity(String channelId, String baiduUserID, String deviceType){
		StringBuffer buffer = new StringBuffer();
		buffer.append("channelId");
		buffer.append("=");
		buffer.append(channelId);
		buffer.append("&");
		buffer.append("baiduUserId");
		buffer.append("=");
		buffer.append(baiduUserID);
		buffer.append("&");
		buffer.append("deviceType");
		buffer.append("=");
		buffer.append(deviceType);
		return buffer.toString();
	}

}
