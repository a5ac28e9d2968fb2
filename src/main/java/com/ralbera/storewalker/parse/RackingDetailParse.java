/*
 * Reads a racking detail and a bare id out of server JSON strings. parseRackingDetail takes the
 * nested "object" and copies its photos, memo and onShelf values into a RackingDetailModel,
 * leaving the field unset for each absent key; parseId reads a top-level "id".
 */
package com.ralbera.storewalker.parse;

import com.ralbera.storewalker.RackingDetailModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RackingDetailParse {

	public RackingDetailModel parseRackingDetail(String info) {
		RackingDetailModel rackingDetailModel = new RackingDetailModel();

		try {
			JSONObject jsonObject = new JSONObject(info);
			// A missing or non-object "object" throws, and the catch returns null for the whole
			// detail.
			JSONObject tempObject = jsonObject.getJSONObject("object");

			if (tempObject.has("photos")) {
				JSONArray photoPathArray = tempObject.getJSONArray("photos");
				List<String> loadingUrlList = new ArrayList<String>();
				// Photo URLs are kept in their array order.
				for (int j = 0; j < photoPathArray.length(); j++) {
					String url = photoPathArray.getString(j);
					loadingUrlList.add(url);
				}
				rackingDetailModel.setLoadingUrl(loadingUrlList);
			}

			if (tempObject.has("memo")) {
				String remark = tempObject.getString("memo");
				rackingDetailModel.setRemark(remark);
			}
			if (tempObject.has("onShelf")) {
				String rackingNumber = tempObject.getString("onShelf");
				rackingDetailModel.setRackingNumber(rackingNumber);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return rackingDetailModel;
	}

	/**
	 * Returns -1 when the string is not a JSON object, has no "id", or the id cannot be read as a
	 * long, so -1 acts as the not-found value.
	 */
	public long parseId(String info) {
		long id;
		try {
			JSONObject jsonObject = new JSONObject(info);
			if (jsonObject.has("id")) {
				id = jsonObject.getLong("id");
				return id;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return -1;
	}
}
