/*
 * Lets the user take a photo with the camera, shows it as a thumbnail, and submits it either
 * online through SingInAPI or to ImageUploadDelaySave for a later upload. The camera result
 * arrives in onActivityResult, which appends the path to mCropImagePathList and calls showImage.
 * doUpload then checks the photo's age, copies each thumbnail's time tag into imgTimes in view
 * order, and picks online or local saving. The online result comes back through handleBroadcaster,
 * which clears the uploading state, cancels the timeout timer and resets the screen. A Timer
 * started with each online submit stops HttpIntentService if no result arrives within 180000 ms
 * (three minutes).
 */
package com.ralbera.storewalker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbera.middleware.util.CommonUtil;
import com.ralbera.middleware.util.FileUtil;
import com.ralbera.middleware.util.NetworkUtil;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.delaysave.ImageUploadDelaySave;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.http.HttpConstant;
import com.ralbera.storewalker.http.HttpIntentService;
import com.ralbera.storewalker.http.api.impl.SingInAPI;
import com.ralbera.storewalker.ui.MyImageView;
import com.ralbera.storewalker.util.AlertDialogUtil;
import com.ralbera.storewalker.util.DateFormatUtil;
import com.ralbera.storewalker.util.GetPhotoUtil;
import com.ralbera.storewalker.util.ToastUtil;
import com.ralbera.storewalker.util.UiWidgetUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import roboguice.inject.InjectView;

public class ImageUploadActivity extends BaseExActivity
{
	@InjectView(R.id.activity_imageupload_btn_check_in)
	private Button upload;

	@InjectView(R.id.activity_imageupload_picture_view)
    private LinearLayout mPictureLayout;
  
    @InjectView(R.id.activity_imageupload_picture_edit)
    private ImageView mEditPictureBtn;
    
    @InjectView(R.id.activity_imageupload_picture_add)
    private ImageView mAddPictureBtn;
    
    /**
     * Request code passed to startActivityForResult for the camera; onActivityResult only acts on
     * this code.
     */
    public static final int KHH_STOREWALKER_REQUESTCODE_TAKE_PHOTO = 1;
	
    private MyImageView mImageView = null;
	
	private String mCropImagePath = null;
	
	/**
	 * Created on the first photo and kept in the order the photos were taken; it is passed as is
	 * to the online submit or to the local save.
	 */
	private List<String> mCropImagePathList = null; //照片路径  
	
	@InjectView(R.id.activity_imageupload_add_relativeLayout)
	private RelativeLayout mAddPicLayout;
	
	@InjectView(R.id.activity_imageupload_picture_edit_relativeLayout)
	private RelativeLayout mEditPicLayout;
	
	@InjectView(R.id.image_upload_success_tip)
	private TextView tips_success;
	
	@InjectView(R.id.image_upload_delaysave_tip)
	private TextView tips_delaysave;
	
	@InjectView(R.id.image_upload_uploading_tip)
	private TextView tips_text;
	
	/**
	 * Set when a submit starts and cleared when a result arrives or the photos are saved locally;
	 * while it is true the upload button ignores clicks.
	 */
	private boolean mIsUploading = false;
	
	/**
	 * Time tag of each thumbnail, rebuilt by getImgTimes just before every submit so that it lines
	 * up by index with mCropImagePathList.
	 */
	private List<String> imgTimes = new ArrayList<String>();
	
	/**
	 * Clock value recorded when the camera returns a photo; preparePhoto refuses the upload once
	 * more than 180000 ms have passed since then.
	 */
	private long intotime;
	
	private Timer timer;
	private TimerTask task;
	/**
	 * Created on the main thread, so a message posted from the Timer's background thread runs
	 * stopService on the UI thread; onDestroy sets this field to null.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			stopService(new Intent(ImageUploadActivity.this,
					HttpIntentService.class));
		}

	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_upload);
		initTitle();
		initTask();
		
		initVisitPictures();	
		initUploadButton();
	}
	
	private void initTask() {
		task = new TimerTask() {

			@Override
			public void run() {
				// The field is read into a local and checked because onDestroy may set it to null
				// while the timer thread is running.
				Handler h = handler;
				if (h != null) {
					h.sendEmptyMessage(0);
				}
			}

		};
	}

	private void initVisitPictures() 
	{
		mAddPicLayout.setVisibility(View.VISIBLE);
		mEditPicLayout.setVisibility(View.GONE);
		
        mAddPicLayout.setOnClickListener(getPhotoClickListener);
        
        mEditPictureBtn.setOnClickListener(getPhotoClickListener);
	}

	private void initUploadButton()
	{
		upload.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{	
				if(!mIsUploading)
				doUpload();
			}
		});
	}

	private void doUpload() {
		// preparePhoto checks both that a photo exists and that it is recent enough; when it
		// returns false it has already shown the error or reset the screen.
		if (preparePhoto()) {
			getImgTimes();
			mIsUploading = true;
			tips_text.setVisibility(View.VISIBLE);
			// When this user preference is on, nothing is sent and the photos go straight to local
			// saving, the same path that is taken when no network is available.
			if (mUserPreferences.getIsShengliuliangMode()) {
				doDelaySave();
			} 
			else if (NetworkUtil.IsNetworkAvailable(this)) {
				showProgressBar(R.string.transitting);
				// begin time task
				SingInAPI.getInstance(this).checkIn("3", mCropImagePathList, "",
						imgTimes, HttpConstant.HTTP_BROADCAST_MESSAGE_SUBMIT_SIGNIN);
				// Each submit gets a new Timer whose task fires once after 180000 ms and stops
				// HttpIntentService; handleBroadcaster cancels it when the result arrives first.
				timer = new Timer();
				timer.schedule(task, 180000L);
			} else {
				doDelaySave();
			}
		}
	}

	// 统一将照片时间刷新到list里
	private void getImgTimes()
	{
		// Cleared first so that a repeated submit does not carry over times from an earlier one.
		imgTimes.clear();	
		for(int i=0; i < mPictureLayout.getChildCount(); i++)	 
		{  
	      View view = mPictureLayout.getChildAt(i);
	      // The tag is the date-time string that showImage attached when the thumbnail was added.
	      String time = (String) view.getTag();
	      imgTimes.add(time);				
		}
	}	
	
	private void initToFirst()
	{
		// Returns the screen to its empty state. imgTimes is left as it is because getImgTimes
		// clears it on the next submit.
		if(mCropImagePathList != null)
		{
			mCropImagePathList.clear();
		}
		mPictureLayout.removeAllViews();
		mEditPicLayout.setVisibility(View.GONE);
		mAddPicLayout.setVisibility(View.VISIBLE);
		mEditPictureBtn.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(RESULT_OK == resultCode)
		{
			switch(requestCode)
			{
			case KHH_STOREWALKER_REQUESTCODE_TAKE_PHOTO://get picture from camera
				
				intotime = DateFormatUtil.getCurrentSystemDateTime();
				// GetPhotoUtil keeps the pending camera output path in a shared static field; it
				// is read once here and then reset so that a later result cannot reuse it.
				String cropImagePath = GetPhotoUtil.takePhotoResult(GetPhotoUtil.mCropImagePath);
				
				GetPhotoUtil.mCropImagePath = null;
				
				// A null result leaves the path list and the thumbnails unchanged.
				if(cropImagePath != null)
				{
					mCropImagePath = cropImagePath;
					
					if(null == mCropImagePathList)
					{
						mCropImagePathList = new ArrayList<String>();
					}
					
					mCropImagePathList.add(mCropImagePath); 
					
					showImage(mCropImagePath);	
				}	
				break;
			}
		}
	}

	private void showImage(String mCropImagePath)
	{
		// Builds a fresh 71×51 dp thumbnail for the path, tags it with the current date-time for
		// getImgTimes, and wires a tap to PreviewImgAcitivty and a long press to the delete
		// dialog. Null or empty paths are ignored.
		if(mCropImagePath != null && mCropImagePath.length() > 0)
		{
				// Both branches end with a new view; an earlier thumbnail stays in mPictureLayout
				// and only this field moves to the new one.
				if(null == mImageView)
				{			
					mImageView = new MyImageView(this);
				}
				else
				{
					mImageView = null;
					 
			    	mImageView = new MyImageView(this);			
				} 
				                              
				mImageView.setScaleType(ImageView.ScaleType.FIT_XY);

				mImageView.setLayoutParams(new ViewGroup.LayoutParams(CommonUtil.dip2px(this, 71),CommonUtil.dip2px(this, 51)));
				
				mImageView.setPadding(10, 0, 10, 0);

			if (mPictureLayout != null)
			{
				mImageView.setImageURI(Uri.parse(mCropImagePath.toString()));
				
				// 给每个imageview打上时间戳（TAG）
				mImageView.setTag(DateFormatUtil.getCurrentDateTime());
				
				mImageView.setOnClickListener(new View.OnClickListener()
		        {
		        	// The path is copied when the listener is created, so each thumbnail previews
		        	// its own file even after mCropImagePath changes.
		        	String url = mCropImagePath.toString();
		            @Override
		            public void onClick(View v) 
		            {
		                 Intent intent = new Intent(ImageUploadActivity.this, PreviewImgAcitivty.class);   	                 
		                 intent.putExtra("pic_bitmap", "uri");
		                 intent.putExtra("slide_index", url);
		                 startActivity(intent);  
		            }
		        });
				
				if(mEditPicLayout.getVisibility() == View.GONE)
				{
					mEditPicLayout.setVisibility(View.VISIBLE);
					mAddPicLayout.setVisibility(View.GONE);
				}
				
				mPictureLayout.addView(mImageView);
				
				// With one thumbnail the edit button is hidden; together with
				// getPhotoClickListener this keeps the screen to a single photo at a time.
				if(mPictureLayout.getChildCount() == 1){
					mEditPictureBtn.setVisibility(View.GONE);
				}
				else
				{
					mEditPicLayout.setVisibility(View.VISIBLE);
					mAddPicLayout.setVisibility(View.GONE);
				}	
				mImageView.setOnLongClickListener(new View.OnLongClickListener() 
			       {
			           // Captured per thumbnail for the same reason as in the click listener, so a
			           // long press deletes the photo that was pressed.
			           String url = mCropImagePath.toString();
			           
			           @Override
			           public boolean onLongClick(View v) 
			           {
			        	   showDeleteDialog(v,url);    
			               return false;
			           }
			       });		
			}
		}
	}

	//删除照片
	private void showDeleteDialog(final View v, final String imagePath) 
	{
		// On confirm, removes the thumbnail and its path, brings back the add area once no
		// thumbnails remain, and deletes the photo file from storage; cancel and back only close
		// the dialog.
		final AlertDialogUtil.AlertDialogParams params = new AlertDialogUtil.AlertDialogParams();
		params.mTitleResId = R.string.delete;
		params.mPositiveButtonResId = android.R.string.ok;
		params.mPositiveButtonClickListener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{				
				mPictureLayout.removeView(v);
				if(null != mCropImagePathList){
					mCropImagePathList.remove(imagePath);
				}
				if(mPictureLayout.getChildCount()<1){	
					mEditPictureBtn.setVisibility(View.VISIBLE);
				}
				if(mPictureLayout.getChildCount() == 0){
					
					mEditPicLayout.setVisibility(View.GONE);
					mAddPicLayout.setVisibility(View.VISIBLE);
				}
				// The path has already been removed from the list above, so a later submit no
				// longer names the deleted file.
				if(FileUtil.isFileExist(imagePath)){
					FileUtil.deleteFileExternal(imagePath);
				}
				dialog.dismiss();
			}
		};
		params.mNegativeButtonResId = android.R.string.cancel;
		params.mNegativeButtonClickListener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
			};			
		};
		params.mOnCancelListener = new DialogInterface.OnCancelListener() 
		{			
			@Override
			public void onCancel(DialogInterface dialog) 
			{
				dialog.dismiss();
			}
		};
		
		params.mMessageResId = R.string.delete_photo_notify;
		
		AlertDialogUtil.textAlert(this, params);
	}
	
	
	private View.OnClickListener getPhotoClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
				// Opens the camera only when no thumbnail is shown; otherwise it shows a tip, so
				// the current photo must be deleted before a new one is taken. It also hides the
				// earlier success and delayed-save tips.
				if(mPictureLayout.getChildCount() >= 1)
				{
					ToastUtil.showToast(ImageUploadActivity.this, Toast.LENGTH_SHORT, R.string.add_picture_tips);	
				}
				else
				{		
					tips_success.setVisibility(View.GONE);
					tips_delaysave.setVisibility(View.GONE);
					mCropImagePath = new String();					
					UiWidgetUtil.hideSoftInput(ImageUploadActivity.this, v);
					Intent intent = GetPhotoUtil.getCameraIntent(ImageUploadActivity.this);
					startActivityForResult(intent, KHH_STOREWALKER_REQUESTCODE_TAKE_PHOTO);		
				}
		}
	}; 

	private boolean preparePhoto() 
	{
		// Returns true only when at least one path is listed and the photo is at most 180000 ms
		// old. For example, with intotime 1000000 a submit at 1150000 gives 150000 and passes,
		// while a submit at 1200001 gives 200001, which shows the timeout toast and clears the
		// photos.
		boolean re = false;
		if(mCropImagePathList != null
				&& mCropImagePathList.size()>0){
			long nowtime = DateFormatUtil.getCurrentSystemDateTime();
		if(nowtime - intotime > 180000L){
			ToastUtil.showToast(ImageUploadActivity.this, Toast.LENGTH_LONG, R.string.have_timeout);
			initToFirst();
		} else {
			re = true;
		}
		} else {
			AlertDialogUtil.showErrorDialog(this, R.string.sign_picture_tips);
		}
		
		return re;
	}
	
	// save the photos locally for a delayed upload
	private void doDelaySave() {
		// Passes the paths and times to ImageUploadDelaySave under the last logged-in user id,
		// then empties the screen, clears the uploading state and shows the delayed-save tip.
		final ImageUploadDelaySave imgDelaySave = new ImageUploadDelaySave(this,mUserPreferences.GetLastLoginUserId());
		imgDelaySave.delaySave("3", mCropImagePathList,"", imgTimes);
		ToastUtil.showToast(ImageUploadActivity.this, Toast.LENGTH_SHORT, R.string.delaysavephoto);
		initToFirst();
		recoveryToNoUploadingTips();
		tips_delaysave.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected int getTitleViewResId() 
	{
		return R.id.activity_image_upload_title;
	}

	
	
	@Override
	protected int getTitleNameResId() 
	{
		return R.string.imageupload;
	}

	@Override
	protected void initTitleLeftButton() 
	{
		setTitleButton(true, true,
				R.string.back,
				new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
	}

	@Override
	protected void initTitleRightButton() {
		setTitleButton(false, true,
				R.string.imguploadlist,
				new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent detail = new Intent(ImageUploadActivity.this, ImgUploadDetailActivity.class);
				startActivity(detail);
			}
		});
	}

	

	@Override
	protected void afterEditBackTips() 
	{
		
	}

	@Override
	protected void handleBroadcaster(EventResult eventResult) 
	{
		// Only results tagged with the submit message id are handled; any other broadcast is
		// ignored.
		if(eventResult != null && eventResult.getEventMsg() == HttpConstant.HTTP_BROADCAST_MESSAGE_SUBMIT_SIGNIN)
		{	
			boolean result = eventResult.getResult();
				
			mIsUploading = false;
			tips_text.setVisibility(View.GONE);
			if(result)
			{
				// 取消超时计时
				if (timer != null) {
					timer.cancel();
				}
				// A TimerTask cannot be scheduled again once its timer has been cancelled, so a
				// fresh task is made ready for the next submit.
				recoverTask();
				ToastUtil.showToast(ImageUploadActivity.this,
						Toast.LENGTH_SHORT, R.string.success);
				tips_success.setVisibility(View.VISIBLE);
				if (mCropImagePathList != null) {
					mCropImagePathList.clear();
				}
				mPictureLayout.removeAllViews();
				mEditPicLayout.setVisibility(View.GONE);
				mAddPicLayout.setVisibility(View.VISIBLE);
				mEditPictureBtn.setVisibility(View.VISIBLE);
				imgTimes.clear();
			}else{
				// 上传失败，照片保存到本地，稍后上传
				final ImageUploadDelaySave imgDelaySave = new ImageUploadDelaySave(this,mUserPreferences.GetLastLoginUserId());
				imgDelaySave.delaySave("3", mCropImagePathList,"",imgTimes);
				ToastUtil.showToast(ImageUploadActivity.this, Toast.LENGTH_SHORT, R.string.delaysavephoto);
				initToFirst();
				recoveryToNoUploadingTips();
				tips_delaysave.setVisibility(View.VISIBLE);
				if(timer != null){
					timer.cancel();
				}
				recoverTask();
			}
			
		}
	}

	private void recoverTask() {
		task = null;
		// Same body as the task built by initTask: it posts to handler only if handler still
		// exists.
		task = new TimerTask() {

			@Override
			public void run() {
				Handler h = handler;
				if (h != null) {
					h.sendEmptyMessage(0);
				}
			}
			
		};
	}

	private void recoveryToNoUploadingTips()
	{
		mIsUploading = false;
		tips_text.setVisibility(View.GONE);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back with no key repeat closes the screen; the event is still passed on to the
		// superclass.
		if (event.getRepeatCount() == 0)
		{
			switch (keyCode)
			{
			
			case KeyEvent.KEYCODE_BACK:  
				finish();
				break;

			default:
				break;
			}
		}	
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		if(mCropImagePathList != null){
			mCropImagePathList.clear();
		}
		mCropImagePathList = null;
		mPictureLayout.removeAllViews();
		mImageView = null;
		// Cancelling the timer keeps a pending timeout task from firing after the screen is gone,
		// and setting handler to null covers a task that is already running.
		if(timer != null){
			timer.cancel();
		}
		timer = null;
		task = null;
		handler = null;
		System.gc();
		super.onDestroy();
	}
}
