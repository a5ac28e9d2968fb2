/*
 * Shows one sign-in record that arrives as a sticky event on the event bus, with its time, type,
 * remark, address and thumbnails of any attached photos. onCreate sets the layout, creates the
 * image downloader, reads the sticky record in initIntentParams and only then fills the views in
 * init, which hands the photos to initPhotoLayout. Each photo path gets its own ImageView, filled
 * from the in-memory bitmap cache or else downloaded, and the loaded bitmap is kept as the view's
 * tag. Tapping the location icon opens the map screen with the record's province, city and
 * address, and tapping a loaded photo opens the preview screen.
 */
package com.ralbera.storewalker.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbera.middleware.util.CommonUtil;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.SinginRecordModel;
import com.ralbera.storewalker.cache.ImageDownloader;
import com.ralbera.storewalker.cache.ImageLruCache;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.util.DateFormatUtil;
import com.ralbera.storewalker.util.ToastUtil;

import roboguice.inject.InjectView;

public class SinginDetailActivity extends BaseExActivity {

	

	@InjectView(R.id.singin_detail_type_value_textview)
	private TextView typeView;
	
	@InjectView(R.id.singin_detail_time_value_textview)
	private TextView timeView;
	
	@InjectView(R.id.singin_detail_location_edit_edittext)
	private TextView locationTextView;
	
	@InjectView(R.id.singin_detail_location_img)
	private ImageView locationImageView;
	
	@InjectView(R.id.singin_detail_remark_edit_edittext)
	private TextView remarkView;
	
	@InjectView(R.id.singin_detail_photo_list)
	private LinearLayout mPhotoListLayout;
	
	private SinginRecordModel mSinginRecord ;
	private ImageDownloader mDownloader=null;
	private ImageView mImageView=null;
	/**
	 * 初始化数据
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mIsNeedRegistCast = true;
		setContentView(R.layout.activity_singin_detail);
		// Created before init() because initPhotoLayout uses it for every photo that is not
		// already in the memory cache.
		mDownloader=new ImageDownloader(SinginDetailActivity.this);
		initTitle();
		initIntentParams();
		init();
	}

	private void initIntentParams()
	{
		Intent intent = getIntent();
		if (intent != null)
		{
			// The list screen posts the tapped record as a sticky event just before starting this
			// activity, so the intent carries no extras; if no record is found, mSinginRecord
			// stays null and init() leaves every view as the layout defines it.
			mSinginRecord = eventBus.getStickyEvent(SinginRecordModel.class);
		}
	}
	
	
	private void init(){
		if(mSinginRecord!=null){
			// A time of 0 means there is no time, so the field keeps its layout text.
			if(mSinginRecord.getLastModifiedDate()!=0)
				timeView.setText(DateFormatUtil.getDateFromLongTimeWithTime(mSinginRecord.getLastModifiedDate()));//显示时间
			if(mSinginRecord.getType()!=null)			
				typeView.setText(mSinginRecord.getType());//显示签到类型
			if(mSinginRecord.getRemark()!=null&&mSinginRecord.getRemark().length()!=0)			
				remarkView.setText(mSinginRecord.getRemark());//显示环境描述
			// Both coordinates must be non-zero, so a record with latitude 0 and any longitude is
			// shown as having no location and the map icon is hidden.
			if(mSinginRecord.getLatitude()!=0&&mSinginRecord.getLongitude()!=0){
				//显示定位信息
				String detailAddress = getDetailAddress(mSinginRecord);
				locationTextView.setText(detailAddress);//显示地址
				//显示定位图标;点击可跳转地图点击
				locationImageView.setVisibility(View.VISIBLE);
				// The listener reads the province, city and location from mSinginRecord when it is
				// tapped, not when it is set.
				locationImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it=new Intent();
						it.putExtra("province", mSinginRecord.getProvince());
						it.putExtra("city", mSinginRecord.getCity());
						it.putExtra("detail_addr", mSinginRecord.getLocation());
						it.setClass(mContext,BMapMapActivity.class);
						startActivity(it);
					}
				});
			}else{//无定位信息
				locationImageView.setVisibility(View.GONE);
			}
			initPhotoLayout();
		}
		
	}
	
	/**
	 * Joins the parts with no separators and skips any that are null; province "A", city null and
	 * location "X" give "AX", and all three null give "".
	 */
	private String getDetailAddress(SinginRecordModel mSinginRecord){
		String detailString="";
		if(mSinginRecord.getProvince()!=null)
			detailString=detailString+mSinginRecord.getProvince();
		if(mSinginRecord.getCity()!=null)
			detailString=detailString+mSinginRecord.getCity();
		if(mSinginRecord.getLocation()!=null)
			detailString=detailString+mSinginRecord.getLocation();
		
		return detailString;
		
	}
	
	private void initPhotoLayout() {
		if(mSinginRecord.getImgPaths() != null){
			// mImageView only ever holds the newest view, so the listeners below take the view
			// from v or from the callback's imageView argument, never from the field.
			for(final String imgPath : mSinginRecord.getImgPaths()){
				if (mImageView == null) {
					mImageView = new ImageView(this);
				}else {
					mImageView = null;
					mImageView = new ImageView(this);
				}
				
				if(mImageView == null){
					return;
				}
				mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				// Each thumbnail is a fixed 71 by 51 box converted with dip2px, and the bitmap is
				// stretched to fit it (FIT_XY); the padding of 10 is in pixels.
				mImageView.setLayoutParams(new ViewGroup.LayoutParams(CommonUtil.dip2px(this, 71), CommonUtil.dip2px(this, 51)));
				mImageView.setPadding(10, 0, 10, 0);
				ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
				// 遇到无效的图片路径时停止加载后续图片
				if(layoutParams== null || imgPath==null || imgPath.length()<=0){
					return;
				}
				if(mImageView!= null && mPhotoListLayout != null){
					// The cache key is the thumbnail base URL plus the path, the same key the
					// download callback stores under, so a photo loaded once is served from memory
					// when another record or another visit shows it again.
					Bitmap mbitmap= ImageLruCache.getInstance().getBitmapFromMemCache(BaseHttpRestAPI.KHH_HTTP_REST_BASE_URL_THUMBNAIL_PIC+imgPath);
					if(mbitmap!=null){
						// The tag is how the click handler knows that the photo has finished
						// loading.
						mImageView.setTag(mbitmap);
						mImageView.setImageBitmap(mbitmap);
					}else{
						mDownloader.download2(BaseHttpRestAPI.KHH_HTTP_REST_BASE_URL_THUMBNAIL_PIC+imgPath, mImageView, R.drawable.icon, new ImageDownloader.CallBack() {
							@Override
							public void bitmapAddToList(Bitmap bitmap,
									String url, ImageView imageView) {
								// Runs when the download completes: it caches the bitmap and marks
								// the view as loaded by setting its tag.
								ImageLruCache.getInstance().addBitmapToMemoryCache(BaseHttpRestAPI.KHH_HTTP_REST_BASE_URL_THUMBNAIL_PIC+imgPath, bitmap);
								imageView.setTag(bitmap);
							}
						});
					}
					// The view is added at once, even while its download is still pending.
					mPhotoListLayout.addView(mImageView);
					mImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Bitmap bitmap=(Bitmap)v.getTag();
							// A null tag means the download has not finished, so the user is asked
							// to wait instead of being sent to the preview.
							if(bitmap==null){
								ToastUtil.showToast(SinginDetailActivity.this, Toast.LENGTH_SHORT, R.string.please_wait_for_photo);
							}else{
								Intent intent=new Intent(SinginDetailActivity.this,PreviewImgAcitivty.class);
								if(intent!=null){
									// The preview gets the full-size picture URL (the PIC base
									// URL), not the thumbnail URL used above.
									intent.putExtra("slide_index", BaseHttpRestAPI.KHH_HTTP_REST_BASE_URL_PIC+imgPath);
									intent.putExtra("pic_bitmap", "bitmap");
									startActivity(intent);
								}
							}
						}
					});
				}
			}
		}
		
	}

	@Override
	protected int getTitleViewResId()
	{
		return R.id.activity_singin_detail_title;
	}

	@Override
	protected void initTitleLeftButton()
	{
		setTitleButton(true, true, R.string.back, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setResult(Activity.RESULT_OK);
				SinginDetailActivity.this.finish();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		//重新定义按键keycode的含义
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK://返回
				// Finishes with RESULT_OK, as the title back button does, and still passes the key
				// on to the superclass.
				setResult(Activity.RESULT_OK);
				SinginDetailActivity.this.finish();
				break;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void initTitleRightButton()
	{
		setTitleButton(false, false, -1, null);
	}

	@Override
	protected void afterEditBackTips()
	{
	}

	@Override
	protected void handleBroadcaster(EventResult eventResult)
	{
	}
	
	@Override
	protected int getTitleNameResId()
	{
		return R.string.look_detail;
	}

}
