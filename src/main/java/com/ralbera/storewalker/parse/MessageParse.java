/*
 * Turns message JSON into MessageModel objects for the logged-in user. parse(JSONObject) and
 * parse(JSONArray) follow the same list flow as the other parsers: they return null for missing or
 * empty input and hold a null entry for any node that fails. The two parseNode overloads do the
 * same field mapping, one from a JSONObject and one from raw JSON text, so a change to the mapping
 * must be made in both. Each message takes its sender's name from the nested "createdBy" object
 * and its attachments joined into one string by StringUtil.
 */
package com.ralbera.storewalker.parse;

import android.content.Context;

import com.ralbera.middleware.util.StringUtil;
import com.ralbera.storewalker.db.model.MessageModel;
import com.ralbera.storewalker.util.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息解析类
 * 
 */
public class MessageParse {

	// 静态实例
	private static MessageParse mInstance = null;
	// 用户偏好设置
	private UserPreferences mUserPreferences = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	private MessageParse(Context context) {
		mUserPreferences = UserPreferences.getInstance(context);
	}

	/**
	 * 获取本类实例
	 * 
	 * @param context
	 *            上下文
	 * @return 本类实例
	 */
	public static MessageParse getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new MessageParse(context);
		}
		return mInstance;
	}

	/**
	 * 解析
	 * 
	 * @param object
	 * @return
	 */
	public List<MessageModel> parse(JSONObject object) {
		List<MessageModel> itemModels = null;
		if (object == null) {
			return itemModels;
		}
		try {
			// A missing "list" key is caught and returns null.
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
	public List<MessageModel> parse(JSONArray array) {
		List<MessageModel> itemModels = null;
		// A null or empty array gives null, not an empty list.
		if (array == null || (array != null && array.length() == 0)) {
			return itemModels;
		}
		try {
			itemModels = new ArrayList<MessageModel>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject node = array.getJSONObject(i);
				MessageModel item = parseNode(node);
				itemModels.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			itemModels = null;
		}
		return itemModels;
	}

	/**
	 * 解析单条消息
	 * 
	 * @param node
	 * @return
	 */
	public MessageModel parseNode(JSONObject node) {
		if (node == null) {
			return null;
		}
		MessageModel item = null;
		try {
			item = new MessageModel();
			item.setContent(JsonParseUtil.parseString(node,"content"));
			item.setDate(JsonParseUtil.parseLong(node,"createdDate"));
			// A missing "viewed" flag reads as false, so the message counts as unread.
			item.setIsread(JsonParseUtil.parseBoolean(node,"viewed"));
			item.setMessage_id(JsonParseUtil.parseLong(node,"id"));
			item.setTitle(JsonParseUtil.parseString(node,"title"));
			item.setType(JsonParseUtil.parseString(node,"msgType"));
			
			// Without a "createdBy" object the sender name is left unset.
			JSONObject jSend = JsonParseUtil.getJsonObject(node,"createdBy");
			if( jSend != null ){
				item.setSend_name(JsonParseUtil.parseString(jSend,"trueName"));
			}
			
			JSONArray jPhotos = JsonParseUtil.getJSONArray(node,"accessories");
			List<String> fileUrlList = null;
			// The null check in the loop condition covers a missing "accessories" key, which gives
			// zero passes.
			for (int i=0;jPhotos != null && i<jPhotos.length();i++) {
				String fileUrl = jPhotos.getString(i);
				// The list is made lazily, so an empty or missing array leaves the URL unset
				// instead of storing an empty join.
				if( fileUrlList == null ){
					fileUrlList = new ArrayList<String>();
				}
				if( fileUrl != null ){
					fileUrlList.add(fileUrl);
				}
			}
			if( fileUrlList != null ){
				item.setUrl(StringUtil.transformListToString(fileUrlList));
			}
			
			// The owner is the last logged-in user from preferences, not a value from the JSON.
			item.setUser_id(mUserPreferences.GetLastLoginUserId());

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return item;
	}
	
	
	public MessageModel parseNode(String node) {
		// Null or empty text gives null without parsing.
		if (node == null || ( node != null && node.length() <= 0)) {
			return null;
		}
		MessageModel item = null;
		try {
			// Malformed text throws here, and the catch returns null.
			JSONObject jObj = new JSONObject(node);
			item = new MessageModel();
			item.setContent(JsonParseUtil.parseString(jObj,"content"));
			item.setDate(JsonParseUtil.parseLong(jObj,"createdDate"));
			item.setIsread(JsonParseUtil.parseBoolean(jObj,"viewed"));
			item.setMessage_id(JsonParseUtil.parseLong(jObj,"id"));
			item.setTitle(JsonParseUtil.parseString(jObj,"title"));
			item.setType(JsonParseUtil.parseString(jObj,"msgType"));
			
			JSONObject jSend = JsonParseUtil.getJsonObject(jObj,"createdBy");
			if( jSend != null ){
				item.setSend_name(JsonParseUtil.parseString(jSend,"trueName"));
			}
			
			JSONArray jPhotos = JsonParseUtil.getJSONArray(jObj,"accessories");
			List<String> fileUrlList = null;
			for (int i=0;jPhotos != null && i<jPhotos.length();i++) {
				String fileUrl = jPhotos.getString(i);
				if( fileUrlList == null ){
					fileUrlList = new ArrayList<String>();
				}
				if( fileUrl != null ){
					fileUrlList.add(fileUrl);
				}
			}
			if( fileUrlList != null ){
				item.setUrl(StringUtil.transformListToString(fileUrlList));
			}
			// The return sits inside the try, so any failure above, including a bad accessory
			// entry, gives null.
			item.setUser_id(mUserPreferences.GetLastLoginUserId());
			return item;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
