/*
 * Turns employee JSON into EmployeeModel objects for one department. The department id comes from
 * the caller rather than from the JSON, since DepartmentParse passes its own id in. The entry
 * points mirror DepartmentParse: an object with a "list" array, then the array itself, then one
 * node at a time. Each employee also gets the last login user id from UserPreferences. The
 * singleton keeps the preferences of the first Context it was built with.
 */
package com.ralbera.storewalker.parse;

import android.content.Context;

import com.ralbera.storewalker.db.model.EmployeeModel;
import com.ralbera.storewalker.util.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 员工解析类
 *
 */
public class EmployeeParse {

	// 静态实例
	private static EmployeeParse mInstance = null;
	// 用户偏好设置
	private UserPreferences mUserPreferences = null;

	/**
	 * 构造函数
	 *
	 * @param context
	 */
	private EmployeeParse(Context context) {
		mUserPreferences = UserPreferences.getInstance(context);
	}

	/**
	 * 获取本类实例
	 *
	 * @param context
	 *            上下文
	 * @return 本类实例
	 */
	public static EmployeeParse getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new EmployeeParse(context);
		}
		return mInstance;
	}

	/**
	 * 解析
	 *
	 * @param object
	 * @return
	 */
	public List<EmployeeModel> parse(JSONObject object,long departmentID) {
		List<EmployeeModel> itemModels = null;
		if (object == null) {
			return itemModels;
		}
		try {
			// A missing "list" key is caught and gives null.
			JSONArray jArray = object.getJSONArray("list");
			itemModels = parse(jArray,departmentID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return itemModels;
	}

	/**
	 * 解析
	 *
	 * @param array
	 * @return
	 */
	public List<EmployeeModel> parse(JSONArray array,long departmentID) {
		List<EmployeeModel> itemModels = null;
		// Null or empty input gives null, not an empty list.
		if (array == null || (array != null && array.length() == 0)) {
			return itemModels;
		}
		try {
			itemModels = new ArrayList<EmployeeModel>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject node = array.getJSONObject(i);
				EmployeeModel item = parseNode(node,departmentID);
				// A failed node is added as null, which keeps positions aligned with the array.
				itemModels.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			itemModels = null;
		}
		return itemModels;
	}

	/**
	 * 解析单个员工
	 *
	 * @param node
	 * @return
	 */
	protected EmployeeModel parseNode(JSONObject node,long departmentID) {
		if (node == null) {
			return null;
		}
		EmployeeModel item = null;
		try {
			item = new EmployeeModel();
			// The employee id is read from "userId". Missing numbers become -1 and missing strings
			// become null, so a partial node still yields a model.
			item.setEmployee_id(JsonParseUtil.parseLong(node, "userId"));
			item.setJob_title(JsonParseUtil.parseString(node, "jobTitle"));
			item.setLogo(JsonParseUtil.parseString(node,"logo"));
			item.setMobile(JsonParseUtil.parseString(node, "mobile"));
			item.setTelephone(JsonParseUtil.parseString(node,"telephone"));
			item.setEmployee_name(JsonParseUtil.parseString(node,"trueName"));
			item.setEmployee_user_name(JsonParseUtil.parseString(node,"username"));
			item.setDepartment_id(departmentID);
			// This is the logged-in user's id from preferences, not the employee's own id.
			item.setUser_id(mUserPreferences.GetLastLoginUserId());
			item.setFax(JsonParseUtil.parseString(node,"fax"));
			item.setEmail(JsonParseUtil.parseString(node,"email"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return item;
	}
}
