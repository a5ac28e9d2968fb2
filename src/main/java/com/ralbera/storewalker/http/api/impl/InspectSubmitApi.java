/*
 * Posts store inspection records as form-encoded bodies through HttpIntentService. inspectSubmit
 * sends a live InspectModel. delayInspectSubmit sends a stored DelayInspectModel, takes its image
 * paths and field values as separate arguments, and attaches its id as the "saveId" extra. Each
 * method builds its body with a private builder that writes, in a fixed order, the location id, an
 * optional memo, province, city, address, coordinates, an optional image list and indexed field
 * pairs; the delayed form also adds the stored time.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ralbera.middleware.util.StringUtil;
import com.ralbera.storewalker.db.model.DelayInspectModel;
import com.ralbera.storewalker.db.model.DelayVisitFieldValueModel;
import com.ralbera.storewalker.db.model.InspectFieldEXModel;
import com.ralbera.storewalker.db.model.InspectModel;
import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;
import com.ralbera.storewalker.util.DateFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class InspectSubmitApi extends BaseHttpRestAPI{
	/**
	 * Shared instance, created lazily by getInstance; it keeps the context from the first call
	 * that supplied one.
	 */
	private static InspectSubmitApi mInstance = null;
	private Context mContext;
	
	private InspectSubmitApi(Context context){
		super(context);
		mContext = context;
	}
	
	public static InspectSubmitApi getInstance(Context context){
		// This check is not synchronized. Later calls return the existing instance and ignore
		// their own context, and if no instance exists yet and context is null, null is returned.
		if(mInstance == null)
		{
			if(context != null)
			{
				mInstance = new InspectSubmitApi(context);
			}
		}
		return mInstance;
	}
	
	public void delayInspectSubmit(DelayInspectModel delayInspectModel,
			List<String> imageUrlList,
			List<DelayVisitFieldValueModel> fields,
			int callbackAction){
		// A null model sends nothing.
		if(delayInspectModel != null){
			List<String> pathParameterList = new ArrayList<String>();
			String delayEntity = createDelayEntity(delayInspectModel, imageUrlList, fields);
			if(delayEntity != null){
				Intent intent = new Intent(mContext,HttpIntentService.class);
				// The stored model's id travels with the request as an extra, next to the callback
				// action.
				intent.putExtra("saveId",delayInspectModel.getId());
				intent.putExtra("http_broadcast_original_callback",callbackAction);
				// The path list is empty, so the POST goes to the bare endpoint URL.
				String url = createUrl(pathParameterList);
				intent.putExtra("http_url", url);
				intent.putExtra("http_method", "POST");
				intent.putExtra("http_put_extra", delayEntity);
				intent.putExtra("http_response_type", "http_response_type_json");
				
				mContext.startService(intent);
			}
		}
	}
	
	public void inspectSubmit(InspectModel inspectModel,
			  int callbackAction)
	{
		if(inspectModel != null)
		{
			List<String> pathParameterList = new ArrayList<String>();
			String entity = createEntity(inspectModel);
			if(entity != null)
			{
				Intent intent = new Intent(mContext,HttpIntentService.class);
				intent.putExtra("http_broadcast_original_callback",callbackAction);
				String url = createUrl(pathParameterList);
				intent.putExtra("http_url", url);
				intent.putExtra("http_method", "POST");
				intent.putExtra("http_put_extra", entity);
				intent.putExtra("http_response_type", "http_response_type_json");
				
				mContext.startService(intent);
			}
		}
	}
	
	@Override
	protected String getMethod() {
		return "inspection";
	}
	
	/**
	 * Builds a form-style body: key=value pairs joined by "&", with the text values URL encoded.
	 */
	private String createEntity(InspectModel inspectModel)
	{
		StringBuffer stringBuffer = new StringBuffer();
		//location id
		{
			// locationId is always written first and has no leading "&", so every later pair
			// starts with one.
			stringBuffer.append("locationId");
			stringBuffer.append("=");
			stringBuffer.append(inspectModel.mLocationID);
		}
		
		//Remark
		if(inspectModel.mRemark != null && inspectModel.mRemark.length() > 0)
		{
			// memo is sent only for a non-empty remark; an empty or null remark leaves the key out
			// entirely.
			stringBuffer.append("&");
			stringBuffer.append("memo");
			stringBuffer.append("=");
			stringBuffer.append(Uri.encode(inspectModel.mRemark));
		}
		//province
		{
			stringBuffer.append("&");
			stringBuffer.append("province");
			stringBuffer.append("=");
			stringBuffer.append(Uri.encode(inspectModel.mProvince));	
		}
		
		//city
		{
			stringBuffer.append("&");
			stringBuffer.append("city");
			stringBuffer.append("=");
			stringBuffer.append(Uri.encode(inspectModel.mCity));	
		}
		
		//address
		{
			stringBuffer.append("&");
			stringBuffer.append("address");
			stringBuffer.append("=");
			stringBuffer.append(Uri.encode(inspectModel.mAddress));	
		}
		//lon
		{
			stringBuffer.append("&");
			stringBuffer.append("longitude");
			stringBuffer.append("=");
			// Coordinates are appended as they are, without the URL encoding that the text fields
			// get.
			stringBuffer.append(inspectModel.mLon);	
		}
		//lat
		{
			stringBuffer.append("&");
			stringBuffer.append("latitude");
			stringBuffer.append("=");
			stringBuffer.append(inspectModel.mLat);	
		}
		//localImageUrlList
		if(inspectModel.mUrlList != null
		   && inspectModel.mUrlList.size() >0)
		{
			stringBuffer.append("&");
			stringBuffer.append("file://");
			stringBuffer.append("imgs");
			stringBuffer.append("=");
			stringBuffer.append(StringUtil.transformListToString(inspectModel.mUrlList));	
		}
		
		//inspect field
		if(inspectModel.mInspectFieldList != null
		   && inspectModel.mInspectFieldList.size() >0)
		{
			// The pair index is the list position, so skipped entries leave gaps: valid fields at
			// positions 0 and 2 give fieldAndValues[0] and fieldAndValues[2], with nothing for 1.
			for(int index=0;index<inspectModel.mInspectFieldList.size();index++)
			{
				InspectFieldEXModel inspectFieldEXModel = inspectModel.mInspectFieldList.get(index);
				// An entry is sent only when it has both a field and a value; left carries the
				// field id and right carries the encoded value.
				if(inspectFieldEXModel.mInspectField != null
				   && inspectFieldEXModel.mValue != null)
				{
					stringBuffer.append("&");
					stringBuffer.append("fieldAndValues["+index+"].left");
					stringBuffer.append("=");
					stringBuffer.append(inspectFieldEXModel.mInspectField.getField_id());
					
					stringBuffer.append("&");
					stringBuffer.append("fieldAndValues["+index+"].right");
					stringBuffer.append("=");
					stringBuffer.append(Uri.encode(inspectFieldEXModel.mValue));
				}
			}
		}
		
		return stringBuffer.toString();
	}
	
	private String createDelayEntity(DelayInspectModel inspectModel,
			   										  List<String> imageUrlList,
			   										  List<DelayVisitFieldValueModel> fields)
	{
		StringBuffer stringBuffer = new StringBuffer();
		//location id
		{
			stringBuffer.append("locationId");
			stringBuffer.append("=");
			// Follows the same key order as createEntity but reads the values through the delay
			// model's getters.
			stringBuffer.append(inspectModel.getLocation_id());
		}
		
		//Remark
		if(inspectModel.getContent() != null && inspectModel.getContent().length() > 0)
		{
			stringBuffer.append("&");
			stringBuffer.append("memo");
			stringBuffer.append("=");
			stringBuffer.append(Uri.encode(inspectModel.getContent()));
		}
		//province
		{
			stringBuffer.append("&");
			stringBuffer.append("province");
			stringBuffer.append("=");
			stringBuffer.append(Uri.encode(inspectModel.getProvince()));	
		}
		
		//city
		{
			stringBuffer.append("&");
			stringBuffer.append("city");
			stringBuffer.append("=");
			stringBuffer.append(Uri.encode(inspectModel.getCity()));	
		}
		
		//address
		{
			stringBuffer.append("&");
			stringBuffer.append("address");
			stringBuffer.append("=");
			stringBuffer.append(Uri.encode(inspectModel.getAddress()));	
		}
		//lon
		{
			stringBuffer.append("&");
			stringBuffer.append("longitude");
			stringBuffer.append("=");
			stringBuffer.append(inspectModel.getLongitude());	
		}
		//lat
		{
			stringBuffer.append("&");
			stringBuffer.append("latitude");
			stringBuffer.append("=");
			stringBuffer.append(inspectModel.getLatitude());	
		}
		
		// tmpStoreTime is added only when a time is stored; DateFormatUtil.dateToLong converts it
		// to a long.
		if(inspectModel.getTime() != null)
		{
			stringBuffer.append("&");
			stringBuffer.append("tmpStoreTime");
			stringBuffer.append("=");
			stringBuffer.append(DateFormatUtil.dateToLong(inspectModel.getTime()));	
		}
		
		//localImageUrlList
		if(imageUrlList != null
				   && imageUrlList.size() >0)
		{
			stringBuffer.append("&");
			stringBuffer.append("file://");
			stringBuffer.append("imgs");
			stringBuffer.append("=");
			stringBuffer.append(StringUtil.transformListToString(imageUrlList));	
		}
		
		if(fields != null && fields.size()>0){
			for(int i=0; i<fields.size();i++)
			{
				DelayVisitFieldValueModel model = fields.get(i);
				// A visit field id of 0 counts as no field, so such entries are skipped along with
				// null values, and the list index is still used as the pair index.
				if(model.getVisit_field_id() != 0 && model.getVisit_field_value() != null)
				{
					stringBuffer.append("&");
					stringBuffer.append("fieldAndValues["+i+"].left");
					stringBuffer.append("=");
					stringBuffer.append(model.getVisit_field_id());
					
					stringBuffer.append("&");
					stringBuffer.append("fieldAndValues["+i+"].right");
					stringBuffer.append("=");
					stringBuffer.append(Uri.encode(model.getVisit_field_value()));
				}
			}
		}
		
		return stringBuffer.toString();
	}
}
