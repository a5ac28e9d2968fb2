/*
 * Turns server JSON into ProductModel objects in two shapes: full product records and a lighter
 * per-item summary. parse(JSONObject) takes the "list" array and hands it to parse(JSONArray),
 * which builds one model per element through parseNode and wraps them in a Result. Full records
 * take their company id from the last-login company stored in UserPreferences, so that value must
 * be set before parsing. parseProductList parses a raw string and maps each entry through
 * parseSimpleProduct.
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

public class ProductParse {

	/**
	 * Created on the first getInstance call; later calls return this instance and ignore their
	 * context argument.
	 */
	private static ProductParse mInstance;
	private UserPreferences mUserPreferences = null;
	private Context mContext = null;

	/**
	 * List add Json Result
	 */
	public class Result {
		/**
		 * Holds one entry per input array element, in array order; an entry is null where
		 * parseNode failed for that element.
		 */
		public List<ProductModel> mAddList = null;
	}

	/**
	 * @return instance
	 */
	public static ProductParse getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ProductParse(context);
		}
		return mInstance;
	}

	private ProductParse(Context context) {
		mContext = context;
		mUserPreferences = UserPreferences.getInstance(context);
	}

	/**
	 * Returns null when json is null, when reading "list" throws, or when parse(JSONArray) returns
	 * null.
	 */
	public Result parse(JSONObject json) {
		Result result = null;
		if (json != null) {
			try {
				JSONArray jsonArray = json.getJSONArray("list");
				result = parse(jsonArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	public Result parse(JSONArray json) {
		Result result = null;
		// An empty array yields null rather than an empty Result.
		if (json != null && json.length() != 0) {
			try {
				result = new Result();
				List<ProductModel> addList = new ArrayList<ProductModel>();
				List<String> updateList = new ArrayList<String>();
				for (int i = 0; i < json.length(); i++) {
					// getJSONObject throws if element i is not an object, and the catch then drops
					// the whole Result, so one bad element returns null for the batch.
					JSONObject jsonObject = json.getJSONObject(i);
					// parseNode catches its own exceptions and returns null, so those failures add
					// a null entry instead of aborting the loop.
					ProductModel model = parseNode(jsonObject);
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

	protected ProductModel parseNode(JSONObject json) {
		ProductModel Product = null;
		if (json != null) {
			try {
				Product = new ProductModel();
				// Category id and name come from the nested "category" object; every other field
				// is read from the product object itself.
				JSONObject catrgory = JsonParseUtil.getJsonObject(json,
						"category");
				Product.setCategory_id(JsonParseUtil.parseLong(catrgory, "id"));
				Product.setProduct_category(JsonParseUtil.parseString(catrgory,
						"category"));
				// The company is taken from preferences, not from the JSON.
				Product.setCompany_id(mUserPreferences.GetLastLoginCompanyId());
				Product.setProduct_desc(JsonParseUtil.parseString(json, "descn"));

				Product.setProduct_id(JsonParseUtil.parseLong(json, "id"));
				Product.setProduct_name(JsonParseUtil.parseString(json, "name"));
				Product.setCode(JsonParseUtil.parseString(json, "code"));
				Product.setProduct_no(JsonParseUtil.parseDouble(json,
						"totalNums"));
				Product.setProduct_price(JsonParseUtil.parseDouble(json, "price"));

				Product.setProduct_standard(JsonParseUtil.parseString(json,
						"standard"));
				Product.setProduct_uint(JsonParseUtil
						.parseString(json, "unit"));

				Product.setIs_deleted(JsonParseUtil.parseBoolean(json,
						"deleted"));

			} catch (Exception e) {
				e.printStackTrace();
				Product = null;
			}
		}

		return Product;
	}

	/**
	 * 产品列表数据的解析
	 * 
	 * @param info
	 * @return
	 */
	public List<ProductModel> parseProductList(String info) {
		// Unlike parse(JSONArray), an empty "list" here gives an empty list; null is returned only
		// when the string is not a JSON object or getJSONArray yields no array.
		List<ProductModel> productModels = new ArrayList<ProductModel>();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(info);
		} catch (JSONException e1) {
			e1.printStackTrace();
			return null;
		}
		// 解析元素JSONArray
		JSONArray jsonArray = JsonParseUtil.getJSONArray(jsonObject, "list");
		if (jsonArray == null) {
			return null;
		}

		for (int i = 0; i < jsonArray.length(); i++) {
			// The try sits inside the loop, so a non-object element is logged and skipped while
			// the remaining elements are still parsed.
			try {
				JSONObject tempObject = jsonArray.getJSONObject(i);
				if (tempObject != null) {
					ProductModel product = parseSimpleProduct(tempObject);
					productModels.add(product);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return productModels;
	}

	/**
	 * Reads the summary keys "itemId" and "stand" in place of "id" and "standard", and keeps stock
	 * as a string; company, price and category are not filled here.
	 */
	private ProductModel parseSimpleProduct(JSONObject json) {
		ProductModel productModel = new ProductModel();
		productModel.setProduct_id(JsonParseUtil.parseLong(json, "itemId"));
		productModel.setProduct_name(JsonParseUtil.parseString(json, "name"));
		productModel.setCode(JsonParseUtil.parseString(json, "code"));
		productModel.setProduct_standard(JsonParseUtil.parseString(json,
				"stand"));
		productModel.setStock(JsonParseUtil.parseString(json, "stock"));
		return productModel;
	}
}
