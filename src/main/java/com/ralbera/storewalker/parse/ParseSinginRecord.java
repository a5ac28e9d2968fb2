/*
 * Parses a JSON response string of sign-in records into a SinginResult. The result holds all
 * non-deleted records, plus three lists split by the "checkInType" value. Each element of "list"
 * is parsed in its own try block, so a bad record is dropped while the rest are kept. The result
 * is null only when the response is not JSON or has no list.
 */
package com.ralbera.storewalker.parse;

import com.ralbera.storewalker.SinginRecordModel;
import com.ralbera.storewalker.SinginResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseSinginRecord {
	public SinginResult parseSinginRecords(String respose)
	{
		SinginResult singinResult = new SinginResult();
		// singinRecordModels and allSinginRecords receive the same records in the same order.
		List<SinginRecordModel> singinRecordModels= new ArrayList<SinginRecordModel>();
		List<SinginRecordModel> allSinginRecords= new ArrayList<SinginRecordModel>();
		List<SinginRecordModel> checkinSinginRecords= new ArrayList<SinginRecordModel>();
		List<SinginRecordModel> checkoutSinginRecords= new ArrayList<SinginRecordModel>();
		List<SinginRecordModel> qiandaoSinginRecords= new ArrayList<SinginRecordModel>();
		JSONObject object;
		try
		{
			object = new JSONObject(respose);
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
		
		for (int i = 0; i < jArray.length(); i++)
		{
			// a malformed record is skipped, the rest are still parsed
			try
			{
				JSONObject jObj = jArray.getJSONObject(i);
				if(jObj == null)
				{
					continue;
				}
				SinginRecordModel singinRecordModel = new SinginRecordModel();
				
				// "accessories" is required; an element without it throws and is skipped.
				JSONArray jsona = jObj.getJSONArray("accessories");
				
				List<String> listss = new ArrayList<String>();
				for (int j = 0; j < jsona.length(); j++) 
				{
					listss.add(jsona.getString(j));
				}
				singinRecordModel.setImgPaths(listss);
				
				// The presence of "address" decides whether city, coordinates and province are
				// read; once it is present, a missing one of those throws and the whole record is
				// skipped.
				if(jObj.has("address"))
				{
					singinRecordModel.setLocation(jObj.getString("address"));
					singinRecordModel.setCity(jObj.getString("city"));
					singinRecordModel.setLatitude(jObj.getDouble("latitude"));
					singinRecordModel.setLongitude(jObj.getDouble("longitude"));
					singinRecordModel.setProvince(jObj.getString("province"));
				}
				if(jObj.has("content"))
				{
					singinRecordModel.setRemark(jObj.getString("content"));
				}
				// These four keys are required on every record; any one missing drops the record.
				singinRecordModel.setType(jObj.getString("checkInType"));
				singinRecordModel.setDeleted(jObj.getBoolean("deleted"));
				singinRecordModel.setId(jObj.getString("id"));
				singinRecordModel.setLastModifiedDate(jObj.getLong("lastModifiedDate"));
				
				// Deleted records are fully parsed but left out of every list.
				if(!singinRecordModel.isDeleted()){
					singinRecordModels.add(singinRecordModel);
					allSinginRecords.add(singinRecordModel);
					// A type matching none of the three literal values goes into both full lists
					// but into no split list.
					if(singinRecordModel.getType().equals("上班"))
					{   
						checkinSinginRecords.add(singinRecordModel);
					}
					else if(singinRecordModel.getType().equals("下班"))
					{
						checkoutSinginRecords.add(singinRecordModel);
					}
					else if(singinRecordModel.getType().equals("签到"))
					{
						qiandaoSinginRecords.add(singinRecordModel);
					}
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		singinResult.singinRecordModels = singinRecordModels;
		singinResult.allSinginRecords = allSinginRecords;
		singinResult.checkinSinginRecords = checkinSinginRecords;
		singinResult.checkoutSinginRecords = checkoutSinginRecords;
		singinResult.qiandaoSinginRecords = qiandaoSinginRecords;
		return singinResult;
	}
}
