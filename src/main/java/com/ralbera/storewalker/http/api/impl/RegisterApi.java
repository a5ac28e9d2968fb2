/*
 * Registers an account. regist builds a percent-encoded form body from the user name, password,
 * real name and company, then starts HttpIntentService with a POST to the account/register path
 * and a JSON reply type. Each getInstance call returns a new object. Nothing is sent when the user
 * name or password is null.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;

import java.util.ArrayList;
import java.util.List;

public class RegisterApi extends BaseHttpRestAPI {
	/**
	 * Result codes: 0 for success and a distinct negative value, from -1 to -4, for each failure
	 * kind.
	 */
	public static final int KHH_HTTP_REST_LOGIN_RESULT_SUCCESS 			= 0;
	public static final int KHH_HTTP_REST_LOGIN_RESULT_FAILED 			= -1;
	public static final int KHH_HTTP_REST_LOGIN_RESULT_USER_EXIST		= -2;
	public static final int KHH_HTTP_REST_LOGIN_RESULT_COMPANY_EXIST	= -3;
	public static final int KHH_HTTP_REST_LOGIN_RESULT_COMPANY_EXPIRED	= -4;
	private Context mContext;
	
	private RegisterApi(Context context) {
		super(context);
		mContext = context;
	}
	
	public static RegisterApi getInstance(final Context context){
		return new RegisterApi(context);
	}

	public void regist(String userName, String password, String trueName, String companyName, int onOffCallBackFilter){
		
		
		if(userName == null || password == null){
			return;
		}
		
		// Left empty, so createUrlEX gets no extra path segments.
		List<String> infos = new ArrayList<String>();
		String message = createEntity(userName, password, trueName, companyName);
		
		if (message != null) {
			Intent dealIntent = new Intent(mContext, HttpIntentService.class);
			dealIntent.putExtra("http_broadcast_original_callback",
					onOffCallBackFilter);
			String baseUrl = createUrlEX(infos);
			dealIntent.putExtra("http_url", baseUrl);
			dealIntent.putExtra("http_method", "POST");
			dealIntent.putExtra("http_put_extra", message);
			dealIntent
					.putExtra("http_response_type", "http_response_type_json");
			mContext.startService(dealIntent);
		}
	}
	
	@Override
	protected String getMethod() {
		return "account/register";
	}
	
	
	/**
	 * regist rejects a null user name or password, so the body always starts with username= and
	 * each later field adds its own & prefix. A null trueName or companyName is left out, but an
	 * empty string still sends an empty value. Example: bob, "x y", null, Acme gives
	 * username=bob&password=x%20y&companyName=Acme.
	 */
	private String createEntity(String userName, String password, String trueName, String companyName) {
		StringBuffer stringBuffer = new StringBuffer();
		
		if(userName != null){
			stringBuffer.append("username");
			stringBuffer.append("=");
			stringBuffer.append(Uri.encode(userName));
		}
		
		if(password != null){
			stringBuffer.append("&");
			stringBuffer.append("password");
			stringBuffer.append("=");
			stringBuffer.append(Uri.encode(password));
		}
		
		if(trueName != null){
			stringBuffer.append("&");
			stringBuffer.append("trueName");
			stringBuffer.append("=");
			stringBuffer.append(Uri.encode(trueName));
		}
		
		if(companyName != null){
			stringBuffer.append("&");
			stringBuffer.append("companyName");
			stringBuffer.append("=");
			stringBuffer.append(Uri.encode(companyName));
		}
		
		return stringBuffer.toString();
	}
	
}
