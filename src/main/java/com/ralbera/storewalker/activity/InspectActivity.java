/*
 * Drives an inspection form where the user picks a site by autocomplete or from a site list
 * screen, attaches up to four photos, refreshes the device location, and fills a remark and
 * server-defined inspection fields. Field definitions are requested when the activity is created,
 * and the answer arrives through handleBroadcaster, which reads them from the local database and
 * renders them. Tapping finish builds an InspectModel via preparSaveInspect and then either saves
 * it for later or submits it, arming a 90-second timer whose task stops the HTTP service. A failed
 * submit opens a dialog offering retry or delayed save, while address updates arrive through
 * handleBroadcast from a receiver registered in onResume.
 */
package com.ralbera.storewalker.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.ralbera.middleware.util.CommonUtil;
import com.ralbera.middleware.util.FileUtil;
import com.ralbera.middleware.util.NetworkUtil;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.api.IInspectDBApi;
import com.ralbera.storewalker.db.api.IWebSiteDBApi;
import com.ralbera.storewalker.db.model.InspectFieldEXModel;
import com.ralbera.storewalker.db.model.InspectModel;
import com.ralbera.storewalker.db.model.WebSiteModel;
import com.ralbera.storewalker.delaysave.DelayInspectSave;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.http.HttpConstant;
import com.ralbera.storewalker.http.HttpIntentService;
import com.ralbera.storewalker.http.api.impl.GetInspectFieldApi;
import com.ralbera.storewalker.http.api.impl.InspectSubmitApi;
import com.ralbera.storewalker.ui.DelayTipDialog;
import com.ralbera.storewalker.ui.LinearLayoutForListView;
import com.ralbera.storewalker.ui.broadcast.LocationBroadCastReceiver;
import com.ralbera.storewalker.ui.list.adapter.ArrayAdapter;
import com.ralbera.storewalker.ui.list.adapter.VisitFieldListAdapter;
import com.ralbera.storewalker.ui.manager.MyLocationManager;
import com.ralbera.storewalker.util.AlertDialogUtil;
import com.ralbera.storewalker.util.GetPhotoUtil;
import com.ralbera.storewalker.util.MyLocationUtil;
import com.ralbera.storewalker.util.ToastUtil;
import com.ralbera.storewalker.util.UiWidgetUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import roboguice.inject.InjectView;

/**
 * Relies on BaseExActivity for the title buttons, mHandler, mUserPreferences, eventBus and the
 * delivery of EventResult objects to handleBroadcaster.
 */
public class InspectActivity extends BaseExActivity {

	@InjectView(R.id.activity_inspect_progressbar_layout)
	RelativeLayout mLoadingVisitPlanView;
	@InjectView(R.id.activity_inspect_edit_listlinear)
	LinearLayoutForListView mFieldLinearLayout;
	
	@InjectView(R.id.inspect_picture_view)
	// 图片显示区
	LinearLayout mPictureLayout;
	@InjectView(R.id.inspect_picture_add)
	ImageView mAddPictureBtn;
	@InjectView(R.id.inspect_picture_edit)
	ImageView mEditPictureBtn;
	@InjectView(R.id.inspect_picture_add_relativeLayout)
	RelativeLayout mAddPicLayout;
	@InjectView(R.id.inspect_picture_edit_relativeLayout)
	RelativeLayout mEditPicLayout;
	
	
	/**
	 * Request code for the site picker, kept apart from 1 (camera) and 2 (album), which
	 * onActivityResult also switches on.
	 */
	private final int KHH_REQUESTCODE_SELECT_CUSTOM = 10;
	private ImageView mImageView = null;
	private VisitFieldListAdapter mAdapter = null;
	
	/**
	 * Path of the latest image; reset to an empty string before the camera is launched and
	 * overwritten when a result comes back.
	 */
	public String mCropImagePath = null;
	/**
	 * Camera photo paths in capture order, created lazily on the first photo; handed to the model
	 * as mUrlList and pruned when a thumbnail is deleted.
	 */
	private List<String> mCropImagePathList = null;
	
	// 广播接收器
	private LocationBroadCastReceiver mReceiver = null;
	@InjectView(R.id.inspect_address_value_textview)
	TextView mAddressValueView;
	@InjectView(R.id.inspect_refresh_address_icon)
	ImageView mBtnRefreshLocation;
	@InjectView(R.id.inspect_activity_edit_location_refresh_progressBar)
	ProgressBar mRefreshLocationBar;
	
	@InjectView(R.id.inspect_shop_autocomplete)
	AutoCompleteTextView mWebSiteAutoCompleteTextView;
	@Inject
	IWebSiteDBApi mWebSiteDBApi;
	@InjectView(R.id.inspect_shop_list_button)
	ImageView mSelectButton;
	@InjectView(R.id.inspect_companion_edit_edittext)
	EditText mRemarkEdit;
	
	private List<InspectFieldEXModel> mInspectFieldList = null;
	@Inject
	IInspectDBApi mInspectDBApi;
	private InspectModel mInspectModel = null;
	
	private List<WebSiteModel> mWebSiteList = null;
	private WebSiteModel mCurrentWebSiteModel = null;
	/**
	 * Site names parallel to mWebSiteList, so index i in this array names mWebSiteList.get(i);
	 * getShopListPosition depends on that alignment.
	 */
	private String[] mWebSiteArray = null;
	
	/**
	 * Page states understood by changePageType; any other value leaves the views unchanged.
	 */
	private static final int KHH_INSPECT_FIELD_TYPE_LOADING = 0;
	private static final int KHH_INSPECT_FIELD_TYPE_LIST = 1;
	
	private DelayTipDialog delayTipDialog;
	
	/**
	 * Set before launching the camera or site picker so that onPause and onResume leave the
	 * location receiver and service running across that child screen; onResume clears it.
	 */
	private boolean isToTakePhoto = false;
	/**
	 * Blocks a second submit while one is pending; cleared when any submit result event arrives.
	 */
	private boolean mIsUploading = false;
	
	/**
	 * 90 * 1000 ms gives a 90-second upload timeout.
	 */
	private final long TIMEDELAYLONG = 90 * 1000;
	private Timer timer;
	/**
	 * Rebuilt by recoverTask because a java.util.TimerTask can be scheduled only once.
	 */
	private TimerTask task;
	// 上传超时后停止网络服务
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			stopService(new Intent(InspectActivity.this,
					HttpIntentService.class));
		}
	};

	
	public void onCreate(Bundle savedInstanceState) {
		this.mIsNeedRegistCast = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inspect_edit);
		initElment();
		
		// Posted so it runs after onCreate returns; shows the loading panel, then requests the
		// field definitions, whose result comes back as HTTP_BROADCAST_GET_INSPECT_FIELD in
		// handleBroadcaster.
		mHandler.post(new Runnable() {
			public void run() {
				changePageType(KHH_INSPECT_FIELD_TYPE_LOADING);
				GetInspectFieldApi api = GetInspectFieldApi
						.getInstance(InspectActivity.this);
				api.getInspectField(HttpConstant.HTTP_BROADCAST_GET_INSPECT_FIELD);
			}
		});
	}

	private void initElment() {
		initTitle();

		// Loaded before initVisitObject, which builds the dropdown and mWebSiteArray from this
		// list.
		mWebSiteList = mWebSiteDBApi.getWebSiteModelList(mUserPreferences
				.GetLastLoginCompanyId());

		initVisitObject();

		initVisitPictures();

		initVisitLocation();

		// The spinner stays up until handleBroadcast sees an address success, and
		// preparSaveInspect refuses to build a model while it is visible.
		showRefreshProgressBar();
		refreshLocation();

		initListView();
		
		initUploadData();
		
		// Prepares the first timeout task, which the finish button schedules.
		recoverTask();
	}

	@Override
	protected void onDestroy() {
		// Dismissed here so the dialog window does not outlive the activity.
		if((delayTipDialog!= null) && delayTipDialog.isShowing()){
			delayTipDialog.dismiss();
		}
		delayTipDialog = null;
		if(mCropImagePathList != null){
			mCropImagePathList.clear();
		}
		mCropImagePathList = null;
		mPictureLayout.removeAllViews();
		mImageView = null;
		if(timer!=null){
			timer.cancel();
		}
		timer = null;
		task = null;
		// A timer task that is already running copies handler into a local and checks it for null,
		// so nulling it here stops any later stopService call.
		handler = null;
		mInspectFieldList = null;
		System.gc();
		super.onDestroy();
	}
	
	private void initVisitObject() {
		String[] shopArray = exchangShopName(mWebSiteList);

		ArrayAdapter<String> mShopsAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, shopArray);
		mWebSiteAutoCompleteTextView.setAdapter(mShopsAdapter);
		mWebSiteAutoCompleteTextView
				.setOnItemClickListener(new OnItemClickListener() {
					@SuppressWarnings("rawtypes")
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Filtering changes adapter positions, so the clicked text is mapped back
						// through mWebSiteArray instead; typing may leave one item at arg2 = 0
						// that is really site index 5.
						ArrayAdapter adapter = (ArrayAdapter) arg0.getAdapter();
						String itemString = (String) adapter.getItem(arg2);
						int position = getShopListPosition(itemString);
						if ((position >= 0) && (position < mWebSiteList.size())) {
							mCurrentWebSiteModel = mWebSiteList.get(position);
							// Posted so the keyboard is hidden after the dropdown finishes
							// handling the click.
							mHandler.post(new Runnable() {
								public void run() {
									UiWidgetUtil.hideSoftInput(InspectActivity.this, mWebSiteAutoCompleteTextView);
								}
							});
						}
					}
				});

		mSelectButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(InspectActivity.this, WebSiteListActivity.class);
				if (intent != null) {
					// The picked site comes back through onActivityResult under
					// KHH_REQUESTCODE_SELECT_CUSTOM, which reads a sticky WebSiteModel;
					// isToTakePhoto keeps the location receiver registered meanwhile.
					intent.putExtra("is_select_website", true);
					mWebSiteAutoCompleteTextView.requestFocus();
					isToTakePhoto = true;
					startActivityForResult(intent, KHH_REQUESTCODE_SELECT_CUSTOM);
				}
			}
		});
	}

	private void initVisitPictures() {
		mAddPicLayout.setOnClickListener(getPhotoClickListener);
		mEditPictureBtn.setOnClickListener(getPhotoClickListener);
		// Initial state shows only the add tile; showImage switches to the edit tile after the
		// first photo.
		mAddPicLayout.setVisibility(View.VISIBLE);
		mEditPicLayout.setVisibility(View.GONE);
	}

	private View.OnClickListener getPhotoClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The limit counts the thumbnails in mPictureLayout, so four images block further
			// captures.
			if (mPictureLayout.getChildCount() >= 4) {
				ToastUtil.showToast(InspectActivity.this, Toast.LENGTH_SHORT, R.string.add_picture_tips);
			} else {
				mCropImagePath = new String();
				UiWidgetUtil.hideSoftInput(InspectActivity.this, v);
				Intent intent = GetPhotoUtil.getCameraIntent(InspectActivity.this);
				isToTakePhoto = true;
				// Request code 1 matches the camera case in onActivityResult, which reads the
				// output path from GetPhotoUtil's static mCropImagePath.
				startActivityForResult(intent, 1);
			}
		}
	};

	private void initVisitLocation() {
		mBtnRefreshLocation.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showRefreshProgressBar();
				refreshLocation();
			}
		});
		// Shows the last stored address at once while a fresh fix is pending.
		mAddressValueView.setText(getAddress());
		mBtnRefreshLocation.setVisibility(View.VISIBLE);
	}

	private void showRefreshProgressBar() {
		if((mBtnRefreshLocation != null)&&(mRefreshLocationBar != null)){
			mRefreshLocationBar.setVisibility(View.VISIBLE);
			mRefreshLocationBar.bringToFront();
			mBtnRefreshLocation.setVisibility(View.GONE);
		}
	}

	private void refreshLocation() {
		// The resulting address arrives as a broadcast handled by handleBroadcast.
		MyLocationManager locationManager = MyLocationManager.getInstance(getApplicationContext());
		if (locationManager != null) {
			locationManager.startLocationService();
		}
	}

	private void initFieldLinearLayout(List<InspectFieldEXModel> mInspectFieldList){
		mFieldLinearLayout.initFieldLinearLayout(mInspectFieldList,true);
	}
	
	private void initListView() {

	}

	private void initAdapter() {

	}

	/**
	 * Linear search returns the first matching index or -1; with duplicate names the first wins,
	 * e.g. ["A","B","A"] and "A" give 0.
	 */
	private int getShopListPosition(String itemString) {
		if ((mWebSiteArray != null) && (mWebSiteArray.length > 0)) {
			for (int i = 0; i < mWebSiteArray.length; i++) {
				if (itemString.equals(mWebSiteArray[i])) {
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	protected void handleBroadcaster(EventResult eventResult) {
		// Handles two events, the submit result and the field-definition load result; all others
		// are ignored.
		if (eventResult != null) {
			int message = eventResult.getEventMsg();
			if (message == HttpConstant.HTTP_BROADCAST_MESSAGE_SUBMIT_INSPECT) {
				boolean result = eventResult.getResult();
				// On any submit result the button text is restored, the upload flag cleared and
				// the timeout cancelled before the outcome is checked.
				getTitleButton(false).setText(getString(R.string.finish));
				mIsUploading = false;
				if(timer!=null){
					timer.cancel();
				}
				if (result) {
					ToastUtil.showToast(InspectActivity.this, Toast.LENGTH_SHORT, R.string.upload_success);	
					finish();
				}else{
					// The first listener retries the upload and the second saves the form for
					// later and closes the screen.
					delayTipDialog = new DelayTipDialog(InspectActivity.this, R.style.DelayTipDialog,
							new OnClickListener(){

								@Override
								public void onClick(View v) {
									// A retry rebuilds the model from the current form; whether or
									// not validation passes, the dialog is dismissed afterwards.
									if(preparSaveInspect()){
										if(mIsUploading){
											ToastUtil.showToast(InspectActivity.this, Toast.LENGTH_SHORT, R.string.uploading_tips);
											return;
										}
										if (!NetworkUtil.IsNetworkAvailable(InspectActivity.this)) {
											ToastUtil.showToast(InspectActivity.this, Toast.LENGTH_SHORT, "当前无网络,请检查网络");
											return;
										}else{									
											showProgressBar(R.string.uploading);
											mIsUploading = true;
											((Button)v).setText(InspectActivity.this.getString(R.string.uploading));
											InspectSubmitApi.getInstance(InspectActivity.this).inspectSubmit(
													mInspectModel, HttpConstant.HTTP_BROADCAST_MESSAGE_SUBMIT_INSPECT);
											// A new Timer is needed because the previous one was
											// cancelled, and recoverTask supplies a task that has
											// never been scheduled.
											timer = new Timer();
											recoverTask();
											timer.schedule(task,
											TIMEDELAYLONG);
										}
									}
									delayTipDialog.dismiss();
								}
						
					}, new OnClickListener(){
						@Override
						public void onClick(View v) {
							delaySaveData();
							ToastUtil.showToast(InspectActivity.this, Toast.LENGTH_SHORT, R.string.delaysavesuccess);
							delayTipDialog.dismiss();
							finish();
						}						
					});
					// Any dismissal prepares a fresh task so that a later schedule call does not
					// reuse one already handed to a timer.
					delayTipDialog.setOnDismissListener(new OnDismissListener(){
						@Override
						public void onDismiss(DialogInterface arg0) {
							recoverTask();
						}				
					});
					delayTipDialog.show();
				}
			}else if(message == HttpConstant.HTTP_BROADCAST_GET_INSPECT_FIELD){
				boolean result = eventResult.getResult();
				if(result){
					// Definitions are read from the local database for the last-login company and
					// rendered as rows.
					mInspectFieldList = mInspectDBApi.getInspectFieldModelList(mUserPreferences.GetLastLoginCompanyId());
					initFieldLinearLayout(mInspectFieldList);
				}
				// Switching to the list and then back on failure leaves the loading panel visible
				// together with the failure toast.
				changePageType(KHH_INSPECT_FIELD_TYPE_LIST);
				if(!result){
					changePageType(KHH_INSPECT_FIELD_TYPE_LOADING);
					ToastUtil.showToast(InspectActivity.this, Toast.LENGTH_SHORT, R.string.get_inspect_field_faild_tips);
				}
			}
		}
	}
	
	private void recoverTask() {
		task = null;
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

	private String[] exchangShopName(List<WebSiteModel> siteModels) {
		// Rebuilds mWebSiteArray as a side effect; an empty list gives an empty array, so
		// getShopListPosition returns -1.
		mWebSiteArray = new String[siteModels.size()];
		for (int i = 0; i < siteModels.size(); i++) {
			mWebSiteArray[i] = siteModels.get(i).getSite_name();
		}
		return mWebSiteArray;
	}

	private void initUploadData() {

	}

	private void delaySaveData() {
		// Nothing is saved until preparSaveInspect has built a model.
		if (mInspectModel != null) {
			DelayInspectSave delayInspectSave = new DelayInspectSave(this,
					mUserPreferences.GetLastLoginUserId());
			delayInspectSave.delaySave(mInspectModel,
					mCurrentWebSiteModel.getSite_name());
		}

	}

	/**
	 * Builds a new model on each call and returns true only when the typed text equals the
	 * selected site's name and the location spinner is hidden; choosing "A" then editing the text
	 * to "A1" fails the equals check.
	 */
	private boolean preparSaveInspect() {
		boolean result = false;
		if (mInspectModel != null) {
			mInspectModel = null;
		}
		mInspectModel = new InspectModel();
		String websiteName = mWebSiteAutoCompleteTextView.getText().toString();
		if ((mCurrentWebSiteModel == null) || (websiteName == null)
				|| (websiteName.length() <= 0)
				|| (!mCurrentWebSiteModel.getSite_name().equals(websiteName))) {
			AlertDialogUtil.showErrorDialog(InspectActivity.this,
					R.string.check_shop_input_validity);
		} else {
			// The site id is set before the location check, so a false result can still leave a
			// partly filled model, which the next call replaces.
			mInspectModel.mLocationID = mCurrentWebSiteModel.getSite_id();
			if(mRefreshLocationBar.getVisibility()==View.VISIBLE){
				AlertDialogUtil.showErrorDialog(InspectActivity.this, R.string.refresh_location);
			}else{
				mInspectModel.mAddress = mUserPreferences.getLocationAddress();
				mInspectModel.mCity = mUserPreferences.getLocationAddressCity();
				mInspectModel.mProvince = mUserPreferences
						.getLocationAddressProvince();
				mInspectModel.mLat = mUserPreferences.getLatitude();
				mInspectModel.mLon = mUserPreferences.getLongitude();
				mInspectModel.mRemark = mRemarkEdit.getText().toString();
				// Assigned by reference, so deleting a thumbnail afterwards also changes the
				// model's list.
				mInspectModel.mUrlList = mCropImagePathList;
				mInspectModel.mInspectFieldList = mInspectFieldList;
				result = true;	
			}	
		}
		return result;
	}
	
	private void changePageType(int type){
		switch(type){
		case KHH_INSPECT_FIELD_TYPE_LOADING:
			mFieldLinearLayout.setVisibility(View.GONE);
			mLoadingVisitPlanView.setVisibility(View.VISIBLE);
			break;
		case KHH_INSPECT_FIELD_TYPE_LIST:
			mFieldLinearLayout.setVisibility(View.VISIBLE);
			mLoadingVisitPlanView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String cropImagePath = null;
		// Cancelled or failed results are dropped entirely, including the call to super.
		if (Activity.RESULT_OK != resultCode) {
			return;
		}
		switch (requestCode) {
		// 相机
		case 1:
			cropImagePath = GetPhotoUtil
					.takePhotoResult(GetPhotoUtil.mCropImagePath);
			GetPhotoUtil.mCropImagePath = null;
			if (cropImagePath != null) {
				mCropImagePath = cropImagePath;
				if(mCropImagePathList == null){
					mCropImagePathList = new ArrayList<String>();
				}
				mCropImagePathList.add(cropImagePath);
				showImage(cropImagePath);
			}
			break;

		// 相册
		case 2:
			// The album result is shown through showImage and kept in mCropImagePath.
			cropImagePath = GetPhotoUtil.getPhotoResult(InspectActivity.this,
					data);
			GetPhotoUtil.mCropImagePath = null;
			if (cropImagePath != null) {
				mCropImagePath = cropImagePath;
				showImage(cropImagePath);
			}
			break;
			
		case KHH_REQUESTCODE_SELECT_CUSTOM:
			if (data != null) {
				// The picked site is read as a sticky event; break is reached only on success, so
				// super.onActivityResult runs then, and a missing intent or event returns early.
				WebSiteModel shopModel = eventBus.getStickyEvent(WebSiteModel.class);
				// 显示选中的网点
				if(shopModel != null){
					mWebSiteAutoCompleteTextView.setText(shopModel.getSite_name());
					mWebSiteAutoCompleteTextView.requestFocus();
					mCurrentWebSiteModel = shopModel;
					break;
				}
			}
			return;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected int getTitleViewResId() {
		return R.id.activity_inspect_title;
	}

	@Override
	protected void initTitleLeftButton() {
		// Cancel goes through showBackEditDialog rather than finishing directly.
		setTitleButton(true, true, R.string.cancel, new OnClickListener() {

			@Override
			public void onClick(View v) {
				showBackEditDialog();
			}
		});
	}

	@Override
	protected void initTitleRightButton() {
		setTitleButton(false, true, R.string.finish, new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (preparSaveInspect()) {
					if(mIsUploading){
						ToastUtil.showToast(InspectActivity.this, Toast.LENGTH_SHORT, R.string.uploading_tips);
					}else{
						// In this preference mode the form is saved locally and the screen closes
						// without any network use.
						if(mUserPreferences.getIsShengliuliangMode()){
							delaySaveData();
							ToastUtil.showToast(InspectActivity.this, Toast.LENGTH_SHORT, R.string.delaysavesuccess);
							finish();
						}else{
							if (!NetworkUtil.IsNetworkAvailable(InspectActivity.this)) {
								ToastUtil.showToast(InspectActivity.this, Toast.LENGTH_SHORT, "当前无网络,请检查网络");
								return;
							}else{
								// 上传
								showProgressBar(R.string.uploading);
								mIsUploading = true;
								((Button)v).setText(InspectActivity.this.getString(R.string.uploading));
								InspectSubmitApi.getInstance(InspectActivity.this).inspectSubmit(mInspectModel,
										HttpConstant.HTTP_BROADCAST_MESSAGE_SUBMIT_INSPECT);
								timer = new Timer();
								// Schedules the task prepared by recoverTask in initElment or
								// after the retry dialog was dismissed.
								timer.schedule(task, TIMEDELAYLONG);
							}	
						}	
					}		
				}
			}
		});
	}

	
	@Override
	protected int getTitleNameResId() {
		return R.string.inspection;
	}

	public void handleBroadcast(Intent intent) {
		if (intent != null) {
			// Only the address-success message is handled; other messages leave the spinner
			// showing.
			int message = LocationBroadCastReceiver.getMessage(intent);
			switch (message) {
			case LocationBroadCastReceiver.SIGNIN_MESSAGE_TYPE_LOCATION_GET_ADDRESS_SUCCESS:
				hideRefreshProgressBar();
				mAddressValueView.setText(getAddress());
				break;
			}
		}
	}

	private void hideRefreshProgressBar() {
		if((mBtnRefreshLocation != null)&&(mRefreshLocationBar != null)){
			mRefreshLocationBar.setVisibility(View.GONE);
			mBtnRefreshLocation.setVisibility(View.VISIBLE);
			mBtnRefreshLocation.bringToFront();
		}
	}

	/**
	 * Joins province, city and address with no separator, with null parts treated as empty;
	 * province "P", city null and address "X" give "PX". Returns null when preferences are absent.
	 */
	private String getAddress() {
		String result = null;
		if (mUserPreferences == null) {
			result = null;
		} else {
			String province = mUserPreferences.getLocationAddressProvince();
			if (province == null) {
				province = "";
			}
			String city = mUserPreferences.getLocationAddressCity();
			if (city == null) {
				city = "";
			}
			String address = mUserPreferences.getLocationAddress();
			if (address == null) {
				address = "";
			}
			StringBuilder builder = new StringBuilder();
			builder.append(province).append(city).append(address);
			result = builder.toString();
		}

		return result;
	}

	protected void onResume() {
		super.onResume();
		// Registration is skipped on return from the camera or site picker because onPause left
		// the receiver registered.
		if (!isToTakePhoto) {
			mReceiver = LocationBroadCastReceiver.register(this);
		}
		isToTakePhoto = false;
	}

	protected void onPause() {
		// While a child screen is open, the location service and receiver keep running so a fix
		// can still arrive.
		if (!isToTakePhoto){
			hideRefreshProgressBar();
			MyLocationUtil locationUtil = MyLocationUtil.getInstance(getApplicationContext());
			if(locationUtil != null){
				locationUtil.stopBMapManager();
			}
			if (mReceiver != null) {
				LocationBroadCastReceiver.unRegister(this, mReceiver);
			}
		}
		super.onPause();
	}
	
	private void showImage(String mCropImagePath) {
		// A new ImageView is created for each photo; mImageView only ever refers to the latest
		// one.
		if(mImageView == null){
			mImageView = new ImageView(this);
		}else{
			mImageView = null;
			mImageView = new ImageView(this);
		}	
		if (mImageView != null) {
			// Thumbnails are 71 x 51 dp, converted to pixels for this display.
			mImageView.setLayoutParams(new LayoutParams(CommonUtil.dip2px(
					this, 71), CommonUtil.dip2px(this, 51)));
			mImageView.setPadding(10, 0, 10, 0);
			mImageView.setScaleType(ScaleType.FIT_XY);
			LayoutParams imageLp = mImageView.getLayoutParams();
			if ((imageLp != null) && (mCropImagePath != null)
					&& (mCropImagePath.length() > 0) && (mImageView != null) && (mPictureLayout != null)){
				mImageView.setImageURI(Uri.parse(mCropImagePath.toString()));
				if (mEditPicLayout.getVisibility() == View.GONE) {
					mEditPicLayout.setVisibility(View.VISIBLE);
				}
				mPictureLayout.addView(mImageView);
				
				// At four thumbnails the edit button is hidden; below that the edit tile replaces
				// the add tile.
				if (mPictureLayout.getChildCount() == 4) {
					mEditPictureBtn.setVisibility(View.GONE);
				} else {
					mEditPicLayout.setVisibility(View.VISIBLE);
					mAddPicLayout.setVisibility(View.GONE);
				}

				mImageView.setOnClickListener(new OnClickListener() {
					// The path is captured when the listener is created, so each thumbnail
					// previews and deletes its own file.
					String url = mCropImagePath.toString();

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(InspectActivity.this,
								PreviewImgAcitivty.class);
						intent.putExtra("pic_bitmap", "uri");
						intent.putExtra("slide_index", url);
						startActivity(intent);
					}
				});
				
				mImageView.setOnLongClickListener(new OnLongClickListener() {
					String url = mCropImagePath.toString();
					@Override
					public boolean onLongClick(View v) {
						showDeleteDialog(v, url, false);
						return true;
					}
				});
			}
		}

	}

	private void showDeleteDialog(final View v, final String imagePath,
			final boolean isOnServer) {
		AlertDialogUtil.AlertDialogParams params = new AlertDialogUtil.AlertDialogParams();
		params.mTitleResId = R.string.delete;
		params.mPositiveButtonResId = android.R.string.ok;
		params.mPositiveButtonClickListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (dialog != null) {
					dialog.dismiss();
				}
				// Removes the tapped thumbnail, drops its path from the list, restores the buttons
				// according to the new count and deletes the file.
				mPictureLayout.removeView(v);

				if (mCropImagePathList != null) {
					mCropImagePathList.remove(imagePath);
				}
				// Below four the edit button returns, and at zero the layout goes back to its
				// initial add-tile state.
				if (mPictureLayout.getChildCount() < 4) {
					mEditPictureBtn.setVisibility(View.VISIBLE);
				}

				if (mPictureLayout.getChildCount() == 0) {
					mEditPicLayout.setVisibility(View.GONE);
					mAddPicLayout.setVisibility(View.VISIBLE);
				}

				// The file is deleted only if it exists on disk.
				if (FileUtil.isFileExist(imagePath)) {
					FileUtil.deleteFileExternal(imagePath);
				}

			}
		};

		params.mNegativeButtonResId = android.R.string.cancel;
		params.mNegativeButtonClickListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (dialog != null) {
					dialog.dismiss();
				}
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
		AlertDialogUtil.textAlert(this, params);

	}

	@Override
	protected void afterEditBackTips() {
		// Reports RESULT_CANCELED to the caller and closes the screen.
		setResult(Activity.RESULT_CANCELED);
		finish();
	}
}
