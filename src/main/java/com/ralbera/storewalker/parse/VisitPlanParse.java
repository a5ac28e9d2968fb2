/*
 * Expands one day's visit plan from the server into one VisitPlanModel per location. parse reads
 * the nested "object", whose "locations" array drives the loop. parseNode combines plan-level keys
 * from "object" (day, visit id, line) with location-level keys from each entry, so every model
 * repeats the plan-level values. Each model is also tagged with the last logged-in user from
 * UserPreferences.
 */
package com.ralbera.storewalker.parse;

import android.content.Context;

import com.ralbera.middleware.util.StringUtil;
import com.ralbera.storewalker.db.model.VisitPlanModel;
import com.ralbera.storewalker.util.DateFormatUtil;
import com.ralbera.storewalker.util.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitPlanParse {

	private static VisitPlanParse mInstance;
	private UserPreferences mUserPreferences = null;

	/**
	 * List add Json Result
	 */
	public class Result {
		/**
		 * One entry per location in array order; an entry is null where parseNode failed.
		 */
		public List<VisitPlanModel> mAddList = null;
	}

	/**
	 * @return instance
	 */
	public static VisitPlanParse getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new VisitPlanParse(context);
		}
		return mInstance;
	}

	private VisitPlanParse(Context context) {
		mUserPreferences = UserPreferences.getInstance(context);
	}

	public Result parse(JSONObject jsonObject) {
		Result result = null;
		if (jsonObject != null) {
			JSONObject objStr = JsonParseUtil.getJsonObject(jsonObject, "object");
			// When getJsonObject yields no "object", the whole parse returns null.
			if (objStr == null) {
				return null;
			}
			try {
				JSONArray jsonArray = JsonParseUtil.getJSONArray(objStr, "locations");
				// Having no locations gives null rather than an empty Result, which callers see
				// the same way as a parse error.
				if (jsonArray == null || jsonArray.length() == 0) {
					return null;
				}
				result = new Result();
				List<VisitPlanModel> addList = new ArrayList<VisitPlanModel>();
				for (int i = 0; i < jsonArray.length(); i++) {
					// A non-object location throws and the catch drops the whole Result.
					JSONObject json = jsonArray.getJSONObject(i);
					VisitPlanModel model = parseNode(objStr, json);
					addList.add(model);
				}
				result.mAddList = addList;
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}


	/**
	 * Plan-level values from objStrjson are read again for every location, and only objStrjson is
	 * null-checked here.
	 */
	protected VisitPlanModel parseNode(JSONObject objStrjson, JSONObject json) {
		VisitPlanModel visitPlan = null;
		if (objStrjson != null) {
			try {
				visitPlan = new VisitPlanModel();

				// Without "day", the model's day keeps its default.
				String dayStr = JsonParseUtil.parseString(objStrjson, "day");
				if (dayStr != null) {
					long data = DateFormatUtil.dateToLong(dayStr);
					visitPlan.setDay(data);
				}

				visitPlan.setVisitplan_id(JsonParseUtil.parseLong(objStrjson, "visitId"));
				visitPlan.setLine_id(JsonParseUtil.parseLong(objStrjson, "lineId"));
				visitPlan.setLine_name(JsonParseUtil.parseString(objStrjson, "lineName"));
				
				
				visitPlan.setCheck_date(JsonParseUtil.parseLong(json,"checkDate"));
				visitPlan.setLocation_id(JsonParseUtil.parseLong(json, "locationId"));
				visitPlan.setHas_checked(JsonParseUtil.parseBoolean(json, "hasChecked"));
				visitPlan.setHas_img(JsonParseUtil.parseBoolean(json, "hasImg"));
				visitPlan.setHas_stocked(JsonParseUtil.parseBoolean(json, "hasStocked"));
				visitPlan.setCheck_address(JsonParseUtil.parseString(json, "checkAddress"));
				visitPlan.setCheck_city(JsonParseUtil.parseString(json, "checkCity"));
				visitPlan.setCheck_province(JsonParseUtil.parseString(json, "checkProvince"));

				visitPlan.setCheck_lat(JsonParseUtil.parseDouble(json, "checkLatitude"));
				visitPlan.setCheck_lon(JsonParseUtil.parseDouble(json, "checkLongitude"));

				visitPlan.setLocation_address(JsonParseUtil.parseString(json, "locationAddress"));
				visitPlan.setLocation_city(JsonParseUtil.parseString(json, "locationCity"));
				visitPlan.setLocation_province(JsonParseUtil.parseString(json, "locationProvince"));
				visitPlan.setLocation_name(JsonParseUtil.parseString(json, "locationName"));

				// "important" is stored as a flag: 1 becomes true and any other number false, e.g.
				// 2 gives false.
				visitPlan.setImportant(JsonParseUtil.parseInteger(json, "important") == 1 ? true : false);
				visitPlan.setRemark(JsonParseUtil.parseString(json, "memo"));
			 
				visitPlan.setArrive_checked(JsonParseUtil.parseBoolean(json,"hasCheckedIn"));
				visitPlan.setLeave_checked(JsonParseUtil.parseBoolean(json,"hasCheckedOut"));
				visitPlan.setCan_delete(JsonParseUtil.parseBoolean(json,"canDelete"));

				visitPlan.setVisitFinishedCheckOnId(JsonParseUtil.parseLong(json, "visitFinishedCheckOnId"));
				
				// Attachment URLs are joined into one string by StringUtil.transformListToString;
				// with no or an empty "accessories" array, img_url is left unset.
				JSONArray jsonArray = JsonParseUtil.getJSONArray(json, "accessories");
				if (jsonArray != null && jsonArray.length() > 0) {
					List<String> list = new ArrayList<String>();
					for (int i = 0; i < jsonArray.length(); i++) {
						String str = jsonArray.getString(i);
						list.add(str);
					}
					visitPlan.setImg_url(StringUtil.transformListToString(list));
				}

				visitPlan.setUser_id(mUserPreferences.GetLastLoginUserId());
			 
			} catch (Exception e) {
				// Any exception, including one from the accessories loop, makes this one location
				// null instead of failing the whole plan.
				e.printStackTrace();
				visitPlan = null;
			}
		}

		return visitPlan;
	}
}
