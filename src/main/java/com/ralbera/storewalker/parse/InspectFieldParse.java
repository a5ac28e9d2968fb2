/*
 * Turns the server's inspection field definitions into InspectFieldModel objects, each stamped
 * with the last login company id. The flow matches the other parsers: take an object's "list"
 * array, then pass each element through parseNode. parseNode also builds the field's option list
 * when the node has "options". Empty or missing input gives null rather than an empty list, and a
 * node that fails to parse is stored as null in the result.
 */
package com.ralbera.storewalker.parse;

import android.content.Context;

import com.ralbera.storewalker.db.model.InspectFieldModel;
import com.ralbera.storewalker.db.model.OptionModel;
import com.ralbera.storewalker.util.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 巡店共通方法解析类
 */
public class InspectFieldParse {

	// 用户偏好设置
	private UserPreferences mUserPreferences = null;
	// 静态实例
	private static InspectFieldParse mInstance = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	private InspectFieldParse(Context context) {
		mUserPreferences = UserPreferences.getInstance(context);
	}

	/**
	 * 获取本类实例
	 * 
	 * @param context
	 * @return
	 */
	public static InspectFieldParse getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new InspectFieldParse(context);
		}
		return mInstance;
	}


	/**
	 * 解析
	 * 
	 * @param object
	 * @return
	 */
	public List<InspectFieldModel> parse(JSONObject object) {
		List<InspectFieldModel> itemModels = null;
		if (object == null) {
			return itemModels;
		}
		try {
			// A missing "list" key is caught and yields null.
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
	public List<InspectFieldModel> parse(JSONArray array) {
		List<InspectFieldModel> itemModels = null;
		if (array == null || (array != null && array.length() == 0)) {
			return itemModels;
		}
		try {
			itemModels = new ArrayList<InspectFieldModel>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject node = array.getJSONObject(i);
				InspectFieldModel item = parseNode(node);
				itemModels.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			itemModels = null;
		}
		return itemModels;
	}
	
	/**
	 * 解析单个巡店字段
	 * 
	 * @param node
	 * @return
	 */
	protected InspectFieldModel parseNode(JSONObject node) {
		if (node == null) {
			return null;
		}
		InspectFieldModel item = null;
		try {
			item = new InspectFieldModel();
			
			item.setField_id(JsonParseUtil.parseLong(node,"id"));
			item.setField_name(JsonParseUtil.parseString(node,"field"));
			// Display order comes from "odr"; a node without it gets -1.
			item.setOrder(JsonParseUtil.parseInteger(node,"odr"));
			item.setType(JsonParseUtil.parseString(node,"type"));
			item.setHint(JsonParseUtil.parseString(node,"prompt"));
			item.setCompany_id(mUserPreferences.GetLastLoginCompanyId());
			
			// Options are set only when the key exists; otherwise setOptions is never called.
			if (node.has("options")) {
				
				JSONArray jOptions = JsonParseUtil.getJSONArray(node,"options");
				List<OptionModel> models = new ArrayList<OptionModel>();
				// If "options" is not an array, jOptions is null and length() throws; the catch
				// below then turns the whole field into null.
				for (int i=0;i<jOptions.length();i++) {
					OptionModel option = new OptionModel();
					// Each option is linked back to its field by the parent's "id", which is read
					// again from the outer node.
					option.setInspect_id(JsonParseUtil.parseLong(node,"id"));
					// getString throws when text or value is missing, which drops the whole field,
					// not just this option.
					option.setText(jOptions.getJSONObject(i).getString("text"));
					option.setValue(jOptions.getJSONObject(i).getString("value"));
					models.add(option);
				}
				item.setOptions(models);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return item;
	}
}
