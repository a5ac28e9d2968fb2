/*
 * Turns the "lastModifiedDate" values of a JSON response's "list" array into formatted date-time
 * strings through DateFormatUtil. It returns null if the response is not JSON, has no list, or any
 * element fails to read.
 */
package com.ralbera.storewalker.parse;

import com.ralbera.storewalker.util.DateFormatUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseImageDay {
	public List<String> parseImgDayUpload(String response)
	{
		List<String> imgDayUpload = new ArrayList<String>();
		JSONObject object;
		long day=0;
		String strDay;
		try
		{
			object = new JSONObject(response);
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
			return null;
		}
		
		JSONArray jArray = JsonParseUtil.getJSONArray(object, "list");
		
		if(jArray == null)
		{
			return null;
		}
		
		try
		{			
			for (int i = 0; i < jArray.length(); i++)
			{
				JSONObject jObj = jArray.getJSONObject(i);
				
				// Elements without this key are skipped, so the result can be shorter than the
				// list.
				if (jObj.has("lastModifiedDate"))
				{
			   	    day= jObj.getLong("lastModifiedDate");
			   	 	strDay = DateFormatUtil.getDateFromLongTimeWithTime(day);			   	 	
					imgDayUpload.add(strDay);
				}
			   
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		return imgDayUpload;
	}
}
