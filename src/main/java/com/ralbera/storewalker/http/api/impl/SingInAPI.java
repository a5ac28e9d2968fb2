package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ralbera.middleware.util.StringUtil;
import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;
import com.ralbera.storewalker.parse.ParseState;
import com.ralbera.storewalker.util.DateFormatUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SingInAPI extends BaseHttpRestAPI {

	/**
	 * mContext is inherited from BaseHttpRestAPI; assigning it here gives stopService and every
	 * checkIn the context they use.
	 */
	private SingInAPI(Context context) {
		super(context);
		mContext = context;
	}
	
	/**
	 * Returns a new instance on every call.
	 */
	public static SingInAPI getInstance(Context context){
		return new SingInAPI(context);
	}

	/**
	 * 终止服务
	 */
	public void stopService(){
		// Does nothing when no context was given.
		if(mContext!=null){
			mContext.stopService(new Intent(mContext, HttpIntentService.class));
		}
	}
	/**
	 * 签到
	 * @param desc 签到具体内容
	 */
	public void checkIn(String type,List<String> list,String desc, List<String> tmps,int signCallBackFilter) {
		// list holds the image paths and desc the text; they map to createEntity2's imgs and
		// content parameters. No saveId and no time are sent.
		List<String> infos = new ArrayList<String>();
		String message = createEntity2(type,list,desc,tmps);

		if (message != null) {
			Intent dealIntent = new Intent(mContext,
					HttpIntentService.class);
			// The filter value is stored under the callback key unchanged, as in every overload.
			dealIntent.putExtra("http_broadcast_original_callback", signCallBackFilter);
			String baseUrl = createUrl(infos);
			dealIntent.putExtra("http_url", baseUrl);
			dealIntent.putExtra("http_method", "POST");
			dealIntent.putExtra("http_put_extra", message);
			dealIntent.putExtra("http_response_type", "http_response_type_json");
			mContext.startService(dealIntent);
		}
	}
	
	/**
	 * 签到
	 * @param saveId 当前签到项的标识
	 * @param desc 签到具体内容
	 */
	public void checkIn(long saveId,String type,List<String> list,String desc,List<String> tmps, long uptime,int signCallBackFilter) {
		// Like the shortest overload, but uptime is passed to createEntity3, which sends it as
		// tmpStoreTime when it is non-zero.
		List<String> infos = new ArrayList<String>();
		String message = createEntity3(type,list,desc,tmps,uptime);

		if (message != null) {
			Intent dealIntent = new Intent(mContext,
					HttpIntentService.class);
			// saveId travels only as an intent extra; it is never part of the request body.
			dealIntent.putExtra("saveId", saveId);
			dealIntent.putExtra("http_broadcast_original_callback", signCallBackFilter);
			String baseUrl = createUrl(infos);
			dealIntent.putExtra("http_url", baseUrl);
			dealIntent.putExtra("http_method", "POST");
			dealIntent.putExtra("http_put_extra", message);
			dealIntent.putExtra("http_response_type", "http_response_type_json");
			mContext.startService(dealIntent);
		}
	}
	
	/**
	 * 签到
	 * @param time
	 *            签到时间，不为空时以 tmpStoreTime 提交
	 * @param province
	 *            省
	 * @param city
	 *            城市
	 * @param detailAddress
	 *            地址
	 */
	public void checkIn(long saveId,String time,String type,String province,String city,String detailAddress,double longtitude,double latitude,String content,List<String> imgs, List<String> tmps,int signCallBackFilter) {
		// time is a date string that the matching createEntity converts with
		// DateFormatUtil.dateToLong. Location and coordinates are sent as in the overload without
		// time.
		List<String> infos = new ArrayList<String>();
		String message = createEntity(time,type,province,city,detailAddress,longtitude,latitude,content,imgs,tmps);

		if (message != null) {
			Intent dealIntent = new Intent(mContext,
					HttpIntentService.class);
			dealIntent.putExtra("saveId", saveId);
			dealIntent.putExtra("http_broadcast_original_callback", signCallBackFilter);
			String baseUrl = createUrl(infos);
			dealIntent.putExtra("http_url", baseUrl);
			dealIntent.putExtra("http_method", "POST");
			dealIntent.putExtra("http_put_extra", message);
			dealIntent.putExtra("http_response_type", "http_response_type_json");
			mContext.startService(dealIntent);
		}
	}
	
	/**
	 * 签到
	 * @param province
	 *            省
	 * @param city
	 *            城市
	 * @param detailAddress
	 *            地址
	 */
	public void checkIn(String type,String province,String city,String detailAddress,double longtitude,double latitude,String content,List<String> imgs, List<String> tmps,int signCallBackFilter) {
		// Sends location and coordinates but no tmpStoreTime and no saveId extra.
		List<String> infos = new ArrayList<String>();
		String message = createEntity(type,province,city,detailAddress,longtitude,latitude,content,imgs,tmps);

		if (message != null) {
			Intent dealIntent = new Intent(mContext,
					HttpIntentService.class);
			dealIntent.putExtra("http_broadcast_original_callback", signCallBackFilter);
			String baseUrl = createUrl(infos);
			dealIntent.putExtra("http_url", baseUrl);
			dealIntent.putExtra("http_method", "POST");
			dealIntent.putExtra("http_put_extra", message);
			dealIntent.putExtra("http_response_type", "http_response_type_json");
			mContext.startService(dealIntent);
		}
	}

	/**
	 * Text fields are percent-encoded and skipped when null or empty, while type and the
	 * coordinates are appended as they are. Example: type 1, city "New York", longitude 121.5,
	 * latitude 0 and content "" give type=1&city=New%20York&longitude=121.5.
	 */
	private String createEntity(String type,String province,String city,String detailAddress,double longtitude,double latitude,String content,List<String> imgs, List<String> tmps) {
		StringBuffer stringBuffer = new StringBuffer();

		stringBuffer.append("type");
		stringBuffer.append("=");
		stringBuffer.append(type);
		
		if(province!=null && province.length()>0){
			stringBuffer.append("&");
			stringBuffer.append("province");
			stringBuffer.append("=");
			stringBuffer.append(Uri.encode(province));
		}
		
		if(city!=null && city.length()>0){
			stringBuffer.append("&");
			stringBuffer.append("city");
			stringBuffer.append("=");
			stringBuffer.append(Uri.encode(city));
		}
		
		if(detailAddress!=null && detailAddress.length()>0){
			stringBuffer.append("&");
			stringBuffer.append("address");
			stringBuffer.append("=");
			stringBuffer.append(Uri.encode(detailAddress));
		}
		
		// A coordinate is sent only when it is not exactly 0, so a value of 0.0 is left out as
		// well.
		if(longtitude!=0){
			stringBuffer.append("&");
			stringBuffer.append("longitude");
			stringBuffer.append("=");
			stringBuffer.append(longtitude);
		}
		
		if(latitude!=0){
			stringBuffer.append("&");
			stringBuffer.append("latitude");
			stringBuffer.append("=");
			stringBuffer.append(latitude);
		}
		
		if(!content.equals("")){
			stringBuffer.append("&");
			stringBuffer.append("content");
			stringBuffer.append("=");
			stringBuffer.append(Uri.encode(content));
		}
		
		if (imgs != null && imgs.size() > 0) {
			stringBuffer.append("&");
			stringBuffer.append("file://");
			stringBuffer.append("imgs");
			stringBuffer.append("=");
			stringBuffer.append(StringUtil.transformListToString(imgs));
		}
		
		// Each entry of tmps becomes its own imgTimes pair, so two entries give
		// &imgTimes=a&imgTimes=b, and the values are not encoded.
		if (tmps != null && tmps.size() > 0) {
			for (int i = 0; i < tmps.size(); i++) {
				stringBuffer.append("&");
				stringBuffer.append("imgTimes");
				stringBuffer.append("=");
				stringBuffer.append(tmps.get(i));
			}
		}

		return stringBuffer.toString();
	}


	@Override
	protected String getMethod() {
		return "checkIn";
	}

	
	
	/**
	 * Same field order as the builder without time, with tmpStoreTime inserted after content when
	 * time is non-empty. The value sent is the number returned by dateToLong.
	 */
	private String createEntity(String time, String type, String province, String city, String detailAddress, double longtitude, double latitude, String content, List<String> imgs,
			List<String> tmps) {
		StringBuffer stringBuffer = new StringBuffer();

		stringBuffer.append("type");
		stringBuffer.append("=");
		stringBuffer.append(type);

		if (province != null && province.length() > 0) {
			stringBuffer.append("&");
			stringBuffer.append("province");
			stringBuffer.append("=");
			stringBuffer.append(Uri.encode(province));
		}

		if (city != null && city.length() > 0) {
			stringBuffer.append("&");
			stringBuffer.append("city");
			stringBuffer.append("=");
			stringBuffer.append(Uri.encode(city));
		}

		if (detailAddress != null && detailAddress.length() > 0) {
			stringBuffer.append("&");
			stringBuffer.append("address");
			stringBuffer.append("=");
			stringBuffer.append(Uri.encode(detailAddress));
		}

		if (longtitude != 0) {
			stringBuffer.append("&");
			stringBuffer.append("longitude");
			stringBuffer.append("=");
			stringBuffer.append(longtitude);
		}

		if (latitude != 0) {
			stringBuffer.append("&");
			stringBuffer.append("latitude");
			stringBuffer.append("=");
			stringBuffer.append(latitude);
		}

		if (!content.equals("")) {
			stringBuffer.append("&");
			stringBuffer.append("content");
			stringBuffer.append("=");
			stringBuffer.append(Uri.encode(content));
		}

		if (time != null && time.length() > 0) {
			stringBuffer.append("&");
			stringBuffer.append("tmpStoreTime");
			stringBuffer.append("=");
			stringBuffer.append(DateFormatUtil.dateToLong(time));
		}

		if (imgs != null && imgs.size() > 0) {
			stringBuffer.append("&");
			stringBuffer.append("file://");
			stringBuffer.append("imgs");
			stringBuffer.append("=");
			stringBuffer.append(StringUtil.transformListToString(imgs));
		}

		if (tmps != null && tmps.size() > 0) {
			for (int i = 0; i < tmps.size(); i++) {
				stringBuffer.append("&");
				stringBuffer.append("imgTimes");
				stringBuffer.append("=");
				stringBuffer.append(tmps.get(i));
			}
		}

		return stringBuffer.toString();
	}
	
	
	/**
	 * Smallest body: type, optional encoded content, images and imgTimes, with no location fields.
	 * Example: type 2, content "ok", no images and tmps [10, 20] give
	 * type=2&content=ok&imgTimes=10&imgTimes=20.
	 */
	private String createEntity2(String type,List<String> imgs,String content,List<String> tmps) {
		StringBuffer stringBuffer = new StringBuffer();
		
		stringBuffer.append("type");
		stringBuffer.append("=");
		stringBuffer.append(type);
		
		if (!content.equals("")) {
			stringBuffer.append("&");
			stringBuffer.append("content");
			stringBuffer.append("=");
			stringBuffer.append(Uri.encode(content));
		}
		
		if (imgs != null && imgs.size() > 0) {
			stringBuffer.append("&");
			stringBuffer.append("file://");
			stringBuffer.append("imgs");
			stringBuffer.append("=");
			stringBuffer.append(StringUtil.transformListToString(imgs));
		}
		
		if (tmps != null && tmps.size() > 0) {
			for (int i = 0; i < tmps.size(); i++) {
				stringBuffer.append("&");
				stringBuffer.append("imgTimes");
				stringBuffer.append("=");
				stringBuffer.append(tmps.get(i));
			}
		}
		
		return stringBuffer.toString();
	}
	
	/**
	 * Like createEntity2, but uptime is appended raw as tmpStoreTime right after content; an
	 * uptime of 0 means no time is sent.
	 */
	private String createEntity3(String type,List<String> imgs,String content,List<String> tmps, long uptime) {
		StringBuffer stringBuffer = new StringBuffer();
		
		stringBuffer.append("type");
		stringBuffer.append("=");
		stringBuffer.append(type);
		
		if (!content.equals("")) {
			stringBuffer.append("&");
			stringBuffer.append("content");
			stringBuffer.append("=");
			stringBuffer.append(Uri.encode(content));
		}
		
		if (uptime != 0) {
			stringBuffer.append("&");
			stringBuffer.append("tmpStoreTime");
			stringBuffer.append("=");
			stringBuffer.append(uptime);
		}
		
		if (imgs != null && imgs.size() > 0) {
			stringBuffer.append("&");
			stringBuffer.append("file://");
			stringBuffer.append("imgs");
			stringBuffer.append("=");
			stringBuffer.append(StringUtil.transformListToString(imgs));
		}
		
		if (tmps != null && tmps.size() > 0) {
			for (int i = 0; i < tmps.size(); i++) {
				stringBuffer.append("&");
				stringBuffer.append("imgTimes");
				stringBuffer.append("=");
				stringBuffer.append(tmps.get(i));
			}
		}
		
		return stringBuffer.toString();
	}
	
	/**
	 * @param resStr
	 *            服务器返回的内容
	 * @return 解析出的状态码，内容不是 JSON 时返回 -2
	 */
	public int signState(String resStr) {
		// Any exception thrown while parsing is caught and mapped to -2 before ParseState sees
		// anything. Otherwise the code from ParseState.parseState is returned as it is.
		JSONObject resultObject;
		try {
			resultObject = new JSONObject(resStr);
		} catch (Exception e) {
			e.printStackTrace();
			return -2;
		}
		int state = ParseState.parseState(resultObject);
		return state;
	}
}
