/*
 * Pulls website style strings from the "list" array of a server response into a Result. A null
 * response gives null, but a missing or empty list gives a Result holding an empty list, so
 * callers holding a Result can iterate it without a null check.
 */
package com.ralbera.storewalker.parse;

import android.content.Context;

import com.ralbera.storewalker.util.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebStyleParse {

	private static WebStyleParse mInstance;

	/**
	 * List add Json Result
	 */
	public class Result {
		/**
		 * Style strings in array order.
		 */
		public List<String> mWebsiteStyle;
	}

	private UserPreferences mUserPreferences = null;

	/**
	 * @return instance
	 */
	public static WebStyleParse getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new WebStyleParse(context);
		}
		return mInstance;
	}

	private WebStyleParse(Context context) {
		mUserPreferences = UserPreferences.getInstance(context);
	}

	public Result parse(JSONObject jsonObject) {
		Result result = null;

		if (jsonObject == null) {
			return null;
		} else {
			JSONArray jsonArray = JsonParseUtil.getJSONArray(jsonObject,
					"list");
			if (jsonArray == null || jsonArray.length() == 0) {
				result = new Result();
				result.mWebsiteStyle = new ArrayList<String>();
			} else {
				result = new Result();
				List<String> addList = new ArrayList<String>();
				for (int i = 0; i < jsonArray.length(); i++) {

					// The try is per element, so an unreadable entry is logged and skipped while
					// the rest are kept.
					try {
						String jsonString = jsonArray.getString(i);
						addList.add(jsonString);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				result.mWebsiteStyle = addList;
			}
		}

		return result;
	}
}
