/*
 * Sends requests to the visitCheckOn/rate endpoint: getMethod supplies that path to the inherited
 * createUrl for all three requests. The list request is a GET with no segments. The detail request
 * is a GET whose only segment is the visit check-on id. The score request is a POST with a form
 * body of rated pairs. Each intent carries the caller's broadcast filter and is passed to
 * HttpIntentService.goToThisService.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;
import com.ralbera.storewalker.model.response.VisitTypeModel;

import java.util.ArrayList;
import java.util.List;

public class SiteRecordListApi extends BaseHttpRestAPI {
	private final static String TAG = SiteRecordListApi.class.getSimpleName();

	/**
	 * Stores nothing itself; the requests read the mContext field inherited from BaseHttpRestAPI.
	 */
	public SiteRecordListApi(Context paramContext) {
		super(paramContext);
	}

	
	public static SiteRecordListApi getInstance(Context context) {
		return new SiteRecordListApi(context);
	}
	public void sendSiteRecrodListRequest(int broadCastFilter) {

		List<String> infos = new ArrayList<String>();

		String baseUrl = createUrl(infos);
		Log.i(TAG, "url = " + baseUrl);
		Intent intent = new Intent();
		intent.putExtra("http_url", baseUrl);
		intent.putExtra("http_broadcast_original_callback", broadCastFilter);
		intent.putExtra("http_method", "GET");
		intent.putExtra("http_response_type", "http_response_type_json");
		intent.setClass(mContext, HttpIntentService.class);
		HttpIntentService.goToThisService(mContext, intent);
	}
	
	public void sendSiteRecrodItemDetailListRequest(long visitCheckOnId, int broadCastFilter) {

		List<String> infos = new ArrayList<String>();
		infos.add(String.valueOf(visitCheckOnId));
		String baseUrl = createUrl(infos);
		Log.i(TAG, "url = " + baseUrl);
		Intent intent = new Intent();
		intent.putExtra("http_url", baseUrl);
		intent.putExtra("http_broadcast_original_callback", broadCastFilter);
		intent.putExtra("http_method", "GET");
		intent.putExtra("http_response_type", "http_response_type_json");
		intent.setClass(mContext, HttpIntentService.class);
		HttpIntentService.goToThisService(mContext, intent);
	}
	
	
	public void sendSiteSoreRequest(long visitCheckOnId,List<VisitTypeModel> visitTypeModels, int broadCastFilter) {
		
		List<String> infos = new ArrayList<String>();
		String message = createEntity(visitCheckOnId, visitTypeModels);
		String baseUrl = createUrl(infos);
		Log.i(TAG, "url = " + baseUrl);
		Intent intent = new Intent();
		intent.putExtra("http_url", baseUrl);
		intent.putExtra("http_broadcast_original_callback", broadCastFilter);
		intent.putExtra("http_method", "POST");
		intent.putExtra("http_put_extra", message);
		intent.putExtra("http_response_type", "http_response_type_json");
		intent.setClass(mContext, HttpIntentService.class);
		HttpIntentService.goToThisService(mContext, intent);
	}

	@Override
	protected String getMethod() {
		return "visitCheckOn/rate";
	}
	
	
	/**
	 * Each model with a non-null rate adds a k/v pair indexed by its list position, so skipped
	 * models leave gaps. Example: id 7 and models a, b, c rated 4, null, 5 give
	 * visitCheckOnId=7&pairs[0].k=a&pairs[0].v=4&pairs[2].k=c&pairs[2].v=5. A null list sends only
	 * the id.
	 */
	private String createEntity(long visitCheckOnId, List<VisitTypeModel> visitTypeModels) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("visitCheckOnId").append("=").append(visitCheckOnId);
		if (visitTypeModels != null) {
			int size = visitTypeModels.size();
			for (int i = 0; i < size; i++) {
				if(visitTypeModels.get(i).getRate()!=null) {
					buffer.append("&pairs[" + i +"].k").append("=").append(visitTypeModels.get(i).getId())
					.append("&pairs[" + i + "].v").append("=").append(visitTypeModels.get(i).getRate());
				}
				
			}
		}
	
		return buffer.toString();
	
	}

}
