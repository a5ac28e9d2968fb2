/*
 * Posts the images and ids of one visit field to the image endpoint of visit check-on. uploadImage
 * builds a form-style body with createEntity and hands the URL, method, body and a fixed broadcast
 * code to HttpIntentService.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;

import com.ralbera.middleware.util.StringUtil;
import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpConstant;
import com.ralbera.storewalker.http.HttpIntentService;

import java.util.ArrayList;
import java.util.List;

public class SiteVisitingUploadApi extends BaseHttpRestAPI {

	public SiteVisitingUploadApi(Context context) {
		super(context);
	}

	public static SiteVisitingUploadApi getInstance(Context context) {
		return new SiteVisitingUploadApi(context);
	}
	
	@Override
	protected String getMethod() {
		return "visitFinishedCheckOn/image";
	}

	public void uploadImage(long id, long location_id, long visit_field_id, List<String> imgs) {
		Intent intent = new Intent();
		List<String> param = new ArrayList<String>();
		// The parameter list stays empty, so the URL carries only what createUrl adds itself, and
		// all ids travel in the body.
		String url = createUrl(param);
		String body = createEntity(id, location_id, visit_field_id, imgs);
		intent.putExtra("http_url", url);
		// Unlike the sibling APIs, the result code here is fixed rather than chosen by the caller.
		intent.putExtra("http_broadcast_original_callback", HttpConstant.HTTP_BROADCAST_GET_VISITING_LIST_UPLOAD);
		intent.putExtra("http_method", "POST");
		intent.putExtra("http_put_extra", body);
		intent.putExtra("http_response_type", "http_response_type_json");
		intent.setClass(mContext, HttpIntentService.class);
		HttpIntentService.goToThisService(mContext, intent);
	}

	private String createEntity(long id, long location_id, long visit_field_id, List<String> imgs) {
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append("visitId").append("=").append(id);
		stringbuffer.append("&").append("locationId=").append(location_id).append("&").append("visitFieldId=")
				.append(visit_field_id);
		if (imgs != null && imgs.size() > 0)
			stringbuffer.append("&").append("file://").append("imgs").append("=").append(StringUtil.transformListToString(imgs));
		return stringbuffer.toString();
	}
}
