package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;

import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;

import java.util.ArrayList;
import java.util.List;

public class UnbindPushApi extends BaseHttpRestAPI {

	private Context mContext;
	
	public UnbindPushApi(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected String getMethod() {
		return "baiduUserBind/unbind";
	}
	
	/**
	 * The request has no fields: the session in the URL names the user. The service is started
	 * directly rather than through goToThisService.
	 */
	public void unBindPush(int callback) {
		List<String> param = new ArrayList<String>();
		Intent intent = new Intent(mContext,HttpIntentService.class);
		intent.putExtra("http_broadcast_original_callback", callback);
		String url = createUrl(param);
		intent.putExtra("http_url", url);
		intent.putExtra("http_method", "POST");
		intent.putExtra("http_put_extra", "");
		intent.putExtra("http_response_type", "http_response_type_json");
		mContext.startService(intent);
	}

}
