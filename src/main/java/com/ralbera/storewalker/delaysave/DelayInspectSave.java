/*
 * Stores an inspection offline and deletes it with all its parts. delaySave copies the
 * inspection's images and inserts a DelayInspectModel row with location, remark, address and the
 * current time. Only if that insert returns a nonzero id does it write one field-value row per
 * filled field and one image row per copied path. All those child rows are keyed by that id and
 * the type "inspect". delayDelete removes the image files, then image rows, field rows and finally
 * the inspection row. AllSaveUploadApi.uploadInspect reads the same "inspect" rows back when
 * sending.
 */
package com.ralbera.storewalker.delaysave;

import android.app.Application;
import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.ralbera.storewalker.db.api.IDelayFieldDBApi;
import com.ralbera.storewalker.db.api.IDelayInspectDBApi;
import com.ralbera.storewalker.db.api.IImageDBApi;
import com.ralbera.storewalker.db.model.DelayInspectModel;
import com.ralbera.storewalker.db.model.DelayVisitFieldValueModel;
import com.ralbera.storewalker.db.model.ImageModel;
import com.ralbera.storewalker.db.model.InspectFieldEXModel;
import com.ralbera.storewalker.db.model.InspectModel;
import com.ralbera.storewalker.util.DateFormatUtil;

import java.util.List;

import roboguice.RoboGuice;

/** 
 * 巡检离线保存（有保存、删除）接口封装
 */
public class DelayInspectSave {

	@Inject
	IImageDBApi mImageDBApi;
	@Inject
	IDelayFieldDBApi mDelayFieldDBApi;
	@Inject
	IDelayInspectDBApi mDelayInspectDBApi;
	
	private long userid;
	
	public DelayInspectSave(Context context,long userid){
    	// Injection and the user id happen only for a non-null context; with null, the DB fields
    	// stay null and userid stays 0.
    	if(context!=null){
    		Injector injector = RoboGuice.getBaseApplicationInjector((Application) context.getApplicationContext());
			injector.injectMembers(this);
			
			this.userid = userid;
    	}
    }
	
	public void delaySave(InspectModel mInspectModel,String websiteName ){
		//1，保存图片
		List<String> newSaveUrls = DelayPublic.saveImage(mInspectModel.mUrlList);
		//2，保存到巡检DelayInspectModel
		long inspectId = resaveData(mInspectModel,newSaveUrls,websiteName);
		
		// Zero from add leaves no row id to link children to, so neither fields nor images are
		// saved for this inspection.
		if(inspectId!=0){
			//3，保存到DelayVisitFieldValueModel
	     	resaveFields(mInspectModel,inspectId,"inspect");
			//4，保存到imageModel
			if(newSaveUrls!=null){
				reSaveImage(newSaveUrls,inspectId,"inspect");
			}
		}
	}
	
	private long resaveData(InspectModel mInspectModel,List<String> newSaveUrls,String websiteName){
		DelayInspectModel delayInspectModel = new DelayInspectModel();
		delayInspectModel.setLocation_id(mInspectModel.mLocationID);
		delayInspectModel.setContent(mInspectModel.mRemark);
		delayInspectModel.setUser_id(userid);
		delayInspectModel.setWhattype("inspect");
		// isimage follows only whether saveImage returned a list, so an empty non-null list still
		// sets it true.
		if(newSaveUrls==null)
			delayInspectModel.setIsimage(false);
		else
			delayInspectModel.setIsimage(true);
		delayInspectModel.setWebsite_name(websiteName);
		delayInspectModel.setTime(DateFormatUtil.getCurrentDateTime());
		
		delayInspectModel.setProvince(mInspectModel.mProvince);
		delayInspectModel.setCity(mInspectModel.mCity);
		delayInspectModel.setAddress(mInspectModel.mAddress);
		delayInspectModel.setLongitude(mInspectModel.mLon);
		delayInspectModel.setLatitude(mInspectModel.mLat);
		
		return 	mDelayInspectDBApi.add(delayInspectModel);
	}
	
	private void resaveFields(InspectModel mInspectModel,long inspectId,String typename){
		// Fields missing either their definition or their value are skipped, so an unanswered
		// field leaves no row; e.g. three fields with one null value give two rows.
		if(mInspectModel.mInspectFieldList!= null && mInspectModel.mInspectFieldList.size()>0){
			for(int i=0 ; i< mInspectModel.mInspectFieldList.size() ; i++){
				InspectFieldEXModel inspectFieldEXModel = mInspectModel.mInspectFieldList.get(i);
				if(inspectFieldEXModel.mInspectField!=null && inspectFieldEXModel.mValue!=null){
					DelayVisitFieldValueModel delayInspectFieldValueModel = new DelayVisitFieldValueModel();
					// The inspection id goes into the visit_id column, and the typename keeps
					// these rows apart from those stored with "visit" by the same model.
					delayInspectFieldValueModel.setVisit_id(inspectId);
					delayInspectFieldValueModel.setTypename(typename);
					delayInspectFieldValueModel.setVisit_field_id(inspectFieldEXModel.mInspectField.getField_id());
					delayInspectFieldValueModel.setVisit_field_value(inspectFieldEXModel.mValue);
					mDelayFieldDBApi.add(delayInspectFieldValueModel);
				}
			}
		}
	}
	
	
	private void reSaveImage(List<String> urlList,long typeid,String typename){
		// A null or empty list writes nothing; each path otherwise becomes one image row under
		// typeid and typename.
		if(urlList==null || urlList.size()==0){
			return;
		}
			for (int i = 0; i < urlList.size(); i++) {
				final String path = urlList.get(i);
				// 保存到imageModel
				ImageModel imageModel = new ImageModel();
				imageModel.setImage_url(path);
				imageModel.setType_id(typeid);
				imageModel.setType(typename);
				imageModel.setUser_id(userid);
				mImageDBApi.add(imageModel);
				

			}
	}
	
	/**
	 * 删除当前任务所有信息
	 * @param saveId
	 */
	public void delayDelete(long saveId){
		//1，获取图片地址列表并删除保存在sdcard中的图片
		List<String> imgUrls = getImgs(saveId);
		// Files are removed before the image rows because their paths come from those rows; the
		// field rows and the inspection row follow, children before the parent.
		if(imgUrls!=null && imgUrls.size()>0){
			DelayPublic.deleteImages(imgUrls);
		}
		//2，删除所有该保存所对应的image数据库表
		deleteImageDB(saveId);
		//3, 删除该保存对应的 巡检内容字段的 数据库表
		deleteFieldsDB(saveId);
		//4, 删除该保存对应的  巡检 数据库表
		deleteVisitDB(saveId);
	}
	
	
	//4,删除该保存对应的  巡检 数据库表
	private void deleteVisitDB(long saveId){
		// Removes the inspection row itself, the last step, after its images and field values are
		// gone.
		mDelayInspectDBApi.deleteInspect(userid, saveId);
	}
	
	//2，删除该保存所对应的image数据库表
	private void deleteImageDB(long saveId){
		mImageDBApi.deleteImages(saveId, "inspect");
	}
	
	//3, 删除该保存对应的 巡检内容字段的 数据库表
	private void deleteFieldsDB(long saveId){
		mDelayFieldDBApi.deleteFields(saveId,"inspect");
	}
	
	/**
	 * 获取这一个巡检下的的图片url list <String>
	 * @param saveId
	 */
	private List<String> getImgs(long saveId){
    	return mImageDBApi.getImageUrls(saveId, "inspect");
    }
	
}
