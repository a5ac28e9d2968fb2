/*
 * Shows one visit plan, taken as a sticky event from the event bus, lets the user attach up to
 * seven camera photos and a remark, and submits the visit or stores it locally for later upload.
 * onCreate reads the plan, requests its inspect fields and arms a timer task. Server replies
 * arrive through handleBroadcaster, keyed by HttpConstant message codes, and either fill the field
 * list or finish the submit. mVisitPlanEXModel wraps the same VisitPlanModel instance that
 * preparSaveInspect edits, so the remark and photo paths reach both the upload and the local save.
 * A plan whose has_checked flag is set is shown read-only with its server photos.
 */
package com.ralbera.storewalker.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.ralbera.middleware.util.CommonUtil;
import com.ralbera.middleware.util.FileUtil;
import com.ralbera.middleware.util.NetworkUtil;
import com.ralbera.middleware.util.StringUtil;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.cache.ImageDownloader;
import com.ralbera.storewalker.cache.ImageLruCache;
import com.ralbera.storewalker.db.api.IVisitPlanDBApi;
import com.ralbera.storewalker.db.model.InspectFieldEXModel;
import com.ralbera.storewalker.db.model.VisitPlanEXModel;
import com.ralbera.storewalker.db.model.VisitPlanModel;
import com.ralbera.storewalker.delaysave.DelayVisitSave;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpConstant;
import com.ralbera.storewalker.http.HttpIntentService;
import com.ralbera.storewalker.http.api.impl.GetVisitInspectFieldApi;
import com.ralbera.storewalker.http.api.impl.VisitPlanSubmitApi;
import com.ralbera.storewalker.parse.VisitInspectFieldParse;
import com.ralbera.storewalker.ui.DelayTipDialog;
import com.ralbera.storewalker.ui.LinearLayoutForListView;
import com.ralbera.storewalker.ui.broadcast.LocationBroadCastReceiver;
import com.ralbera.storewalker.ui.list.adapter.VisitFieldListAdapter;
import com.ralbera.storewalker.ui.manager.MyLocationManager;
import com.ralbera.storewalker.util.AlertDialogUtil;
import com.ralbera.storewalker.util.DateFormatUtil;
import com.ralbera.storewalker.util.GetPhotoUtil;
import com.ralbera.storewalker.util.MyLocationUtil;
import com.ralbera.storewalker.util.ToastUtil;
import com.ralbera.storewalker.util.UiWidgetUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

public class VisitPlanActivity extends BaseExActivity {
	/**
	 * Its add is called after a successful upload to store the plan as checked.
	 */
	@Inject
	IVisitPlanDBApi mVisitPlanDBApi;
	
	@InjectView(R.id.visit_picture_view)
	LinearLayout mPictureLayout;
	
	@InjectView(R.id.visit_picture_add_relativeLayout)
	RelativeLayout mAddPicLayout;
	
	@InjectView(R.id.visit_picture_add)
	ImageView mAddPictureBtn;
	
	@InjectView(R.id.visit_picture_edit_relativeLayout)
	RelativeLayout mEditPicLayout;
	
	@InjectView(R.id.visit_picture_edit)
	ImageView mEditPictureBtn;
	
	@InjectView(R.id.activity_visit_plan_edit_listlinear)
	LinearLayoutForListView mFieldLinearLayout;
	
	@InjectView(R.id.visit_set_picture_hint_text)
	TextView mPicDeleteHintTextView;
	
	/**
	 * Milliseconds between a submit and the forced stop of HttpIntentService: 180000 ms is three
	 * minutes. The submit reply cancels the timer, so the stop happens only when no reply arrives
	 * in time.
	 */
	private final int ALLDELAYTIME = 180000;
	
	@InjectView(R.id.activity_visit_progressbar_layout)
	RelativeLayout mLoadingVisitPlanView;
	
	/**签到点名字 */
	@InjectView(R.id.visit_object_value_textview)
	TextView mVisitPlanObjectView;
	
	/**同行人 */
	@InjectView(R.id.visit_companion_edit_edittext)
	EditText mRemarkEdit;
	
	/**
	 * Page states for changePageType: LOADING (0) shows the progress layout, and LIST (1) shows
	 * the inspect field list.
	 */
	private static final int KHH_VISIT_PAGE_TYPE_LOADING = 0;
	private static final int KHH_VISIT_PAGE_TYPE_LIST = KHH_VISIT_PAGE_TYPE_LOADING+1;
	
	/** ImageView of displaying pic */
	private ImageView mImageView = null;
	/**
	 * Path of the most recent photo result. The photo click listener resets it to an empty string
	 * before starting the camera.
	 */
	public String mCropImagePath = null;
	
	/**
	 * Paths of photos taken in this session, in order. The list is created on the first camera
	 * result, joined into img_url by preparSaveInspect and trimmed by the delete dialog.
	 */
	private List<String> mCropImagePathList = null;
	
	/**
	 * Retry or save-later dialog shown after a failed submit. It is kept so that its own buttons
	 * and onDestroy can dismiss it.
	 */
	private Dialog delayTipDialog;
	
	/**
	 * A cancelled Timer cannot be reused, so each submit attempt creates a new one.
	 */
	private Timer timer;
	
	/**
	 * One-shot task that stops HttpIntentService. A TimerTask can be scheduled only once, so
	 * recoverTask replaces it after use.
	 */
	private TimerTask task;
	
	private LocationBroadCastReceiver mReceiver = null;
	
	/**
	 * Plan read from the sticky event. It is null when no such event was posted, and initElment
	 * then skips its plan-dependent steps.
	 */
	private VisitPlanModel mVisitPlanModel = null;
	private VisitPlanEXModel mVisitPlanEXModel = null;
	
	private VisitFieldListAdapter mAdapter = null;
	
	private ImageDownloader mDownloader = null;
	
	/**标记跳转到照相页面*/
	private boolean isToTakePhoto = false;
	
	
	/**
	 * Set from the moment a submit is sent until its reply arrives. While it is set, the finish
	 * and retry buttons refuse a second submit.
	 */
	private boolean mIsUploading = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	//注册receiver 用于广播接收处理
        mIsNeedRegistCast = true;
        // mIsNeedRegistCast is set before super.onCreate so that it is already true while the base
        // class's onCreate runs.
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_visit_plan_edit);
        
    	// Must come before initElment and initTask, because both read the plan this loads.
    	initIntentParams();
    	
    	mDownloader = new ImageDownloader(VisitPlanActivity.this);
    	
        initElment();
        initTask();
    }
    
    /**
     * initVisitPictures first makes the add-photo area visible. The has_checked branch runs after
     * it and overrides that: it hides the add area and shows either the server photos without the
     * camera button or no photo area at all.
     */
    private void initElment(){
    	initTitle();
    	
    	if(mVisitPlanModel != null && mVisitPlanModel.getLocation_name() != null){
    		mVisitPlanObjectView.setText(mVisitPlanModel.getLocation_name());
    	}
    	
    	initVisitPictures();
    	
    	// The field request is sent only for a plan with positive visitplan and location ids. The
    	// reply returns through handleBroadcaster with the GET_VISIT_FIELD code, which leaves the
    	// loading page once parsing succeeds.
    	if(mVisitPlanModel != null && mVisitPlanModel.getVisitplan_id() > 0 && mVisitPlanModel.getLocation_id() > 0){
			changePageType(KHH_VISIT_PAGE_TYPE_LOADING);
			GetVisitInspectFieldApi.getInstance(mContext).getInspectField(mVisitPlanModel.getVisitplan_id(), mVisitPlanModel.getLocation_id(), HttpConstant.HTTP_BROADCAST_MESSAGE_GET_VISIT_FIELD);
			
    	}
    	
    	if(mVisitPlanModel != null && mVisitPlanModel.getHas_checked()){
    		if(mVisitPlanModel.getRemark() != null){
    			mRemarkEdit.setText(mVisitPlanModel.getRemark());
    		}
    		mRemarkEdit.setEnabled(false);
    		mRemarkEdit.setHint("");
    		mPicDeleteHintTextView.setVisibility(View.GONE);
    		
    		if(mVisitPlanModel != null && mVisitPlanModel.getImg_url() != null && mVisitPlanModel.getImg_url().length()>0){
    			mAddPicLayout.setVisibility(View.GONE);
    			mEditPicLayout.setVisibility(View.VISIBLE);
    			mEditPictureBtn.setVisibility(View.GONE);
    			initPhotoLayout();
    		}else{
    			mAddPicLayout.setVisibility(View.GONE);
    			mEditPicLayout.setVisibility(View.GONE);
    		}
    	}
    }
    
   private void initTask(){
	   // Only an unchecked plan gets a task, because only such a plan can be submitted and start
	   // the timer.
	   if(mVisitPlanModel != null && !mVisitPlanModel.getHas_checked()){
	   task = new TimerTask() {   
		     @Override   
		        public void run() {   
		            // handler is copied to a local because onDestroy sets the field to null. A
		            // task that fires after that sends nothing.
		            Handler h = handler;
		            if (h != null) {
		                h.sendEmptyMessage(0);
		            }
		        }   
		    };
	   }
   }
   
   /**
    * The handler is created with the activity, so the Timer thread's message stops
    * HttpIntentService from the UI thread. This cuts off a submit that got no reply within
    * ALLDELAYTIME.
    */
   private Handler handler = new Handler(){
	   @Override   
	   public void handleMessage(Message msg) {   
		   //停止HttpIntentService   
		   VisitPlanActivity.this.stopService(new Intent(VisitPlanActivity.this ,HttpIntentService.class));   
	   }   
   };
   
   /**
    * Builds one 71x51 dip thumbnail for each entry of the plan's img_url list. The bitmap comes
    * from ImageLruCache when present; otherwise it is downloaded, with R.drawable.icon shown as a
    * placeholder. The loop stops at the first null or empty entry, so entries after it are not
    * shown.
    */
   private void initPhotoLayout(){
		List<String> photoURLList = StringUtil.transformStringToList(mVisitPlanModel.getImg_url());
		
		for(final String URL : photoURLList){
			
			ViewGroup.LayoutParams lp = null;
			
			if(mImageView == null){
				mImageView = new ImageView(VisitPlanActivity.this);
			}else{
				mImageView = null;
				mImageView = new ImageView(VisitPlanActivity.this);
			}
			
			if(mImageView == null){
				break;
			}
			
			mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			mImageView.setLayoutParams(new ViewGroup.LayoutParams(CommonUtil.dip2px(this, 71f), CommonUtil.dip2px(this, 51f)));
			mImageView.setPadding(10, 0, 10, 0);
			lp = mImageView.getLayoutParams();
			
			if(lp != null && URL != null && URL.length() > 0){
				if(mImageView != null && mPictureLayout != null){
					
					// The cache key is the thumbnail base URL plus the entry, the same key the
					// download callback stores under, so a later showing of the page reuses the
					// bitmap.
					Bitmap bitmap = ImageLruCache.getInstance().getBitmapFromMemCache(BaseHttpRestAPI.KHH_HTTP_REST_BASE_URL_THUMBNAIL_PIC +URL);
					if(bitmap != null){
						// The view's tag holds the loaded bitmap, and the click listener treats a
						// null tag as still downloading.
						mImageView.setTag(bitmap);
						mImageView.setImageBitmap(bitmap);
					}else{
						mDownloader.download2(BaseHttpRestAPI.KHH_HTTP_REST_BASE_URL_THUMBNAIL_PIC +URL, mImageView,R.drawable.icon,new ImageDownloader.CallBack(){

							@Override
							public void bitmapAddToList(Bitmap bitmap, String url,ImageView imageView) {
								
								ImageLruCache.getInstance().addBitmapToMemoryCache(BaseHttpRestAPI.KHH_HTTP_REST_BASE_URL_THUMBNAIL_PIC +URL, bitmap);
								imageView.setTag(bitmap);
							}
							
						});
					}
					
					mPictureLayout.addView(mImageView);
					
					mImageView.setOnClickListener(new View.OnClickListener(){
						
						@Override
						public void onClick(View v) {
							Bitmap bitmap = (Bitmap)v.getTag();
							if(bitmap == null){
								ToastUtil.showToast(VisitPlanActivity.this, Toast.LENGTH_SHORT, R.string.please_wait_for_photo);
							}else{
				        		Intent intent = new Intent(VisitPlanActivity.this,PreviewImgAcitivty.class);
				        		if(intent != null){
				        			// The preview gets the full-size base URL, not the thumbnail
				        			// one. pic_bitmap is set to "bitmap" here, against "uri" for
				        			// local photos in showImage.
				        			intent.putExtra("slide_index",  BaseHttpRestAPI.KHH_HTTP_REST_BASE_URL_PIC + URL);
			            			intent.putExtra("pic_bitmap", "bitmap");
			            			startActivity(intent);
				        		}
							}
						}
					});
				}
			}else{
				break;
			}
		}
	}
	
	/**
	 * Copies the remark text and the joined photo paths into the plan model shared with
	 * mVisitPlanEXModel, so both the upload and the local save see them. It always returns true.
	 */
	private boolean preparSaveInspect(){
		mVisitPlanModel.setRemark(mRemarkEdit.getText().toString());
		mVisitPlanModel.setImg_url(StringUtil.transformListToString(mCropImagePathList));
		return true;
	}
	
	private void changePageType(int typeCode){
		switch(typeCode){
		case KHH_VISIT_PAGE_TYPE_LOADING:
			mFieldLinearLayout.setVisibility(View.GONE);
			mLoadingVisitPlanView.setVisibility(View.VISIBLE);
			break;
		case KHH_VISIT_PAGE_TYPE_LIST:
			mFieldLinearLayout.setVisibility(View.VISIBLE);
			mLoadingVisitPlanView.setVisibility(View.GONE);
			break;
		}
	}
	
	private void initFieldLinearLayout(List<InspectFieldEXModel> mInspectFieldList){
		// The fields are editable only while the plan is unchecked.
		mFieldLinearLayout.initFieldLinearLayout(mInspectFieldList,!mVisitPlanModel.getHas_checked());
	}
	
	private void initVisitPictures(){
		mAddPicLayout.setOnClickListener(getPhotoClickListener);
		mEditPictureBtn.setOnClickListener(getPhotoClickListener);
        mAddPicLayout.setVisibility(View.VISIBLE);
		mEditPicLayout.setVisibility(View.GONE);
	}
	
	private View.OnClickListener getPhotoClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v){
			// Counts the children of mPictureLayout, so seven or more shown photos block a new
			// capture.
			if(mPictureLayout.getChildCount() >= 7){
				 ToastUtil.showToast(VisitPlanActivity.this,Toast.LENGTH_SHORT, R.string.add_picture_tips);
			}else{
				mCropImagePath = new String();
				UiWidgetUtil.hideSoftInput(VisitPlanActivity.this, v);
	 			Intent intent = GetPhotoUtil.getCameraIntent(VisitPlanActivity.this);
	 			// Tells onPause not to run its stopBMapManager step while the camera is in front.
	 			isToTakePhoto = true;
 				startActivityForResult(intent, GetPhotoUtil.KHH_VISITPLAN_REQUESTCODE_TAKE_PHOTO);
			}
		}
	};
	
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
    	// Any result other than RESULT_OK, including a cancelled camera, is ignored.
    	if(android.app.Activity.RESULT_OK != resultCode){
    		return;
    	}
    	
    	String cropImagePath = null;
        switch (requestCode) {
        case GetPhotoUtil.KHH_VISITPLAN_REQUESTCODE_TAKE_PHOTO:

			// GetPhotoUtil.mCropImagePath is a static slot. It is cleared right after reading so
			// that a later result cannot pick up this path again.
			cropImagePath = GetPhotoUtil.takePhotoResult(GetPhotoUtil.mCropImagePath);
			GetPhotoUtil.mCropImagePath = null;
			if(cropImagePath != null){
				mCropImagePath = cropImagePath;
				if(mCropImagePathList == null){
					mCropImagePathList = new ArrayList<String>();
				}
				mCropImagePathList.add(cropImagePath);
				showImage(cropImagePath);
			}
        	break;
        // This branch shows the photo but does not add it to mCropImagePathList, so
        // preparSaveInspect does not include it.
        case GetPhotoUtil.KHH_VISITPLAN_REQUESTCODE_GET_PHOTO:
        	
			cropImagePath = GetPhotoUtil.getPhotoResult(VisitPlanActivity.this,data);
			GetPhotoUtil.mCropImagePath = null;
			if(cropImagePath != null){
				mCropImagePath = cropImagePath;
				showImage(cropImagePath);
			}
        	break;
        }
        
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    private void initIntentParams(){
    	// The EX model holds this same instance, not a copy.
    	mVisitPlanModel = eventBus.getStickyEvent(VisitPlanModel.class);
    	mVisitPlanEXModel = new VisitPlanEXModel();
    	mVisitPlanEXModel.mVisitPlanModel = mVisitPlanModel;
    }

    @Override
    protected int getTitleViewResId() {
        return R.id.activity_visit_plan_title;
    }
    
	@Override
	protected void initTitleLeftButton() {
		// A checked plan closes at once with RESULT_CANCELED. An unchecked plan goes through
		// showBackEditDialog instead.
		setTitleButton(true, true, R.string.cancel,  new View.OnClickListener() {
			public void onClick(View arg0) {
				if(mVisitPlanModel.getHas_checked()){
					setResult(Activity.RESULT_CANCELED);
					finish();
				}else{
					showBackEditDialog();
				}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Back behaves like the cancel button. super.onKeyDown is still called afterward for
			// every key.
			case KeyEvent.KEYCODE_BACK:
				if(mVisitPlanModel.getHas_checked()){
					setResult(Activity.RESULT_CANCELED);
	    			finish();
	    		}else{
	    			showBackEditDialog();
	    		}
				break;
			
			default:
				break;
		}

		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void initTitleRightButton() {
        setTitleButton(false, true, R.string.finish,  new View.OnClickListener() {
			public void onClick(View v) {
				// Submitting is allowed only while the plan is unchecked. With
				// getIsShengliuliangMode on, nothing is sent: any stored copy for this plan and
				// location is deleted, the visit is saved locally and the activity closes.
				// Otherwise a submit needs a network; it sets mIsUploading, relabels the button
				// and starts the timer.
				if((mVisitPlanModel == null || !mVisitPlanModel.getHas_checked()) && preparSaveInspect()){
					if(mIsUploading){
						ToastUtil.showToast(VisitPlanActivity.this,Toast.LENGTH_SHORT,R.string.uploading_tips);
					}else{
						if(mUserPreferences.getIsShengliuliangMode()){
							
							//需要去数据库中判断一下当前visit是否已经存在，如果存在，那么先删除，再保存。
							
		                    dodeleteOldVisit();
							
							//直接保存到本地
	                        delaySaveData();
							
							ToastUtil.showToast(VisitPlanActivity.this, Toast.LENGTH_SHORT,R.string.delaysavesuccess);
							finish();
						}else{
							
							if(!NetworkUtil.IsNetworkAvailable(VisitPlanActivity.this)){
								//无网络
								ToastUtil.showToast(VisitPlanActivity.this, Toast.LENGTH_SHORT,"当前无网络,请检查网络");
								return ;
								
							}else{
								showProgressBar(R.string.uploading);
								mIsUploading = true;
								Button bt = (Button)v;
								bt.setText(getString(R.string.uploading));
								VisitPlanSubmitApi.getInstance(VisitPlanActivity.this).visitSubmit(mVisitPlanEXModel, HttpConstant.HTTP_BROADCAST_MESSAGE_SUBMIT_VISIT);
								timer = new Timer();
								// task is either the one from initTask or, after a failed attempt,
								// the fresh one that recoverTask made when the retry dialog was
								// dismissed.
								timer.schedule(task, ALLDELAYTIME);
							}
						}
					}
				}
			}
        });
	}
	
	@Override
	protected int getTitleNameResId() { 
		// Read-only detail title for a checked plan, check-in title otherwise.
		return mVisitPlanModel.getHas_checked() ? R.string.look_website_detail : R.string.website_check;
	}
	
	@Override
	protected void handleBroadcaster(EventResult eventResult) {
		if (null != eventResult) {
			int eventMsg = eventResult.getEventMsg();
	        
			// On success the JSON reply is parsed into mVisitPlanEXModel, keeping the model the
			// parser returns, and the field list is shown. A failed request keeps the loading
			// page. A JSONException is only printed and also leaves the loading page in place.
			if(eventMsg == HttpConstant.HTTP_BROADCAST_MESSAGE_GET_VISIT_FIELD){
				try{
					String response;
					
					boolean isSuccess = eventResult.getResult();
					if(isSuccess){
						response = eventResult.getResponseStr();
						JSONObject jsonObject = new JSONObject(response);
						if(jsonObject != null){
							mVisitPlanEXModel = VisitInspectFieldParse.getInstance(mContext).parse(jsonObject, mVisitPlanEXModel);
							initFieldLinearLayout(mVisitPlanEXModel.mInspectFieldEXList);
							changePageType(KHH_VISIT_PAGE_TYPE_LIST);
						}
					}else{
						changePageType(KHH_VISIT_PAGE_TYPE_LOADING);
						ToastUtil.showToast(VisitPlanActivity.this, Toast.LENGTH_SHORT,R.string.get_inspect_field_faild_tips);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(eventMsg == HttpConstant.HTTP_BROADCAST_MESSAGE_SUBMIT_VISIT){
				boolean isSuccess = eventResult.getResult();
				
				// Every submit reply, success or failure, restores the button text, clears
				// mIsUploading and cancels the timer, so HttpIntentService is no longer stopped
				// for this attempt.
				getTitleButton(false).setText(getString(R.string.finish));
				mIsUploading = false;
				if(timer != null){
					timer.cancel();
				}
				
				// On success any locally stored copy is removed first. The plan is then marked
				// checked with the current time and written through mVisitPlanDBApi. RESULT_OK
				// tells the caller that the visit was submitted.
				if (isSuccess) {
					dodeleteOldVisit();
					
					ToastUtil.showToast(VisitPlanActivity.this, Toast.LENGTH_SHORT,R.string.upload_success);
					mVisitPlanModel.setHas_checked(true);
					mVisitPlanModel.setCheck_date(DateFormatUtil.getCurrentSystemDateTime());
					mVisitPlanDBApi.add(mVisitPlanModel);
					
					//增加返回结果
					setResult(Activity.RESULT_OK);
					finish();
				}else {
					// The first button retries with the same steps as the title finish button. The
					// second stores the visit the same way as getIsShengliuliangMode and closes
					// the activity.
					delayTipDialog = new DelayTipDialog(VisitPlanActivity.this, R.style.DelayTipDialog,
							new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							//无网时再次上传按钮的点击事件
							if(preparSaveInspect()){
								if(mIsUploading){
									ToastUtil.showToast(VisitPlanActivity.this,Toast.LENGTH_SHORT,R.string.uploading_tips);
									return;
								}else{
									
									if(!NetworkUtil.IsNetworkAvailable(VisitPlanActivity.this)){
										//无网络,无法上传
										ToastUtil.showToast(VisitPlanActivity.this, Toast.LENGTH_SHORT,"当前无网络,请检查网络");
										return;
									}else{
										showProgressBar(R.string.uploading);
										mIsUploading = true;
										Button bt = (Button)v;
										bt.setText(getString(R.string.uploading));
										VisitPlanSubmitApi.getInstance(VisitPlanActivity.this).visitSubmit(mVisitPlanEXModel, HttpConstant.HTTP_BROADCAST_MESSAGE_SUBMIT_VISIT);
										
										timer = new Timer();

										//重新初始化定时任务
										recoverTask();

										timer.schedule(task, ALLDELAYTIME);
									}
								}
							}
							
							delayTipDialog.dismiss();
						}
					},
					
					new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							//无网时延迟上传点击事件，保存到本地数据库
							//需要去数据库中判断一下当前visit是否已经存在，如果存在，那么先删除，再保存。
							
		                    dodeleteOldVisit();
							
                            delaySaveData();
							
							ToastUtil.showToast(VisitPlanActivity.this, Toast.LENGTH_SHORT,R.string.delaysavesuccess);
							delayTipDialog.dismiss();
							
							finish();
						}
					});

					// Every dismissal leaves a fresh, unscheduled task in the field. This lets the
					// title finish button schedule again even after a retry has used the previous
					// one.
					delayTipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface dialog) {
							recoverTask();	
						}
					});
					delayTipDialog.show();
				}
			}
		}
	}
	
	/**
	 * Replaces task with a new instance that does the same work as the one from initTask. Timer
	 * throws IllegalStateException for a TimerTask that was already scheduled or cancelled.
	 */
	private void recoverTask(){
		task = null;
		task = new TimerTask() {   
		     @Override   
		     public void run() {   
		         Handler h = VisitPlanActivity.this.handler;
		         if (h != null) {
		             h.sendEmptyMessage(0);
		         }
		     }   
		 };
	}
	
	/**
	 * Looks up a locally stored visit with the same visitplan and location id under the last
	 * logged-in user and deletes it by its stored id. This keeps the older copy from being left
	 * behind by a following delaySaveData or a successful upload. Nothing happens when the EX
	 * model or its plan is null.
	 */
	private void dodeleteOldVisit(){
		//需要去数据库中判断一下当前visit是否已经存在，如果存在，那么先删除。
        DelayVisitSave delaySave = new DelayVisitSave(VisitPlanActivity.this, mUserPreferences.GetLastLoginUserId());
        
        if(mVisitPlanEXModel != null && mVisitPlanEXModel.mVisitPlanModel != null){
        	boolean isExist = delaySave.getIsHaveThisVisit(mVisitPlanEXModel.mVisitPlanModel.getVisitplan_id(), mVisitPlanEXModel.mVisitPlanModel.getLocation_id());
        	if(isExist){
        		long oldVisitId = delaySave.getThisVisitId(mVisitPlanEXModel.mVisitPlanModel.getVisitplan_id(), mVisitPlanEXModel.mVisitPlanModel.getLocation_id());
        		delaySave.delayDelete(oldVisitId);
        	}
        }
	}
	
	private void delaySaveData(){
		if(mVisitPlanEXModel != null){
			DelayVisitSave delaySave = new DelayVisitSave(VisitPlanActivity.this, mUserPreferences.GetLastLoginUserId());
			// Stores the whole EX model, inspect fields included, for the last logged-in user.
			// Each caller runs dodeleteOldVisit before this.
			delaySave.delaySave(mVisitPlanEXModel);
		}
	}
	
	private void refreshLocation(){
		MyLocationManager myLocationManager = MyLocationManager.getInstance(getApplicationContext());
		if(myLocationManager != null){
			// Starts the location service through the MyLocationManager singleton.
			myLocationManager.startLocationService();
		}
	}
	
	public void handleBroadcast(Intent intent) {
		if(intent != null){
			// Only the address-success message is handled, by calling hideRefreshProgressBar.
			int msgCode = LocationBroadCastReceiver.getMessage(intent);
			switch(msgCode){
				case LocationBroadCastReceiver.SIGNIN_MESSAGE_TYPE_LOCATION_GET_ADDRESS_SUCCESS:
					hideRefreshProgressBar();
					break;
			}
		}
	}
	
	private void hideRefreshProgressBar(){
	}
	
    
    @Override
	protected void onResume() {
		super.onResume();
	}
    
    protected void onPause(){
    	// When the pause comes from leaving for the camera, the stopBMapManager call that every
    	// other pause makes is skipped.
    	if(! isToTakePhoto){
    		hideRefreshProgressBar();
        	MyLocationUtil myLocationUtil = MyLocationUtil.getInstance(getApplicationContext());
        	if(myLocationUtil != null){
        		myLocationUtil.stopBMapManager();
        	}
    	}
    	
    	super.onPause();
    }
    
    /**
     * Adds a locally taken photo to the strip, shown from a thumbnail file beside it. The last
     * four characters of the path are replaced by smal.jpg, so /x/123.jpg is shown from
     * /x/123smal.jpg. The two listeners keep the path passed in, so each thumbnail previews and
     * deletes its own photo.
     */
    private void showImage(String mCropImagePath) {
		ViewGroup.LayoutParams lp = null;
		if(mImageView == null){
			mImageView = new ImageView(VisitPlanActivity.this);
		}else{
			mImageView = null;
			mImageView = new ImageView(VisitPlanActivity.this);
		}
        if(mImageView != null){
			mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			mImageView.setLayoutParams(new ViewGroup.LayoutParams(CommonUtil.dip2px(this, 71f), CommonUtil.dip2px(this, 51f)));
			mImageView.setPadding(10, 0, 10, 0);
			mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			lp = mImageView.getLayoutParams();
			if(lp != null && mCropImagePath != null && mCropImagePath.length() > 0){
				if(mImageView != null && mPictureLayout != null){
					//显示缩略图
					
					mImageView.setImageURI(Uri.parse(
							   mCropImagePath.toString().substring(0, mCropImagePath.length()-4)+"smal.jpg"
							));
					
					if(mEditPicLayout.getVisibility() == View.GONE){
						mEditPicLayout.setVisibility(View.VISIBLE);
					}
					
					// The counts below are taken after this add. The seventh photo hides the
					// camera button, matching the limit checked in getPhotoClickListener.
					mPictureLayout.addView(mImageView);
					
					/**
					 * 如果图片的数量达到7，那么隐藏照片编辑按钮，只允许删除，
					 */
					if(mPictureLayout.getChildCount() == 7){
						mEditPictureBtn.setVisibility(View.GONE);
					}else{
						mEditPicLayout.setVisibility(View.VISIBLE);
						mAddPicLayout.setVisibility(View.GONE);
					}
					
					mImageView.setOnClickListener(new View.OnClickListener(){
						String url;
						{
							url = mCropImagePath;
						}
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(VisitPlanActivity.this,PreviewImgAcitivty.class);
							intent.putExtra("pic_bitmap", "uri");
							intent.putExtra("slide_index", url);
							startActivity(intent);
						}
					});
					
					mImageView.setOnLongClickListener(new View.OnLongClickListener(){
						String url;
						{
							url = mCropImagePath.toString();
						}
						@Override
						public boolean onLongClick(View v) {
							showDeleteDialog(v,url,false);
							return true;
						}

						
					});
				}
			}
        }
    }
    
    /**
     * On confirm, the view and its path are removed. The camera button reappears below seven
     * photos, the empty add area returns at zero, and the photo file is deleted if it exists on
     * disk. Cancel and back only close the dialog.
     */
    private void showDeleteDialog(final View v, final String str, final boolean isOnServer){
    	AlertDialogUtil.AlertDialogParams params = new AlertDialogUtil.AlertDialogParams();

		params.mTitleResId = R.string.delete;

		params.mPositiveButtonResId = android.R.string.ok;
		
		params.mPositiveButtonClickListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (dialog != null) {
					dialog.dismiss();
				}
				mPictureLayout.removeView(v);
				if(mCropImagePathList != null){
					mCropImagePathList.remove(str);
				}
				
				if(mPictureLayout.getChildCount() < 7){
					mEditPictureBtn.setVisibility(View.VISIBLE);
				}
				if(mPictureLayout.getChildCount() == 0){
					mEditPicLayout.setVisibility(View.GONE);
					mAddPicLayout.setVisibility(View.VISIBLE);
				}
				//如果是临时照片，那么删除他
				if(FileUtil.isFileExist(str)){
					FileUtil.deleteFileExternal(str);
				}
				return;
			}
		};

		params.mNegativeButtonResId = android.R.string.cancel;
		
		params.mNegativeButtonClickListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (dialog != null) {
					dialog.dismiss();
				}
				return;
			}
		};

		params.mOnCancelListener = new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		};

		params.mMessageResId = R.string.delete_photo_notify;

		AlertDialogUtil.textAlert(VisitPlanActivity.this, params);
    }

	@Override
	protected void afterEditBackTips() {
    	// Ends the activity with RESULT_CANCELED when the base class calls this hook.
    	setResult(Activity.RESULT_CANCELED);
    	finish();
	}

	@Override
	protected void onDestroy() {
		// A showing dialog is dismissed so that its window does not outlive the activity.
		if(null != delayTipDialog && delayTipDialog.isShowing()){
			delayTipDialog.dismiss();
		}
		delayTipDialog = null;
		if(mCropImagePathList != null){
			mCropImagePathList.clear();
		}
		mCropImagePathList = null;
		mPictureLayout.removeAllViews();
		mImageView = null;
		// The timer is cancelled so that no pending task fires, and handler is set to null so that
		// a task already running sends nothing.
		if(timer != null){
			timer.cancel();
		}
		timer = null;
		task = null;
		handler = null;
		mVisitPlanEXModel = null;
		System.gc();
		super.onDestroy();
	}
}
