/*
 * Reads the "user_id" or "channel_id" string from the "response_params" object of a JSON response
 * string. Both methods return null when the response is not valid JSON or lacks that object.
 */
package com.ralbera.storewalker.parse;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseBaiDuChannelUser {
	public static String parseUserID(String response)
	{
		try
		{
			JSONObject jmessage = new JSONObject(response);
			JSONObject jobject = JsonParseUtil.getJsonObject(jmessage, "response_params");
			if(jobject != null)
			{
				return JsonParseUtil.parseString(jobject, "user_id");
			}		
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	public static String parseChannelID(String response)
	{
		try
		{
			JSONObject jmessage = new JSONObject(response);
			JSONObject jobject = JsonParseUtil.getJsonObject(jmessage, "response_params");
			if(jobject != null)
			{
				return JsonParseUtil.parseString(jobject, "channel_id");
			}		
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
