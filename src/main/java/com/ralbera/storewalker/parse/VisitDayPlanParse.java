/*
 * Builds MonthDownModel per-day visit summaries from a server "list" array. parse(JSONObject)
 * extracts the array and parse(JSONArray) maps each element through parseNode. parseNode turns the
 * "day" string into a timestamp plus month and year, copies the done and undone counts and line
 * info, tags the record with the last logged-in user from UserPreferences, and derives a status
 * from the two counts.
 */
package com.ralbera.storewalker.parse;

import android.content.Context;

import com.ralbera.storewalker.db.model.MonthDownModel;
import com.ralbera.storewalker.util.DateFormatUtil;
import com.ralbera.storewalker.util.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitDayPlanParse {

	private static VisitDayPlanParse mInstance;
	private UserPreferences mUserPreferences = null;

	/**
	 * @return instance
	 */
	public static VisitDayPlanParse getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new VisitDayPlanParse(context);
		}
		return mInstance;
	}

	private VisitDayPlanParse(Context context) {
		mUserPreferences = UserPreferences.getInstance(context);
	}

	public List<MonthDownModel> parse(JSONObject json) {
		List<MonthDownModel> list = null;
		if (json != null) {
			try {
				JSONArray jsonArray = json.getJSONArray("list");
				list = parse(jsonArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return list;
	}

	public List<MonthDownModel> parse(JSONArray json) {
		List<MonthDownModel> list = null;
		// A null or empty array returns null, not an empty list.
		if (json != null && json.length() != 0) {
			try {
				list = new ArrayList<MonthDownModel>();
				for (int i = 0; i < json.length(); i++) {
					// A non-object element throws and the catch drops the whole list, while
					// parseNode failures only add null entries.
					JSONObject jsonObject = json.getJSONObject(i);
					MonthDownModel model = parseNode(jsonObject);
					list.add(model);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				list = null;
			}
		}

		return list;
	}

	protected MonthDownModel parseNode(JSONObject json) {
		MonthDownModel month_down = null;
		if (json != null) {
			try {
				month_down = new MonthDownModel();
				String dayStr = JsonParseUtil.parseString(json, "day");
				// Without "day", the day, month and year fields keep the MonthDownModel defaults.
				if (dayStr != null) {
					long data = DateFormatUtil.dateToLong(dayStr);
					month_down.setDay(data);
					// Month and year are derived from the same timestamp, so they always match the
					// stored day.
					month_down.setMonth(DateFormatUtil.getMonthFromLongTime(data));
					month_down.setYear(DateFormatUtil.getYearFromLongTime(data));
				}
 
				month_down.setDown_num(JsonParseUtil.parseInteger(json, "doneNum"));
				month_down.setUndown_num(JsonParseUtil.parseInteger(json, "undoneNum"));
				month_down.setLine_id(JsonParseUtil.parseLong(json, "lineId"));
				month_down.setLine_name(JsonParseUtil.parseString(json, "lineName"));

				month_down.setUser_id(mUserPreferences.GetLastLoginUserId());

				// Status becomes 1 whenever undone is positive, e.g. done 3 and undone 1; it
				// becomes 2 for done 3 and undone 0; with both counts 0 no status is set.
				if (month_down.getUndown_num() > 0) {
					month_down.setStatus(1);
				} else {
					if (month_down.getDown_num() > 0 && month_down.getUndown_num() == 0) {
						month_down.setStatus(2);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				month_down = null;
			}
		}

		return month_down;
	}
}
