/*
 * Records check-ins and photo uploads locally as an ImageUploadModel header, then one image row
 * per saved URL and one time row per date-time string, both linked by the header's id.
 * normalDelaySave is the sign-in path tagged "singin" and carries place and coordinates. delaySave
 * is tagged "imageupload" and writes nothing unless DelayPublic.saveImage returns a list. In both
 * paths a header id of 0 skips the child rows, and delayDelete reads the header's whattype to pick
 * which tagged child rows to remove.
 */
package com.ralbera.storewalker.delaysave;

import android.app.Application;
import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.ralbera.storewalker.db.api.IImageDBApi;
import com.ralbera.storewalker.db.api.IImageUploadDBApi;
import com.ralbera.storewalker.db.api.IImgTimeDBApi;
import com.ralbera.storewalker.db.model.ImageModel;
import com.ralbera.storewalker.db.model.ImageUploadModel;
import com.ralbera.storewalker.db.model.ImgTimeModel;
import com.ralbera.storewalker.util.DateFormatUtil;

import java.util.List;

import roboguice.RoboGuice;

public class ImageUploadDelaySave {

	@Inject 
	IImageUploadDBApi mImageUploadDBApi;
	@Inject 
	IImageDBApi mImageDBApi;
	@Inject 
	IImgTimeDBApi mImgTimeDBApi;
	long userid;

	/**
	 * With a null context nothing is injected and userid stays 0.
	 */
	public ImageUploadDelaySave(Context context,long userid) {
		if(context != null)
		{
			Injector injector = RoboGuice.getBaseApplicationInjector((Application) context.getApplicationContext());  		
			injector.injectMembers(this);
			this.userid = userid;
		}
	}

	/**
	 * The sign-in header is written even without images. isimage reflects whether saveImage
	 * returned a non-empty list, so a null result gives false but still saves the header.
	 */
	public void normalDelaySave(String type,List<String> urls,
			String filename, List<String> dateTimes,String province,String city,String address,double longitude,double latitude) {
		List<String> ls = DelayPublic.saveImage(urls);
		long typeid = reSaveData(type,filename,userid,filename,province,city,address,longitude,latitude,ls);
		
		if(typeid != 0)
		{
			reSaveImage(ls,typeid,"singin",userid);
			reSaveTimes(dateTimes,typeid,"singin",userid);						
		}
	}

	/**
	 * Both lookups match on this userid, today's date from getCurrentSystemDate, and the given
	 * type.
	 */
	public boolean getIsHaveThisCheck(String type) {
		return mImageUploadDBApi.getIsHaveThisCheck(userid, DateFormatUtil.getCurrentSystemDate(), type);
	}	
	
	public long getThisCheckId(String type) {
		return mImageUploadDBApi.getThisCheckId(userid,DateFormatUtil.getCurrentSystemDate(),type);
	}
	
	public void delaySave(String type,List<String> urls,
			String filename, List<String> dateTimes) {
		List<String> ls = DelayPublic.saveImage(urls);		
		if(ls != null)
		{
			long typeid = reSaveData(type,filename,userid);	
			if(typeid != 0)
			{
				reSaveImage(ls,typeid,"imageupload",userid);
				reSaveTimes(dateTimes,typeid,"imageupload",userid);							
			}			
		}
	}	
		
	/**
	 * The plain upload header carries only type, filename as content, the "imageupload" whattype,
	 * userid and time. It sets no date, while the sign-in header also sets one.
	 */
	private long reSaveData(String type, String filename, long user_id) {
		ImageUploadModel imageUploadModel = new ImageUploadModel();
		imageUploadModel.setType(type);
		imageUploadModel.setContent(filename);
		imageUploadModel.setWhattype("imageupload");
		imageUploadModel.setUser_id(user_id);
		imageUploadModel.setTime(DateFormatUtil.getCurrentDateTime());				
		return mImageUploadDBApi.add(imageUploadModel);
	}
	
	private long reSaveData(String type, String filename,long user_id,String classname,String province,String city,String address,double longitude,double latitude,List<String> imgs) {
		ImageUploadModel imageUploadModel = new ImageUploadModel();	
		
		if(imgs != null && imgs.size() > 0)
		{
			imageUploadModel.setIsimage(true);
		}
		else
		{
			imageUploadModel.setIsimage(false);			
		}
		imageUploadModel.setType(type);
		imageUploadModel.setContent(filename);
		imageUploadModel.setWhattype("singin");
		imageUploadModel.setUser_id(user_id);
		imageUploadModel.setProvince(province);
		imageUploadModel.setCity(city);
		imageUploadModel.setAddress(address);
		imageUploadModel.setLongitude(longitude);
		imageUploadModel.setLatitude(latitude);
		imageUploadModel.setTime(DateFormatUtil.getCurrentDateTime());				
		imageUploadModel.setDate(DateFormatUtil.getCurrentSystemDate());				
		return mImageUploadDBApi.add(imageUploadModel);
	}	
	

	/**
	 * Writes one ImgTimeModel row per time string, in list order, tagged and linked by typeid. A
	 * null or empty list writes nothing.
	 */
	private void reSaveTimes(List<String> out, long typeid,String type, long user_id) {
		if(out == null || out.size() ==0 )
		{
			return;
		}
		
		for(int i = 0;i<out.size();i++)
		{
			String tmp = out.get(i);
			ImgTimeModel model = new ImgTimeModel();
			model.setImgtime(tmp);
			model.setType(type);
			model.setType_id(typeid);
			model.setUser_id(user_id);
			mImgTimeDBApi.add(model);
		}		
	}

	private void reSaveImage(List<String> urls,long typeid,String typename,long userid) {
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
		// Fetches URLs under the "imageupload" tag only, and they must be read before the image
		// rows are deleted.
		List<String> urls = getImgs(saveid);
		if(urls != null && urls.size() > 0)
		{					
			DelayPublic.deleteImages(urls);
		}
		
		// The whattype stored in the header ("singin" or "imageupload", as written by reSaveData)
		// names the tag of the image and time rows. If it comes back null, only the header is
		// removed.
		String dirname = mImageUploadDBApi.getWhatType(saveid);
		if(dirname != null)
		{
			deleteImageDB(saveid,dirname);	
			deleteTimeDB(saveid,dirname);
		}
		
		deleteImageUploadDB(saveid);	
	}

	private void deleteImageUploadDB(long saveid) {
		mImageUploadDBApi.deleteImageUpload(userid, saveid);
	}

	private void deleteTimeDB(long saveid,String type) {
		mImgTimeDBApi.deleteTimes(saveid, type);
	}

	private void deleteImageDB(long saveid, String dirname) {
		mImageDBApi.deleteImages(saveid, dirname);
	}

	private List<String> getImgs(long saveid) {
		return mImageDBApi.getImageUrls(saveid, "imageupload");
	}

}
