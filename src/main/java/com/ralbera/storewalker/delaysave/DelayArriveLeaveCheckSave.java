/*
 * Stores an arrive or leave confirmation for a visit while offline, and removes it again.
 * delaySave first copies the cropped images through DelayPublic.saveImage, then inserts the check
 * row stamped with the current time and user id. Only when that insert returns a nonzero id does
 * it record each copied path against the row under type "arriveOrLeave". delayDelete undoes this
 * in order: image files, image rows, then the check row. The two lookups ask the DB API whether a
 * check exists for a plan, location and direction for this user, and for its id.
 */
package com.ralbera.storewalker.delaysave;

import android.app.Application;
import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.ralbera.storewalker.db.api.IDelayArriveLeaveDBApi;
import com.ralbera.storewalker.db.api.IImageDBApi;
import com.ralbera.storewalker.db.model.DelayArriveOrLeaveCheckModel;
import com.ralbera.storewalker.db.model.ImageModel;
import com.ralbera.storewalker.util.DateFormatUtil;

import java.util.List;

import roboguice.RoboGuice;

/** 
 * 拜访确认离线保存（有保存、删除）接口封装
 */
public class DelayArriveLeaveCheckSave {
	@Inject
	IImageDBApi mImageDBApi;
	@Inject
	IDelayArriveLeaveDBApi mDelayArriveLeaveDBApi;
	
	private long userid;
	
	public DelayArriveLeaveCheckSave(Context context,long userid){
    	// Injection and the user id are set only for a non-null context; with null, the DB fields
    	// stay null and userid keeps its default 0.
    	if(context!=null){
    		Injector injector = RoboGuice.getBaseApplicationInjector((Application) context.getApplicationContext());
			injector.injectMembers(this);
			
			this.userid = userid;
    	}
    }
	
	public void delaySave(String websiteName,long visitplanId,long locationId,String arriveOrleave,String mProvince,String mCity,String mAddress,double mLon,double mLat,List<String> mCropImagePathList){
		List<String> newSaveUrls = DelayPublic.saveImage(mCropImagePathList);
		
		long arriveleaveId = resaveData(websiteName,visitplanId, locationId,arriveOrleave,  mProvince,  mCity,  mAddress,  mLon,  mLat);
		// An insert id of 0 is taken as no row to link to, so no image rows are written for this
		// check.
		if(arriveleaveId!=0 && newSaveUrls!=null){
			reSaveImage(newSaveUrls,arriveleaveId,"arriveOrLeave");
		}
	}
	
	/**
	 * 保存图片
	 * @param newSaveUrls
	 * @param arriveleaveId
	 * @param type
	 */
	private void reSaveImage(List<String> newSaveUrls,long arriveleaveId,String type){
		// A null or empty list writes nothing; otherwise one ImageModel row per path, all sharing
		// the same type_id and type, which is the pair getImgs and deleteImageDB later use.
		if(newSaveUrls==null || newSaveUrls.size()==0){
			return;
		}
		for (int i = 0; i < newSaveUrls.size(); i++) {
			final String path = newSaveUrls.get(i);
			// 保存到imageModel
			ImageModel imageModel = new ImageModel();
			imageModel.setImage_url(path);
			imageModel.setType_id(arriveleaveId);
			imageModel.setType(type);
			imageModel.setUser_id(userid);
			mImageDBApi.add(imageModel);
		}
	}
	
	
	private long resaveData(String websiteName,long visitplanId,long locationId,String arriveOrleave,String mProvince,String mCity,String mAddress,double mLon,double mLat){
		DelayArriveOrLeaveCheckModel delayArriveOrLeaveCheckModel = new DelayArriveOrLeaveCheckModel();
		// Any value other than exactly "arrive" is stored as a leave, e.g. "Arrive" with a capital
		// letter becomes is_arrive false.
		if(arriveOrleave.equals("arrive")){
			delayArriveOrLeaveCheckModel.setIs_arrive(true);
		}else{
			delayArriveOrLeaveCheckModel.setIs_arrive(false);
		}
		delayArriveOrLeaveCheckModel.setWebsitename(websiteName);
		delayArriveOrLeaveCheckModel.setVisitplan_id(visitplanId);
		delayArriveOrLeaveCheckModel.setLocation_id(locationId);
		delayArriveOrLeaveCheckModel.setProvince(mProvince);
		delayArriveOrLeaveCheckModel.setCity(mCity);
		delayArriveOrLeaveCheckModel.setAddress(mAddress);
		delayArriveOrLeaveCheckModel.setLongitude(mLon);
		delayArriveOrLeaveCheckModel.setLatitude(mLat);
		delayArriveOrLeaveCheckModel.setTime(DateFormatUtil.getCurrentDateTime());
		
		delayArriveOrLeaveCheckModel.setUserid(userid);
		// The id returned by add is what reSaveImage stores as type_id, and what uploadArriveLeave
		// later uses to find the images.
		long arriveleaveId = mDelayArriveLeaveDBApi.add(delayArriveOrLeaveCheckModel);
		return arriveleaveId ;
		
	}
	
	/**
	 * 删除当前任务所有信息
	 * @param saveId
	 */
	public void delayDelete(long saveId){
		//1，获取图片地址列表并删除保存在sdcard中的图片
		List<String> imgUrls = getImgs(saveId);
		// The files go first because their paths are read from the image rows removed in the next
		// step; deleting those rows first would lose the paths.
		if(imgUrls!=null && imgUrls.size()>0){
			DelayPublic.deleteImages(imgUrls);
		}
		//2，删除所有该保存所对应的image数据库表
		deleteImageDB(saveId);
		//3, 删除该save对应的拜访确认
		deleteArriveOrLeaveDB(saveId);
	}
	
	//3, 删除该save对应的拜访确认
	private void deleteArriveOrLeaveDB(long saveId){
		mDelayArriveLeaveDBApi.deleteArriveLeave(userid, saveId);
	}
	//2，删除数据库中所有该保存所对应的image数据库表
	private void deleteImageDB(long saveId){
		mImageDBApi.deleteImages(saveId, "arriveOrLeave");
	}
	
	/**
	 * 获取这一个拜访确认下的的图片url list <String>
	 * @param saveId
	 */
	private List<String> getImgs(long saveId){
    	return mImageDBApi.getImageUrls(saveId, "arriveOrLeave");
    }
	
	/**
     * 是否有相对应的"拜访确认"
     * @param planid
     * @param locationid
     * @param isArrive
     * @return true有
     */
    public boolean getIsHaveTheCheck(long planid,long locationid,boolean isArrive){
    	// Both lookups pass this instance's userid along with the plan id, location id and
    	// direction, so they depend on the id given to the constructor.
    	return mDelayArriveLeaveDBApi.isHaveThisArriveLeaveCheck(planid, locationid, isArrive, userid);
    }
    public long getTheCheckId(long planid,long locationid,boolean isArrive){
    	return mDelayArriveLeaveDBApi.getThisArriveLeaveCheckId(planid, locationid, isArrive, userid);
    }
	
}
