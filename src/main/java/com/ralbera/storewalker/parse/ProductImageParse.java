/*
 * Collects the image URL strings of a JSON response's "list" array and skips empty ones. A
 * response without "list" gives an empty list, while invalid JSON gives null.
 */
package com.ralbera.storewalker.parse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductImageParse {
	
	public static List<String> parseProductImageUrls(String respose){
		List<String> mImageUrls = new ArrayList<String>();
		JSONObject json;
		try 
		{
			json = new JSONObject(respose);
			if(json.has("list"))
			{
				JSONArray images = json.getJSONArray("list");
				for(int i=0;i<images.length();i++)
				{
					String url = images.getString(i);
					if(url != null && url.length()>0)
					{
						mImageUrls.add(url);
					}
				}
			}				
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
			return null;
		}
		
		return mImageUrls;
	}
	
}
