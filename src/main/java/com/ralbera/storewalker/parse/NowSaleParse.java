/*
 * Turns a JSON response string into product models for items on sale. Each non-null element of the
 * "list" array becomes one ProductModel holding its category id and name, the company id of the
 * last login, and whichever optional fields the element carries. The result is null when there is
 * no list or when reading an element throws.
 */
package com.ralbera.storewalker.parse;

import android.content.Context;

import com.ralbera.storewalker.db.model.ProductModel;
import com.ralbera.storewalker.util.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NowSaleParse {

	public NowSaleParse() {
	}

	@SuppressWarnings("unused")
	public List<ProductModel> parseNowSaleProduct(String response,Context mContext) {
		// If the response is not valid JSON this stays null; the exception is only printed, and
		// the null object is passed on to the array lookup.
		JSONObject object=null;
		try {
				object = new JSONObject(response);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		//获取产品数据
		JSONArray jsonArray = JsonParseUtil.getJSONArray(object, "list");
		if (jsonArray == null) {
			return null;
		}
		
		List<ProductModel> productModels;
		try {
			productModels = new ArrayList<ProductModel>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				if (obj == null) {
					continue;
				}

				ProductModel model = new ProductModel();
				JSONObject category = JsonParseUtil.getJsonObject(obj,
						"category");
				// The category id and name come from the nested "category" object, not from the
				// element itself.
				model.setCategory_id(JsonParseUtil.parseLong(category, "id"));
				model.setProduct_category(JsonParseUtil.parseString(category,
						"category"));

				// Every model is stamped with the company id saved at the last login, not with a
				// value from the JSON.
				model.setCompany_id(UserPreferences.getInstance(mContext)
						.GetLastLoginCompanyId());

				// Each field below is set only when its key is present, so an absent key leaves
				// the model's own default in place.
				if(obj.has("descn")){
					model.setProduct_desc(JsonParseUtil.parseString(obj, "descn"));
				}
				if(obj.has("id")){
					model.setProduct_id(JsonParseUtil.parseLong(obj, "id"));
				}
				if(obj.has("name")){
					model.setProduct_name(JsonParseUtil.parseString(obj, "name"));
				}
				if(obj.has("code")){
					model.setCode(JsonParseUtil.parseString(obj, "code"));
				}
				if(obj.has("totalNums")){
					model.setProduct_no(JsonParseUtil.parseDouble(obj, "totalNums"));
				}
				if(obj.has("price")){
					model.setProduct_price(JsonParseUtil.parseDouble(obj, "price"));
				}
				if(obj.has("standard")){
					model.setProduct_standard(JsonParseUtil.parseString(obj, "standard"));
				}
				if(obj.has("unit")){
					model.setProduct_uint(JsonParseUtil.parseString(obj, "unit"));
				}
				if(obj.has("deleted")){
					model.setIs_deleted(JsonParseUtil.parseBoolean(obj, "deleted"));
				}
				if(obj.has("historyPrice")){
					model.setHistoryprice(JsonParseUtil.parseDouble(obj, "historyPrice"));
				}

				// 添加本地产品数据
				productModels.add(model);
			}
		} catch (JSONException e) {
			// One unreadable element throws away every model parsed so far and returns null, not a
			// partial list.
			e.printStackTrace();
			return null;
		}
		return productModels;
	
	}
}
