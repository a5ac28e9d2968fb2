/*
 * Changes the user's password by posting the old and new values as a form body to user/modpwd
 * through HttpIntentService; the result is delivered asynchronously under the caller's callback
 * id.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;

import java.util.ArrayList;
import java.util.List;

public class ChangePwdApi extends BaseHttpRestAPI{

	private Context mContext = null;
	@Override
	protected String getMethod() {
		
		return "user/modpwd";
	}

	private ChangePwdApi(Context context) {
		
		super(context);
		mContext = context;
	}
	
	public static ChangePwdApi getInstance(Context context){
		
		return new ChangePwdApi(context);
	}
	
	public void changePwd(String oldPwd, String newPwd, int callback){
		
		// A null password ends the call without a request; empty strings are still sent.
		if(oldPwd == null || newPwd == null)
			return;
		List<String> params = new ArrayList<String>();
		String entity = createEntity(oldPwd, newPwd);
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
	 * Both values go through Uri.encode so that characters such as & or = cannot split the form.
	 * For example, old a&b and new c give orignalPassword=a%26b&newPassword=c. The key
	 * orignalPassword is sent exactly as spelled.
	 */
	private String createEntity(String oldPwd, String newPwd){
		StringBuffer buffer = new StringBuffer();
		buffer.append("orignalPassword");
		buffer.append("=");
		buffer.append(Uri.encode(oldPwd));
		buffer.append("&");
		buffer.append("newPassword");
		buffer.append("=");
		buffer.append(Uri.encode(newPwd));
		return buffer.toString();
	}

}
