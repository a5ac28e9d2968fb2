/*
 * Base class for REST request builders. It keeps the server base URLs in static fields and
 * switches them between the test and production servers according to the account type. It also
 * turns a parameter list into a request URL. Subclasses supply getMethod(); createUrl appends the
 * method, company id and session and passes the list to HttpRestApi.genUrlEX, while createUrlEX
 * appends only the method and uses the _EX base. get() sends a URL with the stored user id and
 * password and parses the reply into a JSONObject. The URL fields are shared by every instance, so
 * one call to changeEntrance redirects all later requests.
 */
package com.ralbera.storewalker.http;

import android.content.Context;

import com.ralbera.middleware.http.HttpRestApi;
import com.ralbera.middleware.http.KhhHttpClient;
import com.ralbera.middleware.http.KhhHttpJson;
import com.ralbera.storewalker.common.request.Settings;
import com.ralbera.storewalker.util.UserPreferences;

import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

public abstract class BaseHttpRestAPI {

	/**
	 * Fixed base URLs, each with an _EX twin one path level up; the code shown uses only the
	 * PRODUCT and NOW_USE_IT pairs.
	 */
	public final static String KHH_HTTP_REST_BASE_URL_INTENERAL = "http://203.0.113.10:9999/bangxundian/mobile";
	public final static String KHH_HTTP_REST_BASE_URL_INTENERAL_EX = "http://192.168.1.150:9999/bangxundian";
	public final static String KHH_HTTP_REST_BASE_URL_INTENERAL_DAHAI = "http://203.0.113.10:9999/bangxundian/mobile";
	public final static String KHH_HTTP_REST_BASE_URL_INTENERAL_EX_DAHAI = "http://192.168.1.30:80/bangxundian";
	public final static String KHH_HTTP_REST_BASE_URL_INTENERAL_DAHAI_WAI = "http://203.0.113.10:9999/bangxundian/mobile";
	public final static String KHH_HTTP_REST_BASE_URL_INTENERAL_DAHAI_WAI_EX = "http://203.0.113.10:9999/bangxundian";
	public final static String KHH_HTTP_REST_BASE_URL_PRODUCT = "http://www.shopvisit.example/bangxundian/mobile";
	public final static String KHH_HTTP_REST_BASE_URL_PRODUCT_EX = "http://www.shopvisit.example/bangxundian";
	public final static String KHH_HTTP_REST_BASE_URL_NOW_USE_IT = "http://www.shopvisit.example/bangxundian_test/mobile";
	public final static String KHH_HTTP_REST_BASE_URL_NOW_USE_IT_EX = "http://www.shopvisit.example/bangxundian_test";
	
	
	/**
	 * Mutable, and set to production when the class loads; every field below is derived from these
	 * two and is recomputed only by changeEntrance, so assigning KHH_HTTP_REST_BASE_URL_EX
	 * directly leaves the picture URLs stale.
	 */
	public static String KHH_HTTP_REST_BASE_URL = server(KHH_HTTP_REST_BASE_URL_PRODUCT);
	public static String KHH_HTTP_REST_BASE_URL_EX = server(KHH_HTTP_REST_BASE_URL_PRODUCT_EX);
	/**
	 * Picture URLs are the _EX base plus a fixed path: with base B, PIC is B + "/grid/" and
	 * THUMBNAIL_PIC_93 is B + "/grid/thumbnail/93/"; CUSTOM has the same value as THUMBNAIL_PIC.
	 */
	public static String KHH_HTTP_REST_BASE_URL_PIC = KHH_HTTP_REST_BASE_URL_EX + "/grid/";
	public static String KHH_HTTP_REST_BASE_URL_THUMBNAIL_PIC =KHH_HTTP_REST_BASE_URL_EX + "/grid/thumbnail/";
	public static String KHH_HTTP_REST_BASE_URL_THUMBNAIL_PIC_93 = KHH_HTTP_REST_BASE_URL_EX + "/grid/thumbnail/93/";
	public static String KHH_HTTP_REST_BASE_URL_THUMBNAIL_PIC_68 = KHH_HTTP_REST_BASE_URL_EX + "/grid/thumbnail/68/";
	public static String KHH_HTTP_REST_BASE_URL_THUMBNAIL_PIC_212 = KHH_HTTP_REST_BASE_URL_EX + "/grid/thumbnail/212/";
	public static String KHH_HTTP_REST_BASE_URL_THUMBNAIL_PIC_CUSTOM = KHH_HTTP_REST_BASE_URL_EX + "/grid/thumbnail/";
	
	// 体验账号使用测试环境地址，其余使用正式环境地址
	public static void changeEntrance(final UserPreferences userPreferences)
	{
		// Both branches must rewrite every derived field, because the static initializers ran only
		// once with the production values.
		if(userPreferences.getIsExperienceAccount())
		{
			KHH_HTTP_REST_BASE_URL = server(KHH_HTTP_REST_BASE_URL_NOW_USE_IT);
			KHH_HTTP_REST_BASE_URL_EX = server(KHH_HTTP_REST_BASE_URL_NOW_USE_IT_EX);
			KHH_HTTP_REST_BASE_URL_PIC = KHH_HTTP_REST_BASE_URL_EX + "/grid/";
			KHH_HTTP_REST_BASE_URL_THUMBNAIL_PIC =KHH_HTTP_REST_BASE_URL_EX + "/grid/thumbnail/";
			KHH_HTTP_REST_BASE_URL_THUMBNAIL_PIC_68 = KHH_HTTP_REST_BASE_URL_EX + "/grid/thumbnail/68/";
			KHH_HTTP_REST_BASE_URL_THUMBNAIL_PIC_93 = KHH_HTTP_REST_BASE_URL_EX + "/grid/thumbnail/93/";
			KHH_HTTP_REST_BASE_URL_THUMBNAIL_PIC_212 = KHH_HTTP_REST_BASE_URL_EX + "/grid/thumbnail/212/";
			KHH_HTTP_REST_BASE_URL_THUMBNAIL_PIC_CUSTOM = KHH_HTTP_REST_BASE_URL_EX + "/grid/thumbnail/";
		}
		else
		{
			KHH_HTTP_REST_BASE_URL = server(KHH_HTTP_REST_BASE_URL_PRODUCT);
			KHH_HTTP_REST_BASE_URL_EX = server(KHH_HTTP_REST_BASE_URL_PRODUCT_EX);
			KHH_HTTP_REST_BASE_URL_PIC = KHH_HTTP_REST_BASE_URL_EX + "/grid/";
			KHH_HTTP_REST_BASE_URL_THUMBNAIL_PIC =KHH_HTTP_REST_BASE_URL_EX + "/grid/thumbnail/";
			KHH_HTTP_REST_BASE_URL_THUMBNAIL_PIC_68 = KHH_HTTP_REST_BASE_URL_EX + "/grid/thumbnail/68/";
			KHH_HTTP_REST_BASE_URL_THUMBNAIL_PIC_93 = KHH_HTTP_REST_BASE_URL_EX + "/grid/thumbnail/93/";
			KHH_HTTP_REST_BASE_URL_THUMBNAIL_PIC_212 = KHH_HTTP_REST_BASE_URL_EX + "/grid/thumbnail/212/";
			KHH_HTTP_REST_BASE_URL_THUMBNAIL_PIC_CUSTOM = KHH_HTTP_REST_BASE_URL_EX + "/grid/thumbnail/";
		}
		// Settings is given the non-_EX REST base, so its host stays in step with createUrl after
		// each switch.
		Settings.setHost(KHH_HTTP_REST_BASE_URL);
	}

	/** The system property storewalker.server (for example http://127.0.0.1:8080) replaces the host of a base URL. */
	private static String server(String url) {
		// The property is read on every call, so a value set after class load still takes effect
		// at the next changeEntrance. Only the production host text is replaced: with the property
		// set to S, the NOW_USE_IT base becomes S + "/bangxundian_test/mobile", while URLs on
		// other hosts come back unchanged.
		String server = System.getProperty("storewalker.server");
		return server == null ? url : url.replace("http://www.shopvisit.example", server);
	}

	/**
	 * All four collaborators stay null when the constructor gets a null context.
	 */
	protected UserPreferences mUserPreferences = null;
	protected HttpRestApi mRestApi = null;
	protected Context mContext = null;

	protected KhhHttpClient mHttpClient = null;
	protected KhhHttpJson mHttpJson = null;

	/**
	 * The application context is passed on so the preferences and client do not hold the caller's
	 * context; with a null context createUrl, createUrlEX and get all return null.
	 */
	public BaseHttpRestAPI(Context context) {
		if (context != null) {
			mContext = context;
			mUserPreferences = UserPreferences.getInstance(mContext.getApplicationContext());
			mRestApi = HttpRestApi.getInstance();
			mHttpClient = new KhhHttpClient(mContext.getApplicationContext());
			mHttpJson = KhhHttpJson.getInstance();
		}
	}

	/**
	 * Appends to the caller's list in the order method, company id, then session, so ["a"] becomes
	 * ["a", method, companyId, session]. When no session is stored the list is one element
	 * shorter. Pass a fresh list each time, because every call appends again.
	 */
	protected void setFixedParams(List<String> params) {
		if (params != null) {
			params.add(getMethod());
			params.add(String.valueOf(mUserPreferences.GetLastLoginCompanyId()));

			// 最后一个参数是session
			if (mUserPreferences.getSessionID() != null) {
				params.add(mUserPreferences.getSessionID());
			}
		}
	}

	/**
	 * Adds only the method, with no company id or session, for requests against the _EX base.
	 */
	protected void setFixedParamsEX(List<String> params) {
		if (params != null) {
			params.add(getMethod());
		}
	}

	/**
	 * Returns null when there is no HttpRestApi or no list; otherwise it mutates params and reads
	 * the static base at call time, so URLs follow the latest changeEntrance.
	 */
	protected String createUrl(List<String> params) {
		String url = null;

		if (mRestApi != null && params != null) {
			setFixedParams(params);
			url = mRestApi.genUrlEX(KHH_HTTP_REST_BASE_URL, params);
		}

		return url;
	}

	/**
	 * Same as createUrl but with the method-only suffix and the _EX base.
	 */
	protected String createUrlEX(List<String> params) {
		String url = null;

		if (mRestApi != null && params != null) {
			setFixedParamsEX(params);
			url = mRestApi.genUrlEX(KHH_HTTP_REST_BASE_URL_EX, params);
		}

		return url;
	}

	/**
	 * Supplies the method segment that both URL builders append after the caller's own parameters.
	 */
	protected abstract String getMethod();

	/**
	 * Whitespace counts as empty: "  " trims to length 0 and gives false.
	 */
	protected boolean isNotNull(String s) {
		if (s != null && s.trim().length() > 0) {
			return true;
		}

		return false;
	}

	/**
	 * Both null and an empty list give false.
	 */
	protected <T> boolean isNotNull(List<T> results) {
		return results != null && results.size() > 0;
	}

	/**
	 * Returns null when there is no client (null context), the URL is null, or the client returns
	 * no response. Otherwise the last login user id, as a string, and the password go with the
	 * request as credentials, headParams is passed through unchanged, and the parsed JSON is
	 * returned.
	 */
	public JSONObject get(String url, HashMap<String, String> headParams) {
		JSONObject result = null;

		if (mHttpClient != null && mHttpJson != null && url != null) {
			HttpResponse response = mHttpClient.get(url, String.valueOf(mUserPreferences.GetLastLoginUserId()),
					mUserPreferences.GetLastLoginPwd(), headParams);

			if (response != null) {
				result = mHttpJson.parse(response);
			}
		}

		return result;
	}
}
