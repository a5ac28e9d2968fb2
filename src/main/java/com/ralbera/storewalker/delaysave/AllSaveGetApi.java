/*
 * Collects every offline record stored for one user into a single mixed list, in the shape
 * AllSaveUploadApi.uploadAll takes. The constructor fills the DB API fields from the
 * application-wide RoboGuice injector and fixes the user id for the instance. getLastSaveList
 * calls the collectors in a fixed order: image uploads, visits, inspections, arrive/leave checks,
 * then orders. Each collector appends the rows its DB API returns for that user id, so the result
 * stays grouped by kind in that order.
 */
package com.ralbera.storewalker.delaysave;

import android.app.Application;
import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.ralbera.storewalker.db.api.IDelayArriveLeaveDBApi;
import com.ralbera.storewalker.db.api.IDelayInspectDBApi;
import com.ralbera.storewalker.db.api.IDelayOrderDBApi;
import com.ralbera.storewalker.db.api.IDelayProductDBApi;
import com.ralbera.storewalker.db.api.IDelayVisitDBApi;
import com.ralbera.storewalker.db.api.IImageDBApi;
import com.ralbera.storewalker.db.api.IImageUploadDBApi;
import com.ralbera.storewalker.db.api.IImageVisitingDBApi;
import com.ralbera.storewalker.db.api.IImgTimeDBApi;
import com.ralbera.storewalker.db.model.DelayArriveOrLeaveCheckModel;
import com.ralbera.storewalker.db.model.DelayInspectModel;
import com.ralbera.storewalker.db.model.DelayOrderModel;
import com.ralbera.storewalker.db.model.DelayVisitModel;
import com.ralbera.storewalker.db.model.ImageUploadModel;
import com.ralbera.storewalker.db.model.ImageVisitingModel;

import java.util.ArrayList;
import java.util.List;

import roboguice.RoboGuice;

/**
 * 所有的离线方法，接口
 */

public class AllSaveGetApi {
	@Inject
	IImgTimeDBApi mImgTimeDBApi;
	@Inject
	IImageDBApi mImageDBApi;
	@Inject
	IImageUploadDBApi mImageUploadDBApi;
	@Inject
	IImageVisitingDBApi mImageVisitingDBApi;
	@Inject
	IDelayVisitDBApi mDelayVisitDBApi;
	@Inject
	IDelayInspectDBApi mInspectDBApi;
	@Inject
	IDelayArriveLeaveDBApi mDelayArriveLeaveDBApi;
	@Inject
	IDelayOrderDBApi mDelayOrderDBApi;
	@Inject
	IDelayProductDBApi mDelayProductDBApi;
	private long userid;
	private Context context;
	
	public AllSaveGetApi(Context c,long userid){
		this.context = c;
		// Members are injected before the constructor returns, so every DB API field is ready for
		// the getters; the cast expects the application context to be an Application.
		Injector injector = RoboGuice.getBaseApplicationInjector((Application) context.getApplicationContext());
		injector.injectMembers(this);
		this.userid = userid;
	}
	
	/**
	 * A fresh list is built on each call, and the call order below is the group order in the
	 * result; e.g. two stored image uploads and one order give [upload, upload, order].
	 */
	public List<Object> getLastSaveList(){
		List<Object> mObjectList = new ArrayList<Object>();
		getImageUploadList(mObjectList);
		
		getVisitList(mObjectList);
		
		getInspectList(mObjectList);
		
		getArriveLeaveCheckList(mObjectList);
		
		getOrderList(mObjectList);
		
		return mObjectList;
	}
	
	/**
	 * 一般签到，以及打卡
	 */
	private void getImageUploadList(List<Object> mObjectList){
		List<ImageUploadModel> mImageUploadList = mImageUploadDBApi.getList(userid);
		// A null result and an empty one are treated the same and leave the shared list untouched,
		// so a kind with nothing stored simply contributes no items.
		if(mImageUploadList!=null && mImageUploadList.size()!=0){
			mObjectList.addAll(mImageUploadList);
		}
	
	}

	/**
	 * 拜访
	 */
	private void getVisitList(List<Object> mObjectList){
		List<DelayVisitModel> mDelayVisitList = mDelayVisitDBApi.getList(userid);
		if(mDelayVisitList!=null && mDelayVisitList.size()!=0){
			mObjectList.addAll(mDelayVisitList);
		}
	}
	
	/**
	 * 巡检
	 */
	private void getInspectList(List<Object> mObjectList){
		List<DelayInspectModel> mInspectList = mInspectDBApi.getList(userid);
		if(mInspectList!=null && mInspectList.size()!=0){
			mObjectList.addAll(mInspectList);
		}
	}
	
	/**
	 * 拜访见面、离开确认
	 */
	private void getArriveLeaveCheckList(List<Object> mObjectList){
		List<DelayArriveOrLeaveCheckModel> mDelayArriveLeaveList = mDelayArriveLeaveDBApi.getList(userid);
		if(mDelayArriveLeaveList!=null && mDelayArriveLeaveList.size()!=0){
			mObjectList.addAll(mDelayArriveLeaveList);
		}
	}
	
	/**
	 * 获得未提交订单
	 */
	private void getOrderList(List<Object> mObjectList){
		List<DelayOrderModel> mDelayOrderList = mDelayOrderDBApi.getList(userid);
		if(mDelayOrderList!=null && mDelayOrderList.size()!=0){
			mObjectList.addAll(mDelayOrderList);
		}
	}
	
	/**
	 * 行程图片
	 */
	private void getImageVisitingList(List<Object> mObjectList){
		// Reads with queryAll(userid) rather than getList, and appends ImageVisitingModel items, a
		// type uploadAll has no branch for.
		List<ImageVisitingModel> mImageVisitingList = mImageVisitingDBApi.queryAll(userid);
		if(mImageVisitingList!=null && mImageVisitingList.size()!=0){
			mObjectList.addAll(mImageVisitingList);
		}
	}
	
	
}
