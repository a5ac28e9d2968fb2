/*
 * Submits a daily work note, made of the work condition, plan, summary and image list, as a form
 * POST to dailyNote through HttpIntentService. The callback id is fixed to
 * HttpConstant.HTTP_BROADCAST_CREATE_DAILY, so the result arrives under that id rather than one
 * the caller chooses.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ralbera.middleware.util.StringUtil;
import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpConstant;
import com.ralbera.storewalker.http.HttpIntentService;

import java.util.ArrayList;
import java.util.List;

public class CreateDailyApi extends BaseHttpRestAPI{
	
	public CreateDailyApi(Context context) {
		super(context);
	}
	
	public static CreateDailyApi getInstance(Context context){
		return new CreateDailyApi(context);
	}

	@Override
	protected String getMethod() {
		return "dailyNote";
	}
	
	public void submitDaily(String workCondition, String workPlan, String workSummary, List<String> imageUrls){
		 
		Intent intent = new Intent();
		String url = createUrl(new ArrayList<String>());
		String entity = createEntity(workCondition, workPlan, workSummary, imageUrls);
		intent.putExtra("http_url", url);
		intent.putExtra("http_broadcast_original_callback", HttpConstant.HTTP_BROADCAST_CREATE_DAILY);
		intent.putExtra("http_method", "POST");
		intent.putExtra("http_put_extra", entity);
		intent.putExtra("http_response_type", "http_response_type_json");
		// Sets the target class after the extras, so goToThisService receives the fully built
		// intent.
		intent.setClass(mContext, HttpIntentService.class);
		HttpIntentService.goToThisService(mContext, intent);
	}
	
	private String createEntity(String workCondition, String workPlan, String workSummary, List<String> imageUrls){
		StringBuffer buffer = new StringBuffer();
		if(!TextUtils.isEmpty(workCondition)){
			buffer.append("detail").append("=").append(Uri.encode(workCondition));
		}
		if(!TextUtils.isEmpty(workSummary)){
			buffer.append("&").append("summary=").append(Uri.encode(workSummary));
		}
		if(!TextUtils.isEmpty(workPlan)){
			buffer.append("&").append("plan=").append(Uri.encode(workPlan));
		}
		if(imageUrls != null && imageUrls.size() > 0){
			buffer.append("&").append("file://").append("imgs").append("=").append(StringUtil.transformListToString(imageUrls));	
		}
		return buffer.toString();
	}

}
