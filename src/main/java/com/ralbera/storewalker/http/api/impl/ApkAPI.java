/*
 * Asks the server's client endpoint whether an app update exists, sending a version and the string
 * Android as URL parameters and reading the state field of the JSON reply. isNeedUpdate uses the
 * installed version and, when an update is reported, fills the message, download address and tip
 * that the getters then return. isNeedPudate checks a version the caller passes and keeps no
 * state. Both return false when the context, version, URL or reply is missing.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;

import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.parse.JsonParseUtil;
import com.ralbera.storewalker.util.UICommon;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ApkAPI extends BaseHttpRestAPI{

	@Override
	protected String getMethod() {
		
		return "client";
	}
	public ApkAPI(Context context) {
		super(context);
	}
	public static ApkAPI getInstance(Context context){
		
		return new ApkAPI(context);
	}
	/**
	 * Sent as the second URL parameter, after the version.
	 */
	public final String KHH_OS_VERSION_ANDROID = "Android";
	private String mMessage = null;
	private String mUri = null;
	private boolean mIsNeedUpdate = false;
	
	private String tip = null;
	
	/**
	 * Returns false when any step yields null; otherwise parseResult decides. Call it before
	 * getMessage, getUri or getTips, which stay null until a reply reports an update.
	 */
	public boolean isNeedUpdate(){
		
		List<String> params = prepareParams();
		if(params == null)
			return false;
		String url = createUrl(params);
		if(url == null)
			return false;
		JSONObject object = get(url, null);
		if(object == null)
			return false;
		parseResult(object);
		
		return mIsNeedUpdate;
	}
	/**
	 * 检查app版本是否最新版本
	 * @param version app的版本号
	 */
	public boolean isNeedPudate(String version){
		boolean flag = false;
		List<String> params = prepareParams(version);
		if(params == null)
			return flag;
		String url = createUrl(params);
		if(url == null)
			return flag;
		JSONObject object = get(url, null);
		if(object == null)
			return flag;
		// Here a state of 1 or less gives true, for example state 0 → true and state 2 → false.
		// This is the reverse of how parseResult maps state to mIsNeedUpdate.
		int result = JsonParseUtil.parseInteger(object, "state");
		if (result <= 1) {
			flag =  true;
		} else {
			flag =  false;
		}
		return flag;
	}
	public String getMessage(){
	
		return mMessage;
	}
	
	public String getUri(){
		
		return mUri;
	}
	public String getTips(){
		
		return tip;
	}
	
	/**
	 * The installed version comes first and the OS name second; this is the order createUrl
	 * receives them in.
	 */
	protected List<String> prepareParams() {
		if(mContext == null)
			return null;
		String apkVersion = UICommon.getApkVersion(mContext);
		if(apkVersion == null)
			return null;
		
		List<String> params = new ArrayList<String>();
		if(params == null)
			return null;
		
		params.add(apkVersion);
		params.add(KHH_OS_VERSION_ANDROID);
		
		return params;
	}
	
	private List<String> prepareParams(String version){
		
		if(mContext == null || version == null)
			return null;
		
		List<String> params = new ArrayList<String>();
		if(params == null)
			return null;
		
		params.add(version);
		params.add(KHH_OS_VERSION_ANDROID);
		
		return params;
	}
	
	private void parseResult(JSONObject object){
		
		if(object == null)
			return;
		int result = JsonParseUtil.parseInteger(object, "state");
		// A state of 1 or less means no update. The message, URI and tip are not cleared in that
		// case, so values from an earlier reply remain readable.
		if (result <= 1) {
			mIsNeedUpdate = false;
		} else {
			mIsNeedUpdate = true;
			mMessage = JsonParseUtil.parseString(object, "note");
			mUri = JsonParseUtil.parseString(object, "updateUrl");
			tip = JsonParseUtil.parseString(object, "descn");
		}
	}
	
}
