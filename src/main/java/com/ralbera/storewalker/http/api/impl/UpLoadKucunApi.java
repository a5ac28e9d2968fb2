/*
 * Posts stock counts for the products at one location. uploadKucun builds the body with
 * createEntity and starts HttpIntentService directly through this class's own context field.
 * parseState reads the server's JSON reply into a status code.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;

import com.ralbera.storewalker.db.model.ProductModel;
import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;
import com.ralbera.storewalker.parse.ParseState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpLoadKucunApi extends BaseHttpRestAPI {

	/**
	 * This class keeps its own copy of the context passed in, and the intent and startService both
	 * use it.
	 */
	private Context mContext;

	private UpLoadKucunApi(Context context) {
		super(context);
		mContext = context;
	}

	public static UpLoadKucunApi getInstance(Context context) {
		return new UpLoadKucunApi(context);
	}

	/**
	 * A null list sends no request, and neither does an empty one, because createEntity returns
	 * null for it; location_id is the only parameter given to createUrl.
	 */
	public void uploadKucun(long location_id, List<ProductModel> products, int kup_loadkucun) {
		if (products == null)
			return;
		List<String> param = new ArrayList<String>();
		param.add(String.valueOf(location_id));
		String entity = createEntity(products);
		if (entity != null) {
			Intent intent = new Intent(mContext, HttpIntentService.class);
			intent.putExtra("http_broadcast_original_callback", kup_loadkucun);
			String url = createUrl(param);
			intent.putExtra("http_url", url);
			intent.putExtra("http_method", "POST");
			intent.putExtra("http_put_extra", entity);
			intent.putExtra("http_response_type", "http_response_type_json");
			mContext.startService(intent);
		}
	}

	@Override
	protected String getMethod() {
		return "locationItemStock";
	}
	
	/**
	 * Returns -1 when jsonstr is null or is not valid JSON, and otherwise whatever
	 * ParseState.parseState reads from the object.
	 */
	public int parseState(String jsonstr) {
		if(jsonstr != null){
			try {
				JSONObject json = new JSONObject(jsonstr);
				return ParseState.parseState(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	private String createEntity(List<ProductModel> products) {
		if (products != null && products.size() > 0) {
			StringBuffer stringbuffer = new StringBuffer();
			for (int i = 0; i < products.size(); i++) {
				ProductModel product = products.get(i);
				// products without stock are not sent
				if (product.getProduct_no() <= 0)
					continue;
				// Each kept product adds an ids and a stocks pair; for example (id 7, 3 units) and
				// (id 9, 5 units) give "ids=7&stocks=3&ids=9&stocks=5".
				if (i > 0)
					stringbuffer.append("&");
				stringbuffer.append("ids").append("=").append(product.getProduct_id());
				stringbuffer.append("&").append("stocks").append("=").append(product.getProduct_no());
			}
			return stringbuffer.toString();
		}
		return null;
	}


}
