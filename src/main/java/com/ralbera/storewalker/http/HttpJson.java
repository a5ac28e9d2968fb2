/*
 * Wraps an HTTP client and a response parser behind one lazily created shared instance that turns
 * GET, POST, PUT and DELETE calls into JSONObject results. Every request method returns null when
 * the client, parser or URL is missing, or when the client gives no response, so callers only need
 * to check for null. The get and getGzip methods pass the stored last-login user id and password
 * to the client; post, put and delete pass only the URL and the entity or headers. stopPost stops
 * the client and drops the shared instance so that getInstance builds a new one.
 */
package com.ralbera.storewalker.http;

import android.content.Context;

import biz.source_code.base64Coder.Base64Coder;
import com.ralbera.middleware.http.KhhHttpJson;
import com.ralbera.storewalker.util.UserPreferences;

import java.io.InputStream;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.json.JSONObject;

/**
 * 网络请求基类
 * 
 * 封装：网络用户名密码编码（支持认证）、接口返回解析、网络连接关闭、
 * 实际请求输入请求参数、流请求
 */
public class HttpJson {
	protected UserPreferences mUserPreferences = null;
	protected KhhHttpClient mHttpClient = null;// 封装httpclient
	protected KhhHttpJson mHttpJson = null;// 封装http的响应解析
	/**
	 * Cleared by stopPost; getInstance with a null context returns this field as it stands, which
	 * may be null.
	 */
	private static HttpJson mInstance;
	protected Context mContext = null;

	/**
	 * A null context leaves every field null, so every request method on that object returns null.
	 */
	public HttpJson(Context context) {
		if (context != null) {
			mContext = context;
			mHttpClient = new KhhHttpClient(context.getApplicationContext());
			mHttpJson = KhhHttpJson.getInstance();
			mUserPreferences = UserPreferences.getInstance(context.getApplicationContext());
		}
	}

	public static HttpJson getInstance(Context context) {
		if (mInstance == null && context != null) {
			mInstance = new HttpJson(context);
		}
		return mInstance;
	}

	public JSONObject get(String url, HashMap<String, String> headParams) {
		JSONObject JObject = null;
		if ((mHttpClient != null) && (mHttpJson != null) && (url != null)) {
			HttpResponse httpResponse = mHttpClient.get(url,String.valueOf(mUserPreferences.GetLastLoginUserId()),mUserPreferences.GetLastLoginPwd(), headParams);
			if (httpResponse != null) {
				JObject = mHttpJson.parse(httpResponse);
			}
		}
		return JObject;
	}
	
	/**
	 * Sends the same credentials as get but hands the response to the parser's gzip path.
	 */
	public JSONObject getGzip(String url, HashMap<String, String> headParams) {
		JSONObject JObject = null;
		if ((mHttpClient != null) && (mHttpJson != null) && (url != null)) {
			
			String user = String.valueOf(mUserPreferences.GetLastLoginUserId());
			String pwd = mUserPreferences.GetLastLoginPwd();
			HttpResponse httpResponse = mHttpClient.get(url,String.valueOf(mUserPreferences.GetLastLoginUserId()),mUserPreferences.GetLastLoginPwd(), headParams);
			if (httpResponse != null) {
				JObject = mHttpJson.parseGzip(httpResponse);
			}
		}
		return JObject;
	}

	public JSONObject post(String url, HttpEntity postHttpEntity) {
		JSONObject JObject = null;
		if ((mHttpClient != null) && (mHttpJson != null) && (url != null)) {
			HttpResponse httpResponse = mHttpClient.post(url, postHttpEntity);
			if (httpResponse != null) {
				JObject = mHttpJson.parse(httpResponse);
			}
		}
		return JObject;
	}

	public JSONObject put(String url, HttpEntity postHttpEntity) {
		JSONObject JObject = null;

		if ((mHttpClient != null) && (mHttpJson != null) && (url != null)) {
			HttpResponse httpResponse = mHttpClient.put(url, postHttpEntity);
			if (httpResponse != null) {
				JObject = mHttpJson.parse(httpResponse);
			}
		}
		return JObject;
	}

	public JSONObject delete(String url, HashMap<String, String> headParams) {
		JSONObject JObject = null;

		if ((mHttpClient != null) && (mHttpJson != null) && (url != null)) {
			HttpResponse httpResponse = mHttpClient.delete(url, headParams);
			if (httpResponse != null) {
				JObject = mHttpJson.parse(httpResponse);
			}
		}
		return JObject;
	}

	/**
	 * Returns the raw body stream only for 2xx statuses and null otherwise; the caller owns the
	 * stream and must close it. No credentials are passed to the client here.
	 */
	public InputStream getStream(String url, HashMap<String, String> headParams) {
		InputStream inputStream = null;
		if ((mHttpClient != null) && (mHttpJson != null) && (url != null)) {
			HttpResponse httpResponse = mHttpClient.get(url, headParams);
			if (httpResponse != null) {
				if (httpResponse != null) {
					int resultCode = httpResponse.getStatusLine()
							.getStatusCode();
					if (resultCode >= 200 && resultCode < 300) {
						HttpEntity httpEntity = httpResponse.getEntity();
						if (httpEntity != null) {
							try {
								inputStream = httpEntity.getContent();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		return inputStream;
	}

	/**
	 * Passes the stored user name, not the numeric id used by the request methods, as credentials
	 * for the given URL.
	 */
	protected void setAuth(String url) {
		if (mUserPreferences != null && mHttpClient != null && url != null) {
			String user = mUserPreferences.GetLastLoginUser();
			String pwd = mUserPreferences.GetLastLoginPwd();
			mHttpClient.setUserPwdCredentials(user, pwd, url);
		}
	}
	
	/**
	 * Adds a Basic Authorization entry to the given header map, built from "id:password" in
	 * Base64. For id 42 and password pw, the entry is "Basic NDI6cHc=".
	 */
	public void setAuthHeaderParams(HashMap<String, String> httpGet) {
		if ((httpGet != null) && (mUserPreferences != null)) {
			String userAndPassword = String.valueOf(mUserPreferences.GetLastLoginUserId()) + ":"
					+ mUserPreferences.GetLastLoginPwd();
			if (userAndPassword != null) {
				String userAndPassword64 = Base64Coder.encodeString(userAndPassword);
				if (userAndPassword64 != null) {
					httpGet.put("Authorization", "Basic "
							+ userAndPassword64);
				}
			}
		}
	}
	
	/**
	 * 停止请求并释放单例
	 */
	public void stopPost() {
		// The singleton is cleared only when a client exists.
		if (mHttpClient != null) {
			mHttpClient.stopPost();
			mInstance = null;
		}
	}
}
