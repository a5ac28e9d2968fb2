/*
 * Maps each element of a JSON response's "list" array to an ImgUploadModel, storing "k" as the
 * time and "v" as the temp value. It returns null if the response is not JSON, has no list, or any
 * element lacks either key, because org.json's getString throws in that case.
 */
package com.ralbera.storewalker.parse;

import com.ralbera.storewalker.ImgUploadModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseImageList {
	public List<ImgUploadModel> parseImgUpload(String response)
	{
		List<ImgUploadModel> ImgImgUploadModels = new ArrayList<ImgUploadModel>();
		JSONObject object;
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
				ImgUploadModel imgUpload = new ImgUploadModel();
	
			   	imgUpload.setTime(jObj.getString("k"));
			   	imgUpload.setTemp(jObj.getString("v"));
				
				ImgImgUploadModels.add(imgUpload);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		return ImgImgUploadModels;
	}
}
