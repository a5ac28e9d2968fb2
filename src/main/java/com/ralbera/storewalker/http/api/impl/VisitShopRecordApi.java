/*
 * Sends a shop check-in to the server and reads back its result. recordSubmit builds a URL-encoded
 * form body with createEntity and the request address with the inherited createUrl from an empty
 * value list. It packs the body, the POST method and the JSON response type into an Intent for
 * HttpIntentService, along with the caller's broadcast code. createState later turns the reply
 * text into a status number.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ralbera.storewalker.db.model.WebSiteModel;
import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;
import com.ralbera.storewalker.parse.ParseState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到
 */
public class VisitShopRecordApi extends BaseHttpRestAPI {
	
		/**
		 * 构造函数
		 * 
		 * @param context
		 */
		private VisitShopRecordApi(Context context) {
			super(context);
			mContext = context;
		}

		/**
		 * 获取本类实例（每次新建）
		 * 
		 * @param context
		 * 
		 * @return
		 */
		public static VisitShopRecordApi getInstance(Context context) {
			// A new instance is made on every call, so no state is shared between requests.
			return new VisitShopRecordApi(context);
		}
		
		/**
		 * 签到
		 */
		public void recordSubmit(WebSiteModel website,String customlocation,String content,int broadcastCode){
			List<String> urlValues = new ArrayList<String>();
			// createEntity always returns a string, which is empty when no field applies, so the
			// request below is sent in every case.
			String entity = createEntity(website,customlocation,content);
			if (entity != null) {
				Intent intent = new Intent(mContext, HttpIntentService.class);
				intent.putExtra("http_broadcast_original_callback",
						broadcastCode);
				String url = createUrl(urlValues);
				intent.putExtra("http_url", url);
				intent.putExtra("http_method", "POST");
				intent.putExtra(
						"http_put_extra",
						entity);
				intent.putExtra("http_response_type",
						"http_response_type_json");
				HttpIntentService.goToThisService(mContext, intent);
			}
		}
		
		/**
		 * With a site, the body carries the site name, id and memo; without one, it carries the
		 * typed location and memo, URL encoded.
		 */
		private String createEntity(WebSiteModel website,String customlocation,String content) {
			// Example: site name "A B", id 7 and memo "hi" give
			// location.name=A%20B&location.id=7&memo=hi; with no site, location "Gate" and no memo
			// give location.name=Gate.
			StringBuffer buffer = new StringBuffer();
			if(website != null){
				if (!TextUtils.isEmpty(website.getSite_name())) {
					buffer.append("location.name");
					buffer.append("=");
					buffer.append(Uri.encode(website.getSite_name()));
				}
				// String.valueOf never yields an empty string, so the id is appended for any
				// value.
				if (!TextUtils.isEmpty(String.valueOf(website.getSite_id()))) {
					buffer.append("&");
					buffer.append("location.id");
					buffer.append("=");
					buffer.append(website.getSite_id());
				}
				if (!TextUtils.isEmpty(content)) {
					buffer.append("&");
					buffer.append("memo");
					buffer.append("=");
					buffer.append(Uri.encode(content));
				}
			}else{
				if (!TextUtils.isEmpty(customlocation)) {
					buffer.append("location.name");
					buffer.append("=");
					buffer.append(Uri.encode(customlocation));
				}
				if (!TextUtils.isEmpty(content)) {
					buffer.append("&");
					buffer.append("memo");
					buffer.append("=");
					buffer.append(Uri.encode(content));
				}
			}
			return buffer.toString();
		}
		
		@Override
		protected String getMethod() {
			// Name this API supplies through the base class's getMethod override.
			return "visitMobile";
		}
		
		
		/**
		 * 解析响应状态
		 * @param resStr
		 * @return
		 */
		public int createState(String resStr){
			// Returns -2 when the reply is not valid JSON; otherwise it returns whatever
			// ParseState.parseState reads from the object.
			JSONObject obj = null;
			try {
				obj = new JSONObject(resStr);
			} catch (JSONException e) {
				e.printStackTrace();
				return -2;
			}
			return ParseState.parseState(obj);
		}
		
}
