/*
 * Converts a "list" of warehouses into WarehouseModel objects, each with its own list of
 * WarehouseItemModel stock lines. Every key below "list" is optional: an absent key leaves its
 * model field unset, while a present key of the wrong type throws. A JSONException anywhere
 * discards everything and the method returns null.
 */
package com.ralbera.storewalker.parse;

import android.content.Context;

import com.ralbera.storewalker.db.model.WarehouseItemModel;
import com.ralbera.storewalker.db.model.WarehouseModel;
import com.ralbera.storewalker.util.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WarehouseListParse {

	private static WarehouseListParse mInstance;
	private UserPreferences mUserPreferences = null;
	private Context mContext = null;

	/**
	 * @return instance
	 */
	public static WarehouseListParse getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new WarehouseListParse(context);
		}
		return mInstance;
	}

	private WarehouseListParse(Context context) {
		mContext = context;
		mUserPreferences = UserPreferences.getInstance(context);
	}

	/**
	 * Expects a non-null jsonObject; only JSONException is caught here.
	 */
	public List<WarehouseModel> parse(JSONObject jsonObject) {
		try {
			List<WarehouseModel> demostratingModels = new ArrayList<WarehouseModel>();

			JSONArray rootArray = jsonObject.getJSONArray("list");
			for (int i = 0; i < rootArray.length(); i++) {
				JSONObject rootObject = rootArray.getJSONObject(i);
				WarehouseModel warehouseModel = new WarehouseModel();

				if (rootObject.has("warehouseId")) {
					warehouseModel.setWarehouse_id(rootObject
							.getLong("warehouseId"));
				}
				if (rootObject.has("warehouseName")) {
					warehouseModel.setWarehouse_name(rootObject
							.getString("warehouseName"));
				}

				// Without "items" the warehouse's item list stays unset rather than empty.
				if (rootObject.has("items")) {
					JSONArray itemPositionArray = rootObject
							.getJSONArray("items");
					List<WarehouseItemModel> warehouseItemModels = new ArrayList<WarehouseItemModel>();
					for (int j = 0; j < itemPositionArray.length(); j++) {
						JSONObject itemObject = itemPositionArray
								.getJSONObject(j);
						WarehouseItemModel warehouseItemModel = new WarehouseItemModel();

						if (itemObject.has("item")) {
							// The "item" key carries the product id.
							warehouseItemModel.setProductid(itemObject
									.getLong("item"));
						}
						if (itemObject.has("quantity")) {
							// Quantity is read as a long, so under org.json a fractional value
							// such as 2.5 is stored as 2.
							warehouseItemModel.setNum(itemObject
									.getLong("quantity"));
						}
						if (itemObject.has("unitPrice")) {
							warehouseItemModel.setPrice(itemObject
									.getDouble("unitPrice"));
						}

						warehouseItemModels.add(warehouseItemModel);
					}
					warehouseModel.setWarehouseItemModels(warehouseItemModels);
				}
				demostratingModels.add(warehouseModel);
			}

			return demostratingModels;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Reached only after a JSONException, so callers get null and never a partial list.
		return null;
	}
}
