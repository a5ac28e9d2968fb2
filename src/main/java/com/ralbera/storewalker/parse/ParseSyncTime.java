/*
 * Reads sync timing values from a JSON response: "syncTimestamp" as a string, and "timestamp" and
 * "currentTimestamp" as longs.
 */
package com.ralbera.storewalker.parse;

import org.json.JSONObject;

public class ParseSyncTime {
	public static String parse(JSONObject object)
	{
		return JsonParseUtil.parseString(object, "syncTimestamp");
	}
	
	public static long parseTimeStamp(JSONObject object){
		return JsonParseUtil.parseLong(object, "timestamp");
	}
	public static long parseCurrentTimeStamp(JSONObject object){
		return JsonParseUtil.parseLong(object, "currentTimestamp");
	}
}
