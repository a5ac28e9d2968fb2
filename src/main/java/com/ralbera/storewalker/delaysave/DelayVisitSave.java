/*
 * Keeps a store visit locally as a DelayVisitModel header together with its inspection field
 * values and image rows, all tagged "visit", and removes them again by the header id. delaySave
 * writes the header first and uses the returned id as the visit_id and type_id of the child rows.
 * A returned id of 0 stops before any child row is written. Lookups and header deletion use the
 * userid passed to the constructor.
 */
package com.ralbera.storewalker.delaysave;

import android.app.Application;
import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.ralbera.middleware.util.StringUtil;
import com.ralbera.storewalker.db.api.IDelayFieldDBApi;
import com.ralbera.storewalker.db.api.IDelayVisitDBApi;
import com.ralbera.storewalker.db.api.IImageDBApi;
import com.ralbera.storewalker.db.model.DelayVisitFieldValueModel;
import com.ralbera.storewalker.db.model.DelayVisitModel;
import com.ralbera.storewalker.db.model.ImageModel;
import com.ralbera.storewalker.db.model.InspectFieldEXModel;
import com.ralbera.storewalker.db.model.VisitPlanEXModel;
import com.ralbera.storewalker.util.DateFormatUtil;

import java.util.List;

import roboguice.RoboGuice;

public class DelayVisitSave {

	@Inject 
	IImageDBApi mImageDBApi;
	@Inject 
	IDelayVisitDBApi mDelayVisitDBApi;
	@Inject 
	IDelayFieldDBApi mDelayFieldDBApi;
	private long userid;
	
	/**
	 * With a null context nothing is injected and userid stays 0, leaving the DB API fields null.
	 */
	public DelayVisitSave(Context context,long userid) {
		if(context != null)
		{
			Injector injector = RoboGuice.getBaseApplicationInjector((Application) context.getApplicationContext());  		
			injector.injectMembers(this);
			this.userid = userid;
		}
	}
	
	public void delaySave(VisitPlanEXModel visitPlanEXModel) {
		// Image URLs come from the visit plan's img_url string via StringUtil and
		// DelayPublic.saveImage. A null result skips the image rows.
		List<String> urls = DelayPublic.saveImage(StringUtil.transformStringToList(visitPlanEXModel.mVisitPlanModel.getImg_url()));
		long typeid = resaveData(visitPlanEXModel,urls);
		 
		if(typeid != 0)
		{
			resaveFields(visitPlanEXModel,typeid,"visit");		
			if(urls != null)
			{
				reSaveImage(urls,typeid,"visit");		
			}			
		}
	}

	/**
	 * Builds the header from the visit plan. Content is the plan remark, website_name is the
	 * location name, and time is the current date-time.
	 */
	private long resaveData(VisitPlanEXModel visitPlanEX, List<String> urls) {
		DelayVisitModel model = new DelayVisitModel();
		model.setLocation_id(visitPlanEX.mVisitPlanModel.getLocation_id());
		model.setVisitplan_id(visitPlanEX.mVisitPlanModel.getVisitplan_id());
		model.setContent(visitPlanEX.mVisitPlanModel.getRemark());
		model.setUser_id(userid);
		model.setWhattype("visit");		
		
		// isimage is set from whether urls is null, not from its size.
		if(urls == null)
		{
			model.setIsimage(false);
		}
		else
		{
			model.setIsimage(true);
		}
		
		model.setWebsite_name(visitPlanEX.mVisitPlanModel.getLocation_name());		
		model.setTime(DateFormatUtil.getCurrentDateTime());
				
		return mDelayVisitDBApi.add(model);
	}
	
	/**
	 * Stores one DelayVisitFieldValueModel per inspection field and skips entries with no field or
	 * no value. For example, 3 fields where one has a null mValue give 2 rows.
	 */
	private void resaveFields(VisitPlanEXModel visitPlanEXModel,long typeid,String typename) {
		if(visitPlanEXModel.mInspectFieldEXList == null || visitPlanEXModel.mInspectFieldEXList.size() <= 0 )
		{
			return;
		}

		for(int i = 0;i<visitPlanEXModel.mInspectFieldEXList.size();i++)
		{
			
			InspectFieldEXModel tmp = visitPlanEXModel.mInspectFieldEXList.get(i);
			if(tmp.mInspectField == null || tmp.mValue == null)
			{
				continue;
			}
			
			DelayVisitFieldValueModel ivfm = new DelayVisitFieldValueModel();
			ivfm.setVisit_id(typeid);
			ivfm.setTypename(typename);
			ivfm.setVisit_field_id(tmp.mInspectField.getField_id());
			ivfm.setVisit_field_value(tmp.mValue);
			mDelayFieldDBApi.add(ivfm);
		}		
	}
	
	/**
	 * Writes one ImageModel row per URL under the tag and this userid. A null or empty list writes
	 * nothing.
	 */
	private void reSaveImage(List<String> urls,long typeid,String typename) {
		if(urls == null || urls.size() == 0)
		{
			return;
		}
		
		for(int i = 0;i < urls.size();i++)
		{
			String url = urls.get(i);
			ImageModel imageUploadModel = new ImageModel();
			imageUploadModel.setImage_url(url);
			imageUploadModel.setType_id(typeid);
			imageUploadModel.setType(typename);
			imageUploadModel.setUser_id(userid);
			mImageDBApi.add(imageUploadModel);
		}
	}	

	public void delayDelete(long saveid) {
		// URLs must be read before deleteImageDB removes their rows, or the files could not be
		// found for DelayPublic.deleteImages. Images and fields go before the header.
		List<String> urls = getImgs(saveid);
		if(urls != null && urls.size() > 0)
		{					
			DelayPublic.deleteImages(urls);
		}
		
		deleteImageDB(saveid);	
		deleteFieldsDB(saveid);
		deleteVisitDB(saveid);	
	}

	private void deleteVisitDB(long saveid) {
		mDelayVisitDBApi.deleteVisit(userid, saveid);
	}

	private void deleteImageDB(long saveid) {
		mImageDBApi.deleteImages(saveid,"visit");
	}

	private void deleteFieldsDB(long saveid) {
		mDelayFieldDBApi.deleteFields(saveid, "visit");
	}

	private List<String> getImgs(long saveid) {
		return mImageDBApi.getImageUrls(saveid, "visit");
	}

	/**
	 * Both lookups key a stored visit on plan id, location id and this userid.
	 */
	public boolean getIsHaveThisVisit(long planId,long locationId) {
		return mDelayVisitDBApi.isHaveThisVisit(planId, locationId, userid);
	}

	public long getThisVisitId(long planId,long locationId) {
        return mDelayVisitDBApi.getThisVisitId(planId, locationId, userid);
	}

}
