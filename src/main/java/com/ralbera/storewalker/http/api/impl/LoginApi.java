/*
 * Logs in by posting the user name, password and device token as a form body through
 * HttpIntentService. login checks that both credentials are non-null, builds the body with
 * createEntity, and builds the URL with the base class's createUrlEX rather than createUrl. The
 * public constants list the login outcome codes.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;
import com.ralbera.storewalker.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class LoginApi extends BaseHttpRestAPI{
	
	/**
	 * Zero means success, and each failure kind has its own negative code; -9 is not assigned.
	 */
	public static final int KHH_HTTP_REST_LOGIN_RESULT_SUCCESS = 0;
	public static final int KHH_HTTP_REST_LOGIN_RESULT_FAILED = -1;
	public static final int KHH_HTTP_REST_LOGIN_RESULT_USER_NOT_EXIST = -2;
	public static final int KHH_HTTP_REST_LOGIN_RESULT_INVALID_PWD = -3;
	public static final int KHH_HTTP_REST_LOGIN_RESULT_CANCLE_LOGIN = -4;
	public static final int KHH_HTTP_REST_LOGIN_RESULT_NETWORK_ERROR = -5;
	public static final int KHH_HTTP_REST_LOGIN_RESULT_HAS_BIND_TEL = -6;
	public static final int KHH_HTTP_REST_LOGIN_RESULT_YOUR_TEL_HAVE_ = -7;
	public static final int KHH_HTTP_REST_LOGIN_RESULT_CANNOT_BIND = -8;
	public static final int KHH_HTTP_REST_LOGIN_RESULT_COMPANY_HAVE_GONE = -10;	
	public static final int KHH_HTTP_REST_LOGIN_RESULT_SESSION_EXPIRED = -100;
	
	private Context mContext;
	
	private LoginApi(Context context){
		super(context);
		mContext = context;
	}
	
	
	public static LoginApi getInstance(Context context)
	{
		return new LoginApi(context);
	}
	
	public void login(String userName, 
			          String password,
			          int callbackAction)
	{
		// A null user name or password sends nothing.
		if(userName != null && password != null)
		{
			List<String> pathParameterList = new ArrayList<String>();
			String entity = createEntity(userName, password);
			if(entity != null)
			{
				Intent intent = new Intent(mContext,HttpIntentService.class);
				intent.putExtra("http_broadcast_original_callback",callbackAction);
				String url = createUrlEX(pathParameterList);
				intent.putExtra("http_url", url);
				intent.putExtra("http_method", "POST");
				intent.putExtra("http_put_extra", entity);
				intent.putExtra("http_response_type", "http_response_type_json");
				
				mContext.startService(intent);
			}
		}
	}
	
	@Override
	protected String getMethod() {
		return "account/login";
	}
	
	
	/**
	 * Builds "username=...&password=...&deviceToken=...". For example, user "a b" and password
	 * "x&y" give "username=a%20b&password=x%26y" before the token is added.
	 */
	private String createEntity(String userName,
			  String password)
	{
	    StringBuffer stringBuffer = new StringBuffer();
	    if(userName != null)
	    {
	    	stringBuffer.append("username");
	    	stringBuffer.append("=");
	    	stringBuffer.append(Uri.encode(userName));
	    }
	    if(password != null)
	    {
	    	// The password pair always starts with "&", so it depends on the user name pair being
	    	// written first; login makes sure of this by rejecting null names.
	    	stringBuffer.append("&");
	    	stringBuffer.append("password");
	    	stringBuffer.append("=");
	    	stringBuffer.append(Uri.encode(password));
	    }
	    
	    // The device token is appended only when DeviceUtil returns one, and it is not URL
	    // encoded.
	    String deviceToken = DeviceUtil.getDeviceToken(mContext);
		if(deviceToken != null)
		{
			stringBuffer.append("&");
			stringBuffer.append("deviceToken");
			stringBuffer.append("=");
			stringBuffer.append(deviceToken);
		}
	    	
		return stringBuffer.toString();
	}
	
}
