/*
 * Requests the list of site styles and parses the reply. getWebsiteStyle builds the address with
 * createUrl from an empty value list and starts HttpIntentService directly with a GET request that
 * expects JSON. The caller later passes the reply text to parseWebsiteStyle, which hands the
 * object to WebStyleParse and returns its style list.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;

import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;
import com.ralbera.storewalker.parse.WebStyleParse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 站点样式
 * 
 */
public class WebSiteStyleApi extends BaseHttpRestAPI {
	
	// 上下文
	private Context mContext = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public WebSiteStyleApi(Context context) {
		super(context);
		mContext = context;
	}
	
	public static WebSiteStyleApi getInstance(Context context) {
		return new WebSiteStyleApi(context);
	}

	/**
	 * 获取站点样式
	 * 
	 * @param broadcastCode
	 */
	public void getWebsiteStyle( int broadcastCode) {
		List<String> urlValues = new ArrayList<String>();
		String url = createUrl(urlValues);
		Intent intent = new Intent(this.mContext, HttpIntentService.class);
		intent.putExtra("http_broadcast_original_callback", broadcastCode);
		intent.putExtra("http_url", url);
		intent.putExtra("http_method", "GET");
		intent.putExtra("http_response_type", "http_response_type_json");
		// 启动服务去后台取数据
		this.mContext.startService(intent);
	}
	
	/**
	 * 解析站点样式
	 * 
	 * @param strParse
	 * @return
	 */
	public List<String> parseWebsiteStyle(String strParse,Context context){
		// Returns null when the text is not valid JSON; otherwise it returns whatever list
		// WebStyleParse put in its result.
		List<String> webSiteLists = null;
		try {
			JSONObject obj = new JSONObject(strParse);
			WebStyleParse parse = WebStyleParse.getInstance(context);
			WebStyleParse.Result result = parse.parse(obj);
			webSiteLists = result.mWebsiteStyle;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return webSiteLists;
	}

	@Override
	protected String getMethod() {
		// Name this API supplies through the base class's getMethod override.
		return "locationType/sync";
	}
}
