/*
 * Fills an existing VisitPlanEXModel with inspection field values from a server response.
 * parse(JSONObject, model) reads the nested "object", takes its "memo" as the plan remark and
 * passes its "fieldAndValues" array to parse(JSONArray), which builds InspectFieldEXModel entries.
 * parseNode hands the base field definition to InspectFieldParse and adds the parent field name
 * and the value. The caller's model is changed in place and also returned.
 */
package com.ralbera.storewalker.parse;

import android.content.Context;

import com.ralbera.storewalker.db.model.InspectFieldEXModel;
import com.ralbera.storewalker.db.model.InspectFieldModel;
import com.ralbera.storewalker.db.model.VisitPlanEXModel;
import com.ralbera.storewalker.util.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitInspectFieldParse {

	private static VisitInspectFieldParse mInstance;
	private UserPreferences mUserPreferences = null;
	private Context mContext  = null;
	/**
	 * @return instance
	 */
	public static VisitInspectFieldParse getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new VisitInspectFieldParse(context);
		}
		return mInstance;
	}

	private VisitInspectFieldParse(Context context) {
		mUserPreferences = UserPreferences.getInstance(context);
		mContext = context;
	}

	/**
	 * Returns null for null json or for any exception while reading; otherwise returns the same
	 * visitPlanEXModel that was passed in.
	 */
	public VisitPlanEXModel parse(JSONObject json,VisitPlanEXModel visitPlanEXModel) {
		
		if(json == null){
			return null;
		}

		try {
			JSONObject objStr = JsonParseUtil.getJsonObject(json, "object");
			String remark = JsonParseUtil.parseString(objStr, "memo");
			JSONArray objArr = JsonParseUtil.getJSONArray(objStr, "fieldAndValues");
			List<InspectFieldEXModel> InspectFieldEXModelList = parse(objArr);
			// If the passed model or its inner plan is null, the parsed values are dropped and the
			// argument is returned as it came.
			if(visitPlanEXModel != null && visitPlanEXModel.mVisitPlanModel != null){
				visitPlanEXModel.mVisitPlanModel.setRemark(remark);
				// Replaces any existing field list; it becomes null whenever parse(JSONArray)
				// returns null, such as for an empty array.
				visitPlanEXModel.mInspectFieldEXList = InspectFieldEXModelList;
			}
		} catch (Exception e) {
			e.printStackTrace();
			visitPlanEXModel = null;
		}


		return visitPlanEXModel;
	}

	public List<InspectFieldEXModel> parse(JSONArray json) {
		List<InspectFieldEXModel> list = null;
		// A null or empty array returns null rather than an empty list.
		if (json != null && json.length() != 0) {
			try {
				list = new ArrayList<InspectFieldEXModel>();
				for (int i = 0; i < json.length(); i++) {
					JSONObject jsonObject = json.getJSONObject(i);
					InspectFieldEXModel model = parseNode(jsonObject);
					list.add(model);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				list = null;
			}
		}

		return list;
	}

	protected InspectFieldEXModel parseNode(JSONObject json) {
		InspectFieldEXModel model = null;
		if (json != null) {
			try {
				model = new InspectFieldEXModel();
				
				// One JSON element supplies both the field definition read by InspectFieldParse
				// and the parent name and value read below.
				InspectFieldModel inspectFieldModel = InspectFieldParse.getInstance(mContext).parseNode(json);
				model.mInspectField = inspectFieldModel;
				model.mParentFieldName = JsonParseUtil.parseString(json, "parentFieldName");
				model.mValue = JsonParseUtil.parseString(json, "value");
			} catch (Exception e) {
				e.printStackTrace();
				model = null;
			}
		}

		return model;
	}
}
