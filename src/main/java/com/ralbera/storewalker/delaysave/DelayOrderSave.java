/*
 * Stores an order in local delay tables so it can be kept for later, and removes such a stored
 * order again. Each save first writes one DelayOrderModel header through resaveData. The row id
 * that call returns becomes the typeid that keys the product rows and image rows written after it.
 * An edit also records the order's earlier picture URLs under the "updateOrder" tag, apart from
 * new pictures tagged "order". delayDelete removes all of these by the same saved id, and the
 * lookups and rows carry the userid given at construction.
 */
package com.ralbera.storewalker.delaysave;

import android.app.Application;
import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.ralbera.middleware.util.StringUtil;
import com.ralbera.storewalker.db.api.IDelayOrderDBApi;
import com.ralbera.storewalker.db.api.IDelayProductDBApi;
import com.ralbera.storewalker.db.api.IImageDBApi;
import com.ralbera.storewalker.db.model.DelayOrderModel;
import com.ralbera.storewalker.db.model.DelayOrderProductModel;
import com.ralbera.storewalker.db.model.ImageModel;
import com.ralbera.storewalker.db.model.OrderModel;
import com.ralbera.storewalker.db.model.OrderProductModel;
import com.ralbera.storewalker.util.DateFormatUtil;

import java.util.List;

import roboguice.RoboGuice;

public class DelayOrderSave {

	@Inject 
	IDelayOrderDBApi mDelayOrderDBApi;
	@Inject 
	IDelayProductDBApi mDelayProductDBApi;	
	@Inject 
	IImageDBApi mImageDBApi;
	private long userid;
	
	/**
	 * With a null context nothing is injected and userid stays 0, so the DB API fields stay null.
	 */
	public DelayOrderSave(Context context,long userid) {
		if(context != null)
		{
			Injector injector = RoboGuice.getBaseApplicationInjector((Application) context.getApplicationContext());  		
			injector.injectMembers(this);
			this.userid = userid;
		}
	}
	
	public void delayNewSave(OrderModel model) {
		// Image URLs come from the order's img_url string, split into a list and passed through
		// DelayPublic.saveImage. Its result is what gets recorded, and a null result skips the
		// image rows.
		List<String> urls = DelayPublic.saveImage(StringUtil.transformStringToList(model.getImg_url()));
		// The header must be written first, since its returned id is the typeid that the product
		// and image rows point to.
		long typeid = resaveData(model,urls,"neworder",false);
		resaveProduct(typeid,model);
		if(urls != null)
		{
			reSaveImage(urls,typeid,"order");	
		}	
	}	
	
	public void delayUpdateSave(OrderModel model) {
		List<String> urls = DelayPublic.saveImage(StringUtil.transformStringToList(model.getImg_url()));
		long typeid = resaveData(model,urls,"updateorder",true);	
		// Old pictures are stored under "updateOrder", so an edit save records both the earlier
		// images and the newly added ones.
		resaveOldPic(typeid,model);
		resaveProduct(typeid,model);
		if(urls != null)
		{
			reSaveImage(urls,typeid,"order");	
		}	
	}	
	
	/**
	 * Copies the order fields into a new DelayOrderModel stamped with the current date-time and
	 * this userid, decides isimage, and returns the id from mDelayOrderDBApi.add. Total, front
	 * money and final payment are stored as strings via String.valueOf.
	 */
	private long resaveData(OrderModel model,List<String> urls,String typename,boolean isEdit) {
		DelayOrderModel delayorderModel = new DelayOrderModel();
		delayorderModel.setOrder_id(model.getOrder_id());
		delayorderModel.setIsedit(isEdit);
		delayorderModel.setLocation_id(model.getLocation_id());
		delayorderModel.setTotal(String.valueOf(model.getOrder_total()));		
		delayorderModel.setPaymentType(model.getPayment_type());
		delayorderModel.setBank(model.getBank());
		delayorderModel.setBank_no(model.getBank_no());
		delayorderModel.setBank_name(model.getBank_name());
		delayorderModel.setFrontmoney(String.valueOf(model.getFront_money()));
		delayorderModel.setFinalPayment(String.valueOf(model.getFinal_payment()));
		delayorderModel.setRemark(model.getOrder_remark());
		delayorderModel.setTime(DateFormatUtil.getCurrentDateTime());
		delayorderModel.setUserid(userid);
		delayorderModel.setWarehouseid(model.getWarehouseid());	
		delayorderModel.setWarehousename(model.getWarehousename());	
		delayorderModel.setWarehousecode(model.getWarehousecode());	
		// The website name is left unset when the order carries no website model.
		if(model.getWebSiteModel() != null)
		{
			delayorderModel.setWebsitename(model.getWebSiteModel().getSite_name());	
		}
		
		// an edited order also counts as having images when old pictures remain
		if(urls != null && urls.size() > 0 && !isEdit)
		{
			// For a new order, 2 saved URLs give true, while a null or empty list gives false;
			// mOldURList is not consulted on this path.
			delayorderModel.setIsimage(true);
		}
		else if( (urls == null || urls.size() <= 0) && !isEdit)
		{
			delayorderModel.setIsimage(false);
		}
		else if(isEdit)
		{
			// Example: an edit with no new URLs but one entry in mOldURList still sets isimage to
			// true. It is false only when both lists are null or empty.
			if( (urls != null && urls.size() > 0) || (model.mOldURList != null && model.mOldURList.size() > 0) )
			{
				delayorderModel.setIsimage(true);
			}
			else
			{
				delayorderModel.setIsimage(false);
			}
		}
		
		long typeid = mDelayOrderDBApi.add(delayorderModel);
		
		return typeid;
	}
	
	private void resaveOldPic(long typeid,OrderModel model) {
		if(model.mOldURList != null && model.mOldURList.size() > 0)
		{
			for(String url:model.mOldURList)
			{
				ImageModel imageUploadModel = new ImageModel();
				imageUploadModel.setImage_url(url);
				imageUploadModel.setUser_id(userid);
				imageUploadModel.setType("updateOrder");
				imageUploadModel.setType_id(typeid);
				mImageDBApi.add(imageUploadModel);			
			}	
		}
	}	
	
	/**
	 * Writes one DelayOrderProductModel row per product, tagged "order" and linked by typeid, with
	 * quantity and real price stored as strings. A null or empty product list writes nothing.
	 */
	private void resaveProduct(long typeid, OrderModel model) {
		if(model.getProducts() != null && model.getProducts().size() > 0)
		{
			for(OrderProductModel tmp:model.getProducts())
			{
				DelayOrderProductModel delayOrderModel = new DelayOrderProductModel();
				delayOrderModel.setProduct_id(tmp.getProduct_id());
				delayOrderModel.setQuantity(String.valueOf(tmp.getQuantity()));
				delayOrderModel.setPrice(String.valueOf(tmp.getReal_price()));
				delayOrderModel.setIsgift(tmp.getIsgift());
				delayOrderModel.setType("order");
				delayOrderModel.setType_id(typeid);
				
				mDelayProductDBApi.add(delayOrderModel);					
			}		    	   
		}				
	}

	/**
	 * Writes one ImageModel row per URL under the given tag and this userid. A null or empty list
	 * returns without writing.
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
		// URLs are read before deleteImageDB runs, because once those rows are gone they can no
		// longer be looked up for DelayPublic.deleteImages. Only "order"-tagged URLs are fetched
		// here, and child rows are removed before the header.
		List<String> urls = getImgs(saveid);
		if(urls != null && urls.size() > 0)
		{					
			DelayPublic.deleteImages(urls);
		}
		
		deleteImageDB(saveid);	
		deleteOrderProductDB(saveid);
		delteOldImageDB(saveid);
		deleteOrder(saveid);	
	}
	
	/**
	 * Both lookups are keyed on the order id together with this userid.
	 */
	public boolean getIsHaveTheOrder(long orderid) {
		return mDelayOrderDBApi.getIsHaveTheOrder(orderid, userid);
	}

	public long getTheOrderId(long orderid) {
		return mDelayOrderDBApi.getTheOrderId(orderid, userid);
	}
	
	private void deleteOrder(long saveid) {
		mDelayOrderDBApi.deleteOrder(saveid);
	}	
	
	private void delteOldImageDB(long saveid) {
		mImageDBApi.deleteImages(saveid,"updateOrder");
	}		

	private void deleteOrderProductDB(long saveid) {
		mDelayProductDBApi.delete(saveid, "order");
	}

	private void deleteImageDB(long saveid) {
		mImageDBApi.deleteImages(saveid,"order");		
	}

	private List<String> getImgs(long saveid) {
		return mImageDBApi.getImageUrls(saveid, "order");
	}


}
