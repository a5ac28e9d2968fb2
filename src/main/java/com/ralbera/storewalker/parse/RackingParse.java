/*
 * Converts a JSON string with a "list" array into RackingModel objects, one per element and in the
 * same order. Only "id" is optional; "hasChecked", "name" and "terminalId" must be present on
 * every element.
 */
package com.ralbera.storewalker.parse;

import com.ralbera.storewalker.RackingModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RackingParse {

	public List<RackingModel> parseRackingList(String dataStr) {
		List<RackingModel> mRackingModels = new ArrayList<RackingModel>();

		try {
			JSONObject jsonObject = new JSONObject(dataStr);
			JSONArray jsonArray = jsonObject.getJSONArray("list");

			for (int i = 0; i < jsonArray.length(); i++) {
				RackingModel rackingModel = new RackingModel();

				JSONObject tempObject = jsonArray.getJSONObject(i);

				if (tempObject.has("id")) {
					long id = tempObject.getLong("id");
					rackingModel.setId(id);
				}

				// A missing or mistyped required field throws here, and the catch returns null for
				// the whole list, not just for this element.
				rackingModel.setIsup(tempObject.getBoolean("hasChecked"));
				rackingModel.setName(tempObject.getString("name"));
				rackingModel.setTerminalId(tempObject.getLong("terminalId"));

				mRackingModels.add(rackingModel);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return mRackingModels;
	}
}
