/*
 * Gives tolerant single-field reads from org.json objects. Each getter returns a fixed default
 * when the object or key is missing or the value has the wrong type, and it logs the JSONException
 * instead of throwing. The defaults are -1 for int, long and double, false for boolean, and null
 * for strings, arrays and objects. The child variants read a field from one nested object. The
 * parse classes rely on these defaults, so a real value of -1 cannot be told apart from an absent
 * one.
 */
package com.ralbera.storewalker.parse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSOn解析类
 * 
 */
public class JsonParseUtil {

	/**
	 * 解析Long类型数据
	 * 
	 * @param object
	 * @param fieldName
	 * @return
	 */
	public static long parseLong(JSONObject object, String fieldName) {
		// Example: {"id":"12"} gives 12, because org.json converts numeric strings; {"id":"x"}
		// logs the error and gives -1.
		long value = -1;
		if (object == null || fieldName == null || fieldName.length() <= 0) {
			return value;
		}
		try {
			if (object.has(fieldName)) {
				value = object.getLong(fieldName);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * 解析Boolean类型数据
	 * 
	 * @param object
	 * @param fieldName
	 * @return
	 */
	public static boolean parseBoolean(JSONObject object, String fieldName) {
		// A missing key or a non-boolean value gives false, the same as a real false.
		boolean value = false;
		if (object == null || fieldName == null || fieldName.length() <= 0) {
			return value;
		}
		try {
			if (object.has(fieldName)) {
				value = object.getBoolean(fieldName);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 解析Integer类型数据
	 * 
	 * @param object
	 * @param fieldName
	 * @return
	 */
	public static int parseInteger(JSONObject object, String fieldName) {
		int value = -1;
		if (object == null || fieldName == null || fieldName.length() <= 0) {
			return value;
		}
		try {
			if (object.has(fieldName)) {
				// org.json truncates a fractional number here, so 2.9 gives 2.
				value = object.getInt(fieldName);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 解析string类型数据
	 * 
	 * @param object
	 * @param fieldName
	 * @return
	 */
	public static String parseString(JSONObject object, String fieldName) {
		// org.json converts numbers and booleans to text here, so {"a":5} gives "5".
		String value = null;
		if (object == null || fieldName == null || fieldName.length() <= 0) {
			return value;
		}
		try {
			if (object.has(fieldName)) {
				value = object.getString(fieldName);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 解析child JSONObject integer类型数据
	 * 
	 * @param object
	 *            元JSONObject
	 * @param parFieldname
	 *            类别名
	 * @param fieldName
	 *            字段名
	 * @return 解析出的integer类型数据
	 */
	public static int parseChildInteger(JSONObject object, String parFieldname,
			String fieldName) {
		// Example: {"shop":{"id":3}} with "shop" and "id" gives 3; if "shop" holds a non-object,
		// getJSONObject throws and -1 is returned.
		int value = -1;
		if (object == null || fieldName == null || fieldName.length() <= 0
				|| parFieldname == null || parFieldname.length() <= 0) {
			return value;
		}
		try {
			if (object.has(parFieldname)) {
				JSONObject parObject = object.getJSONObject(parFieldname);
				if (parObject != null && parObject.has(fieldName)) {
					value = parObject.getInt(fieldName);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 解析child JSONObject long类型数据
	 * 
	 * @param object
	 *            元JSONObject
	 * @param parFieldname
	 *            类别名
	 * @param fieldName
	 *            字段名
	 * @return 解析出的long类型数据
	 */
	public static long parseChildLong(JSONObject object, String parFieldname,
			String fieldName) {
		long value = -1;
		if (object == null || fieldName == null || fieldName.length() <= 0
				|| parFieldname == null || parFieldname.length() <= 0) {
			return value;
		}
		try {
			if (object.has(parFieldname)) {
				JSONObject parObject = object.getJSONObject(parFieldname);
				if (parObject != null && parObject.has(fieldName)) {
					value = parObject.getLong(fieldName);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 解析child JSONObject string类型数据
	 * 
	 * @param object
	 *            元JSONObject
	 * @param parFieldname
	 *            类别名
	 * @param fieldName
	 *            字段名
	 * @return 解析出的string类型数据
	 */
	public static String parseChildString(JSONObject object,
			String parFieldname, String fieldName) {
		String value = null;
		if (object == null || fieldName == null || fieldName.length() <= 0
				|| parFieldname == null || parFieldname.length() <= 0) {
			return value;
		}
		try {
			if (object.has(parFieldname)) {
				JSONObject parObject = object.getJSONObject(parFieldname);
				if (parObject != null && parObject.has(fieldName)) {
					value = parObject.getString(fieldName);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 取得JSONArray
	 * 
	 * @param object
	 *            JSONObject对象
	 * @param fieldName
	 *            字段名称
	 * @return JSONArray对象
	 */
	public static JSONArray getJSONArray(JSONObject object, String fieldName) {
		JSONArray jArray = null;
		// Unlike the value getters, this method does not null-check object, so the caller must
		// pass a non-null object.
		if (fieldName == null || fieldName.length() == 0) {
			return jArray;
		}
		try {
			// A key holding a non-array value logs the mismatch and gives null.
			if (object.has(fieldName)) {
				jArray = object.getJSONArray(fieldName);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jArray;
	}
	
	/**
	 * 取得JSONObject
	 * 
	 * @param object
	 *            JSONObject对象
	 * @param fieldName
	 *            字段名称
	 * @return JSONObject对象
	 */
	public static JSONObject getJsonObject(JSONObject object, String fieldName) {
		JSONObject jObj = null;
		if (fieldName == null || fieldName.length() == 0) {
			return jObj;
		}
		try {
			if (object.has(fieldName)) {
				jObj = object.getJSONObject(fieldName);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jObj;
	}
	
	/**
	 * 解析Double类型数据
	 * 
	 * @param object
	 * @param fieldName
	 * @return
	 */
	public static double parseDouble(JSONObject object, String fieldName) {
		// Missing or non-numeric values give -1.0.
		double value = -1;
		if (object == null || fieldName == null || fieldName.length() <= 0) {
			return value;
		}
		try {
			if (object.has(fieldName)) {
				value = object.getDouble(fieldName);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}
}
