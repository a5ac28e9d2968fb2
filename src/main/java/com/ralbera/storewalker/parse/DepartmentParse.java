/*
 * Turns the server's department JSON into DepartmentModel objects. parse(JSONObject) takes the
 * "list" array, parse(JSONArray) walks it, and parseNode fills each department. parseNode also
 * hands the department's "employees" array to EmployeeParse with the department id, which ties
 * each employee to its department. Every department is stamped with the last login company id from
 * UserPreferences. The singleton keeps the Context and preferences of the first getInstance call.
 */
package com.ralbera.storewalker.parse;

import android.content.Context;

import com.ralbera.storewalker.db.model.DepartmentModel;
import com.ralbera.storewalker.db.model.EmployeeModel;
import com.ralbera.storewalker.util.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 部门解析类
 * 
 */
public class DepartmentParse {

	// 静态实例
	private static DepartmentParse mInstance = null;
	// 用户偏好设置
	private UserPreferences mUserPreferences = null;
	// 上下文
	private Context mContext = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	private DepartmentParse(Context context) {
		mContext = context;
		mUserPreferences = UserPreferences.getInstance(context);
	}

	/**
	 * 获取本类实例
	 * 
	 * @param context
	 *            上下文
	 * @return 本类实例
	 */
	public static DepartmentParse getInstance(Context context) {
		// Not synchronized; later calls with another Context still get the first instance.
		if (mInstance == null) {
			mInstance = new DepartmentParse(context);
		}
		return mInstance;
	}
	
	/**
	 * 解析
	 * 
	 * @param object
	 * @return
	 */
	public List<DepartmentModel> parse(JSONObject object) {
		List<DepartmentModel> itemModels = null;
		if (object == null) {
			return itemModels;
		}
		try {
			// A missing or non-array "list" throws here, and the method returns null.
			JSONArray jArray = object.getJSONArray("list");
			itemModels = parse(jArray);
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
	public List<DepartmentModel> parse(JSONArray array) {
		List<DepartmentModel> itemModels = null;
		// An empty array yields null, not an empty list, so callers must handle null.
		if (array == null || (array != null && array.length() == 0)) {
			return itemModels;
		}
		try {
			itemModels = new ArrayList<DepartmentModel>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject node = array.getJSONObject(i);
				DepartmentModel item = parseNode(node);
				// A node that parseNode fails on is added as null rather than skipped, so the list
				// keeps the array's length.
				itemModels.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Any element that is not an object discards the whole list.
			itemModels = null;
		}
		return itemModels;
	}

	/**
	 * 解析单个部门
	 * 
	 * @param node
	 * @return
	 */
	protected DepartmentModel parseNode(JSONObject node) {
		if (node == null) {
			return null;
		}
		DepartmentModel item = null;
		try {
			item = new DepartmentModel();
			// A missing departmentId becomes -1 through JsonParseUtil.
			item.setDepartment_id(JsonParseUtil.parseLong(node,
					"departmentId"));
			item.setDepartment_name(JsonParseUtil.parseString(node,
					"departmentName"));
			item.setCompany_id(mUserPreferences
					.GetLastLoginCompanyId());
			JSONArray jEmployees = JsonParseUtil.getJSONArray(node,
					"employees");
			EmployeeParse employeeParse = EmployeeParse.getInstance(mContext);
			// With no "employees" key the array is null and EmployeeParse returns null, so the
			// department may carry a null employee list.
			List<EmployeeModel> employees = employeeParse.parse(jEmployees,item.getDepartment_id());
			item.setEmployees(employees);
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return item;
	}
}
