/*
 * Sends the mixed list of offline records to the server, one submit call per record. uploadAll
 * checks each item's runtime type and hands it to the matching uploader. Each uploader reloads the
 * record's related rows from the local DB by the record's id and a type string, then calls the
 * singleton submit API for that kind with a broadcast message constant. Those related rows are
 * image urls, image times, field values or order products. The type strings "imageupload",
 * "singin", "visit", "inspect", "arriveOrLeave", "order" and "updateOrder" must match those used
 * when the rows were saved, or the lookups find nothing. No local rows are deleted here.
 */
package com.ralbera.storewalker.delaysave;

import android.app.Application;
import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.ralbera.middleware.util.StringUtil;
import com.ralbera.storewalker.db.api.IDelayFieldDBApi;
import com.ralbera.storewalker.db.api.IDelayOrderDBApi;
import com.ralbera.storewalker.db.api.IDelayProductDBApi;
import com.ralbera.storewalker.db.api.IImageDBApi;
import com.ralbera.storewalker.db.api.IImageUploadDBApi;
import com.ralbera.storewalker.db.api.IImgTimeDBApi;
import com.ralbera.storewalker.db.model.DelayArriveOrLeaveCheckModel;
import com.ralbera.storewalker.db.model.DelayInspectModel;
import com.ralbera.storewalker.db.model.DelayOrderModel;
import com.ralbera.storewalker.db.model.DelayOrderProductModel;
import com.ralbera.storewalker.db.model.DelayVisitFieldValueModel;
import com.ralbera.storewalker.db.model.DelayVisitModel;
import com.ralbera.storewalker.db.model.ImageUploadModel;
import com.ralbera.storewalker.http.HttpConstant;
import com.ralbera.storewalker.http.api.impl.InspectSubmitApi;
import com.ralbera.storewalker.http.api.impl.OrderSubmitApi;
import com.ralbera.storewalker.http.api.impl.OrderUpdateApi;
import com.ralbera.storewalker.http.api.impl.SingInAPI;
import com.ralbera.storewalker.http.api.impl.VisitCheckApi;
import com.ralbera.storewalker.http.api.impl.VisitPlanSubmitApi;
import com.ralbera.storewalker.util.DateFormatUtil;

import java.util.List;

import roboguice.RoboGuice;

/**
 * 上传所有的离线信息
 */
public class AllSaveUploadApi {

	@Inject
	IImgTimeDBApi mImgTimeDBApi;
	@Inject
	IImageDBApi mImageDBApi;
	@Inject
	IImageUploadDBApi mImageUploadDBApi;
	@Inject
	IDelayFieldDBApi mDelayFieldDBApi;
	@Inject
	IDelayProductDBApi mDelayProductDBApi;
	@Inject
	IDelayOrderDBApi mDelayOrderDBApi;
	private Context context;
	
	public AllSaveUploadApi(Context c){
		this.context = c;
		Injector injector = RoboGuice.getBaseApplicationInjector((Application) context.getApplicationContext());
		// Fills the DB API fields from the application-wide injector; every uploader below depends
		// on them being set.
		injector.injectMembers(this);
	}
	
	//总方法
	public int uploadAll(List<Object> mObjectList){
		// Dispatches on runtime type. Items of any other type, including null entries, match no
		// branch and are skipped. Returns how many records were sent, each of which gets a reply.
		int sent = mObjectList.size();
		for(int i = 0;i<mObjectList.size();i++){
			Object mObject = mObjectList.get(i);
			if(mObject instanceof ImageUploadModel){
				if(!uploadImageUpload(mObject)){
					// Only the image-upload path can report failure; the other uploaders return
					// void, so their items always stay in the count. E.g. five items, one of them
					// an "imageupload" record with no stored times, returns 4.
					sent--;
				}
			}else if(mObject instanceof DelayVisitModel){
				uploadVisit(mObject);
			}else if(mObject instanceof DelayInspectModel){
				uploadInspect(mObject);
			}else if(mObject instanceof DelayArriveOrLeaveCheckModel){
				uploadArriveLeave(mObject);
			}else if(mObject instanceof DelayOrderModel){
				uploadOrder(mObject);
			}
		}
		return sent;
	}
	
	//签到和打卡上传
	private boolean uploadImageUpload(Object mObject){
		ImageUploadModel mImageUploadModel = (ImageUploadModel) mObject;
		// whattype chooses the submit form. "imageupload" records send type, image urls, an empty
		// string and times, with the stored time converted to a long. Any other whattype is sent
		// as a full sign-in with time string, location and content, its images and times looked up
		// under "singin".
		if(mImageUploadModel.getWhattype().equals("imageupload")){
			long imageuploadid = mImageUploadModel.getImageupload_id();
			List<String> imgTimeModels = mImgTimeDBApi
					.getTimes(imageuploadid, "imageupload");
			List<String> imageModels = mImageDBApi.getImageUrls(imageuploadid,
					"imageupload");
			// An "imageupload" record is sent only when it has both image times and image urls;
			// otherwise nothing is sent, the record stays stored and false is returned.
			if(imgTimeModels.size()!=0 && imageModels.size()!=0){
				SingInAPI.getInstance(context).checkIn(imageuploadid, mImageUploadModel.getType(), imageModels, "", imgTimeModels, DateFormatUtil.dateToLong(mImageUploadModel.getTime()),HttpConstant.HTTP_BROADCAST_MESSAGE_SUBMIT_SIGNIN);
			}else{
				return false;
			}
			
		}else{
			// In this branch the submit goes out even when the image or time list is empty, and
			// true is returned either way.
			long imageuploadid = mImageUploadModel.getImageupload_id();
			List<String> imgTimeModels = mImgTimeDBApi
					.getTimes(imageuploadid, "singin");
			List<String> imageModels = mImageDBApi.getImageUrls(imageuploadid,
					"singin");
			SingInAPI.getInstance(context).checkIn(imageuploadid,
					mImageUploadModel.getTime(), mImageUploadModel.getType(),
					mImageUploadModel.getProvince(), mImageUploadModel.getCity(),
					mImageUploadModel.getAddress(),
					mImageUploadModel.getLongitude(),
					mImageUploadModel.getLatitude(),
					mImageUploadModel.getContent(), imageModels, imgTimeModels,
					HttpConstant.HTTP_BROADCAST_MESSAGE_SUBMIT_SIGNIN);
		}
		return true;
	}
	//拜访上传
	private void uploadVisit(Object mObject){
		DelayVisitModel mVisitModel = (DelayVisitModel) mObject;
		// Field values and image urls are both keyed by the visit's id with type "visit"; the urls
		// are joined into one string by StringUtil before submitting.
		long visitId = mVisitModel.getId();
		List<DelayVisitFieldValueModel> fields = mDelayFieldDBApi
				.getFields(visitId, "visit");
		List<String> imagePaths = mImageDBApi.getImageUrls(visitId,
				"visit");
		VisitPlanSubmitApi.getInstance(context).delayVisitSubmit(mVisitModel,
				StringUtil.transformListToString(imagePaths), fields,HttpConstant.HTTP_BROADCAST_MESSAGE_SUBMIT_VISIT);
	
	}
	/**
	 * A null and an empty url list are treated the same, so false means no stored image for that
	 * id and type.
	 */
	public boolean isImage(long id,String from){
		List<String> paths = mImageDBApi.getImageUrls(id, from);
		if(paths==null||paths.size()==0)
			return false;
		return true;
	}
	//巡检提交
	public void uploadInspect(Object mObject){
		DelayInspectModel mInspectModel = (DelayInspectModel) mObject;
		// Unlike visits, inspection image paths are passed to the submit API as a list, not joined
		// into a string.
		long inspectId = mInspectModel.getId();
		List<DelayVisitFieldValueModel> fields = mDelayFieldDBApi
				.getFields(inspectId, "inspect");
		List<String> imagePaths = mImageDBApi.getImageUrls(inspectId, "inspect");
		InspectSubmitApi.getInstance(context).delayInspectSubmit(mInspectModel, imagePaths, fields,HttpConstant.HTTP_BROADCAST_MESSAGE_SUBMIT_INSPECT);
	}
	
	//见面离开
	private void uploadArriveLeave(Object mObject){
		DelayArriveOrLeaveCheckModel mArriveOrLeaveCheckModel = (DelayArriveOrLeaveCheckModel) mObject;
	
		long visitplanId = mArriveOrLeaveCheckModel.getVisitplan_id();
		long locationId = mArriveOrLeaveCheckModel.getLocation_id();
		// Maps the stored is_arrive flag back to the "arrive"/"leave" word that
		// DelayArriveLeaveCheckSave turned into a boolean when saving.
		String arriveOrleave = "";
		
		if(mArriveOrLeaveCheckModel.getIs_arrive()){
			arriveOrleave = "arrive";
		}else{
			arriveOrleave = "leave";
		}
		
		String mProvince = mArriveOrLeaveCheckModel.getProvince();
		String mCity = mArriveOrLeaveCheckModel.getCity();
		String mAddress = mArriveOrLeaveCheckModel.getAddress();
		double mLon = mArriveOrLeaveCheckModel.getLongitude();
		double mLat = mArriveOrLeaveCheckModel.getLatitude();
		
		long id = mArriveOrLeaveCheckModel.getId();
		// Images are looked up by the check's own row id, not the visit plan id, matching how
		// DelayArriveLeaveCheckSave links them.
		List<String> mCropImagePathList = mImageDBApi.getImageUrls(id, "arriveOrLeave");
		VisitCheckApi.getInstance(context).visitCheck(id,mArriveOrLeaveCheckModel.getTime(),visitplanId, locationId, arriveOrleave, mProvince, mCity, mAddress, mLon, mLat, mCropImagePathList,9);
	
	}
	//订单
	private void uploadOrder(Object mObject){
		DelayOrderModel mDelayOrderModel = (DelayOrderModel) mObject;
		// isedit picks between updating an order and submitting a new one. Both read products and
		// image urls stored under "order"; the update also sends the urls stored under
		// "updateOrder" as a separate list.
		if(mDelayOrderModel.getIsedit()){
			//更新订单
			List<DelayOrderProductModel> products = mDelayProductDBApi.getList(mDelayOrderModel.getId(), "order");
			List<String> urls = mImageDBApi.getImageUrls(mDelayOrderModel.getId(), "order");
			List<String> oldUrls = mImageDBApi.getImageUrls(mDelayOrderModel.getId(),"updateOrder");
			OrderUpdateApi.getInstance(context).delayOrderUpdate(mDelayOrderModel, products,urls,oldUrls,HttpConstant.HTTP_BROADCAST_MESSAGE_SUBMIT_ORDER);
		}else{
			//提交订单
			List<DelayOrderProductModel> products = mDelayProductDBApi.getList(mDelayOrderModel.getId(), "order");
			List<String> urls = mImageDBApi.getImageUrls(mDelayOrderModel.getId(), "order");
			OrderSubmitApi.getInstance(context).orderSubmit(mDelayOrderModel, products,urls,HttpConstant.HTTP_BROADCAST_MESSAGE_SUBMIT_ORDER);
		}
		
	}
	

}
