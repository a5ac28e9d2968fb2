/*
 * Submits a finished site visit. visitSubmit puts the visit and check-on ids into the URL path
 * under visitFinishedCheckOn and POSTs a percent-encoded form body of location and remark. The
 * request goes to HttpIntentService through goToThisService.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;

import java.util.ArrayList;
import java.util.List;

public class SiteVisitSubmitApi extends BaseHttpRestAPI {
	private final static String TAG = SiteVisitSubmitApi.class.getSimpleName();
	/**
	 * Private context that hides the inherited mContext; this is the one passed to
	 * goToThisService.
	 */
	private Context mContext;

	private SiteVisitSubmitApi(Context context) {
		super(context);
		mContext = context;
	}

	public static SiteVisitSubmitApi getInstance(final Context context) {
		return new SiteVisitSubmitApi(context);
	}

	public void visitSubmit(long visitId, long CheckOnId, String remark, String province, String city, String address, int callBackFilter) {
		List<String> infos = new ArrayList<String>();
		// Path segments go in the order visitId, then CheckOnId.
		infos.add(String.valueOf(visitId));
		infos.add(String.valueOf(CheckOnId));
		String message = createEntity(remark, province, city, address);
		Intent dealIntent = new Intent(mContext, HttpIntentService.class);
		dealIntent.putExtra("http_broadcast_original_callback", callBackFilter);
		String baseUrl = createUrl(infos);
		Log.i(TAG, "url = " + baseUrl);
		dealIntent.putExtra("http_url", baseUrl);
		dealIntent.putExtra("http_method", "POST");
		dealIntent.putExtra("http_put_extra", message);
		dealIntent.putExtra("http_response_type", "http_response_type_json");
		HttpIntentService.goToThisService(mContext, dealIntent);
	}

	@Override
	protected String getMethod() {
		return "visitFinishedCheckOn";
	}

	/**
	 * TextUtils.isEmpty treats null and "" alike, so each of the four fields is sent only when it
	 * has text, and the remark goes out under memo. Example: province "Ile", city "Paris" and
	 * remark "late" give province=Ile&city=Paris&memo=late. If all four are empty, the body is
	 * empty.
	 */
	private String createEntity(String remark, String province, String city, String address) {

		StringBuffer stringBuffer = new StringBuffer();
		if (!TextUtils.isEmpty(province)) stringBuffer.append("province").append("=").append(Uri.encode(province));
		if (!TextUtils.isEmpty(city)) stringBuffer.append("&city").append("=").append(Uri.encode(city));
		if (!TextUtils.isEmpty(address)) stringBuffer.append("&address").append("=").append(Uri.encode(address));
		if (!TextUtils.isEmpty(remark)) stringBuffer.append("&memo=").append(Uri.encode(remark));
		return stringBuffer.toString();
	}

}
