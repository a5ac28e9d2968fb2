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
	 * Has no result code, so HttpIntentService gets no callback id for this request. The service
	 * is started directly rather than through goToThisService.
	 */
	public void unBindPush() {
		List<String> param = new ArrayList<String>();
		Intent intent = new Intent(mContext,HttpIntentService.class);
		String url = createUrl(param);
		intent.putExtra("http_url", url);
		intent.putExtra("http_method", "POST");
		intent.putExtra("http_response_type", "http_response_type_json");
		mContext.startService(intent);
	}

}
