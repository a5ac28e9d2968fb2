/*
 * Posts visit check-on records, with place and images, to the check-on endpoint. Each of the three
 * visitCheck overloads pairs with a createEntity overload that writes a form-style body. It then
 * starts HttpIntentService through this class's own context with the URL, POST, the body and a
 * broadcast code. The parameter list given to createUrl is always empty, so identifiers travel
 * only in the body. Every createEntity returns a string, never null, so each request that passes
 * its method's own checks is sent.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ralbera.middleware.util.StringUtil;
import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;
import com.ralbera.storewalker.util.DateFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class VisitCheckApi extends BaseHttpRestAPI {

	/**
	 * This is the class's own context field, and all three senders start the service through it.
	 */
	private Context mContext;

	private VisitCheckApi(Context context) {
		super(context);
		mContext = context;
	}

	public static VisitCheckApi getInstance(Context context) {
		return new VisitCheckApi(context);
	}

	/***
	 * 签到
	 */
	public void visitCheck(long visit_checkon_id, long location_id, String visit_check_type, String province, String city, String address, double longitude, double latitude,
			List<String> imgUrls, int broadcast_result) {
		// Requires positive ids and a non-null province and city, and anything else returns
		// without sending. An empty province or city still passes here and is simply left out of
		// the body.
		if (visit_checkon_id <= 0 || location_id <= 0 || province == null || city == null)
			return;
		List<String> param = new ArrayList<String>();
		String entity = createEntity(visit_checkon_id, location_id, visit_check_type, province, city, address, longitude, latitude, imgUrls);
		if (entity != null) {
			Intent intent = new Intent(mContext, HttpIntentService.class);
			intent.putExtra("http_broadcast_original_callback", broadcast_result);
			String url = createUrl(param);
			intent.putExtra("http_url", url);
			intent.putExtra("http_method", "POST");
			intent.putExtra("http_put_extra", entity);
			intent.putExtra("http_response_type", "http_response_type_json");
			mContext.startService(intent);
		}
	}

	/**
	 * Performs no input checks. id is not placed in the body and rides along as the "saveId"
	 * extra, while visit_id becomes visit.id and date becomes tmpStoreTime.
	 */
	public void visitCheck(long id, String date, long visit_id, long location_id, String code, String province, String city, String address, double longtitude, double latitude,
			List<String> imgs, int visituploadimgcheckon) {
		List<String> param = new ArrayList<String>();
		String entity = createEntity(date, visit_id, location_id, code, province, city, address, longtitude, latitude, imgs);
		if (entity != null) {
			Intent intent = new Intent(mContext, HttpIntentService.class);
			intent.putExtra("http_broadcast_original_callback", visituploadimgcheckon);
			intent.putExtra("saveId", id);
			String url = createUrl(param);
			intent.putExtra("http_url", url);
			intent.putExtra("http_method", "POST");
			intent.putExtra("http_put_extra", entity);
			intent.putExtra("http_response_type", "http_response_type_json");
			mContext.startService(intent);
		}
	}

	/**
	 * Variant without location data: only the ids, the type and the images go out, and only the
	 * two ids are checked.
	 */
	public void visitCheck(long visit_checkon_id, long location_id, String visit_check_type, List<String> imgUrls, int broadcast_result) {
		if (visit_checkon_id <= 0 || location_id <= 0)
			return;
		List<String> param = new ArrayList<String>();
		String entity = createEntity(visit_checkon_id, location_id, visit_check_type, imgUrls);
		if (entity != null) {
			Intent intent = new Intent(mContext, HttpIntentService.class);
			intent.putExtra("http_broadcast_original_callback", broadcast_result);
			String url = createUrl(param);
			intent.putExtra("http_url", url);
			intent.putExtra("http_method", "POST");
			intent.putExtra("http_put_extra", entity);
			intent.putExtra("http_response_type", "http_response_type_json");
			mContext.startService(intent);
		}
	}

	@Override
	protected String getMethod() {
		return "visitCheckOn";
	}

	private String createEntity(long visit_checkon_id, long location_id, String visit_check_type, String province, String city, String address, double longitude, double latitude,
			List<String> imgUrls) {
		// Example: visit 12, location 5, type "in", an empty province, city "Paris", zero
		// coordinates and no images give
		// "visit.id=12&location.id=5&visitCheckOnType=in&city=Paris".
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append("visit.id").append("=").append(visit_checkon_id);
		stringbuffer.append("&").append("location.id").append("=").append(location_id);
		stringbuffer.append("&").append("visitCheckOnType").append("=").append(visit_check_type);
		// The free-text place fields go through Uri.encode, while visit_check_type is appended as
		// given.
		if (province != null && province.length() > 0)
			stringbuffer.append("&").append("province").append("=").append(Uri.encode(province));
		if (city != null && city.length() > 0)
			stringbuffer.append("&").append("city").append("=").append(Uri.encode(city));
		if (address != null && address.length() > 0)
			stringbuffer.append("&").append("address").append("=").append(Uri.encode(address));
		// A coordinate equal to 0 is left out of the body.
		if (longitude != 0)
			stringbuffer.append("&").append("longitude").append("=").append(longitude);
		if (latitude != 0)
			stringbuffer.append("&").append("latitude").append("=").append(latitude);
		if (imgUrls != null && imgUrls.size() > 0)
			stringbuffer.append("&").append("file://").append("imgs").append("=").append(StringUtil.transformListToString(imgUrls));
		return stringbuffer.toString();
	}

	/**
	 * Same layout as the overload above plus tmpStoreTime, which appears only for a non-empty date
	 * and holds the value DateFormatUtil.dateToLong returns for it.
	 */
	private String createEntity(String date, long visit_checkon_id, long location_id, String visit_check_type, String province, String city, String address, double longitude, double latitude,
			List<String> imgUrls) {
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append("visit.id").append("=").append(visit_checkon_id);
		stringbuffer.append("&").append("location.id").append("=").append(location_id);
		stringbuffer.append("&").append("visitCheckOnType").append("=").append(visit_check_type);
		if (province != null && province.length() > 0)
			stringbuffer.append("&").append("province").append("=").append(Uri.encode(province));
		if (city != null && city.length() > 0)
			stringbuffer.append("&").append("city").append("=").append(Uri.encode(city));
		if (address != null && address.length() > 0)
			stringbuffer.append("&").append("address").append("=").append(Uri.encode(address));
		if (longitude != 0)
			stringbuffer.append("&").append("longitude").append("=").append(longitude);
		if (latitude != 0)
			stringbuffer.append("&").append("latitude").append("=").append(latitude);
		if (date != null && date.length() > 0)
			stringbuffer.append("&").append("tmpStoreTime").append("=").append(DateFormatUtil.dateToLong(date));
		if (imgUrls != null && imgUrls.size() > 0)
			stringbuffer.append("&").append("file://").append("imgs").append("=").append(StringUtil.transformListToString(imgUrls));
		return stringbuffer.toString();
	}

	/**
	 * Shortest body: the three required pairs and, optionally, the images.
	 */
	private String createEntity(long visit_checkon_id, long location_id, String visit_check_type, List<String> imgUrls) {
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append("visit.id").append("=").append(visit_checkon_id);
		stringbuffer.append("&").append("location.id").append("=").append(location_id);
		stringbuffer.append("&").append("visitCheckOnType").append("=").append(visit_check_type);
		if (imgUrls != null && imgUrls.size() > 0)
			stringbuffer.append("&").append("file://").append("imgs").append("=").append(StringUtil.transformListToString(imgUrls));
		return stringbuffer.toString();
	}

}
