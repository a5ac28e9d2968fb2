/*
 * Drives the attendance check-in screen: it wipes any stored location, starts a new location fix,
 * lets the user attach up to two camera photos and a remark, and submits an on-duty, off-duty or
 * patrol check-in (types 1, 2, 3) through SingInAPI. The location arrives by broadcast into
 * handleBroadcast, which shows the address and marks the fix as fresh. The submit result comes
 * back into handleBroadcaster, which finishes on success or on known server codes and otherwise
 * offers a retry or a local delayed save through ImageUploadDelaySave. A Timer armed at submit
 * stops HttpIntentService after three minutes, and recoverTask must rebuild its TimerTask before
 * each new schedule. Pressing a check-in button more than fifteen minutes after the screen opened
 * resets the photos and location instead of submitting.
 */
package com.ralbera.storewalker.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.ralbera.storewalker.ui.DelayTipDialog;
import com.ralbera.storewalker.ui.MyImageView;
import com.ralbera.storewalker.ui.broadcast.LocationBroadCastReceiver;
import com.ralbera.storewalker.ui.manager.MyLocationManager;
import com.ralbera.storewalker.util.AlertDialogUtil;
import com.ralbera.storewalker.util.AlertDialogUtil.AlertDialogParams;
import com.ralbera.storewalker.util.DateFormatUtil;
import com.ralbera.storewalker.util.GetPhotoUtil;
import com.ralbera.storewalker.util.ToastUtil;
import com.ralbera.storewalker.util.UiWidgetUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import roboguice.inject.InjectView;

public class SingInActivity extends BaseExActivity {
	
/*上下班签到定时请求*/
	private long intotime;
	
	
	private TextView detail_address;
	private ProgressBar mProgressBar;
	private ImageView mRefreshButton;
	private Button btn_on_check_in, btn_off_check_in, btn_check_in;

	/**
	 * 180000 ms = 3 × 60 × 1000, the wait after a submit before the timer task fires and the HTTP
	 * service is stopped.
	 */
	private final long TIMEDELAYLONG=180000;//延迟三分钟
	/**
	 * Rebuilt by recoverTask, because a TimerTask that has been scheduled or cancelled cannot be
	 * scheduled again; doCheckUp schedules it on a new Timer.
	 */
	private TimerTask task;
	private Timer timer;

	@InjectView(R.id.singin_remark)
	private EditText mRemarkView;
	private String TAG = "zhangTest";
	private String mContent = null;
	private String mProvince = null;
	private String mCity = null;
	private String mAddress = null;
	private double mLon = 0.0;
	private double mLat = 0.0;
	/**
	 * Set false when a location request starts and true only when the address broadcast arrives,
	 * so prepareDataLocation uses only a fix from the current request.
	 */
	private boolean locationRefreshed = false;
	private int mType;// 1=上班，2=下班，3=签到
	private LocationBroadCastReceiver mReceiver = null;

	// 拍照
	private ImageView mAddPictureBtn = null;
	private ImageView mEditPictureBtn = null;
	private LinearLayout mPictureLayout = null;
	private RelativeLayout mAddPicLayout = null;
	private MyImageView mImageView = null;
	private String mCropImagePath = null;
	/**
	 * Paths of camera photos, sent with the check-in, stored for delayed upload, and shrunk when a
	 * photo is deleted. It is created on the first photo, so it may still be null at submit.
	 */
	private List<String> mCropImagePathList = null;// 图片路径集合
	private RelativeLayout mEditPicLayout = null;
	/**
	 * True while the camera activity is open, so onPause and onResume keep the location receiver
	 * registered across that round trip.
	 */
	private boolean isToTakePhoto = false;
	public static final int KHH_STOREWALKER_REQUESTCODE_TAKE_PHOTO = 1; // 调用拍照
	public static final int KHH_STOREWALKER_REQUESTCODE_GET_PHOTO = 2; // 调用系统相册
	public static final int KHH_STOREWALKER_REQUESTCODE_SAVE_PHOTO = 3; // 保存截取的照片
	/**
	 * doCheckUp refuses a second submit while this is true; handleBroadcaster clears it when the
	 * result arrives.
	 */
	private boolean mIsUploading = false;// 是否正在上传
	private boolean isLocate = false;// 签到是否有定位
	private boolean isTakePhoto = false;// 是否已拍照
	@InjectView(R.id.singin_uploading_tip)
	private TextView tips_text;
	/**
	 * Capture times read from the thumbnail tags, in the same order as the children of
	 * mPictureLayout.
	 */
	private List<String> imgTimes = new ArrayList<String>();
	/**
	 * Check-in type codes kept in mType and sent in string form; ON and OFF also match the "1" and
	 * "2" keys used for stored delayed records.
	 */
	private static final int OFF_CHECK_IN = 2;
	private static final int ON_CHECK_IN = 1;
	private static final int CHECK_IN = 3;
	
	/**
	 * HTTP请求返回错误码定义
	 */
	private static final int KHH_SIGN_NOPRESS_QIANDAO_TYPE = -3; // 无此签到类型
	private static final int KHH_HVAE_SIGN = -4; // 已签到
	private static final int KHH_NO_PIC = -5; // 未拍照片
	/*
	签到定时器所需变量
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			SingInActivity.this.stopService(new Intent(SingInActivity.this, HttpIntentService.class));
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_signin);

		// 初始化标题栏
		initTitle();
		// 初始化定位刷新
		initLocationRefresh();
		// 初始化签到按钮
		initCheckInButtons();
		// The views must already be bound by initLocationRefresh, because showRefreshProgressBar
		// returns early when they are null. recoverTask then prepares the task that doCheckUp
		// schedules.
		showRefreshProgressBar();
		refreshLocation();
		recoverTask();
	}
	/**
	 * 初始化定位刷新
	 */
	private void initLocationRefresh() {
		// Wiping the stored location first means the shown address and prepareDataLocation start
		// empty until this screen's own fix arrives.
		clearLocationInfo();
		intotime=DateFormatUtil.getCurrentSystemDateTime();
		detail_address = (TextView) findViewById(R.id.signin_address);
		updateDetailAddress();
		initProgressBar();
		initRefreshButton();
		initVisitPictures();
	}

	/**
	 * 清空定位信息
	 */
	private void clearLocationInfo() {
		mUserPreferences.setLocationAddress(null);
		mUserPreferences.setLocationAddressCountry(null);
		mUserPreferences.setLocationAddressProvince(null);
		mUserPreferences.setLocationAddressCity(null);
		// A latitude of zero is what prepareDataLocation treats as having no fix.
		mUserPreferences.setLocation(0, 0, false);
	}

	/**
	 * 初始化拍照业务
	 */
	private void initVisitPictures() {
		mAddPictureBtn = (ImageView) findViewById(R.id.signin_picture_add);
		mEditPictureBtn = (ImageView) findViewById(R.id.signin_picture_edit);
		mAddPicLayout = (RelativeLayout) findViewById(R.id.signin_picture_add_relativeLayout);
		mEditPicLayout = (RelativeLayout) findViewById(R.id.signin_picture_edit_relativeLayout);
		mPictureLayout = (LinearLayout) findViewById(R.id.signin_picture_view);
		// Both the empty add area and the edit button open the camera through one listener, which
		// enforces the two-photo limit.
		mAddPicLayout.setOnClickListener(getPhotoClickListener);
		mEditPictureBtn.setOnClickListener(getPhotoClickListener);
		// Only the add area shows at first; showImage swaps in the edit area after the first
		// photo.
		mAddPicLayout.setVisibility(View.VISIBLE);
		mEditPicLayout.setVisibility(View.GONE);
	}

	/**
	 * 初始化上下班签到按钮
	 */
	private void initCheckInButtons() {
		// 上班签到
		btn_on_check_in = (Button) findViewById(R.id.signin_btn_on_check_in);
		btn_on_check_in.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				long nowtime=DateFormatUtil.getCurrentSystemDateTime();
				// 15*60*1000 = 900000 ms. If the screen opened at time t and the button is pressed
				// at t + 16 minutes, 960000 > 900000, so photos and location are reset, the clock
				// restarts and nothing is submitted; the user must press again.
				if (nowtime-intotime>15*60*1000) {
					ToastUtil.showToast(SingInActivity.this, Toast.LENGTH_LONG, R.string.have_timeout);
					initToFirst();
					intotime=nowtime;
				}else {
					mType = ON_CHECK_IN;
					mContent = "上班考勤";
					doCheckUp();
				}
			}
		});

		// 下班签到
		btn_off_check_in = (Button) findViewById(R.id.signin_btn_off_check_in);
		// Same fifteen-minute check as the on-duty button, then it submits type 2.
		btn_off_check_in.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				long nowtime=DateFormatUtil.getCurrentSystemDateTime();
				if (nowtime-intotime>15*60*1000) {
					ToastUtil.showToast(SingInActivity.this, Toast.LENGTH_LONG, R.string.have_timeout);
					initToFirst();
					intotime=nowtime;
				}else {
					mType = OFF_CHECK_IN;
					mContent = "下班考勤";
					doCheckUp();
				}
			}
		});

		// 巡店签到
		btn_check_in = (Button) findViewById(R.id.signin_btn_check_in);
		// Same fifteen-minute check, then it submits type 3.
		btn_check_in.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				long nowtime=DateFormatUtil.getCurrentSystemDateTime();
				if (nowtime-intotime>15*60*1000) {
					ToastUtil.showToast(SingInActivity.this, Toast.LENGTH_LONG, R.string.have_timeout);
					initToFirst();
					intotime=nowtime;
				}else {
					mType = CHECK_IN;
					mContent = "签到";
					doCheckUp();
				}
			}
		});
	}

	/**
	 * 设置详细地址
	 */
	private void updateDetailAddress() {
		if (null == mUserPreferences) {
			return;
		}
		String shortaddress = mUserPreferences.getLocationAddressProvince();
		shortaddress = mUserPreferences.getLocationAddressCity();
		// Null parts become empty strings, so the text is the city followed by the street address,
		// or blank when neither is stored.
		if (null == shortaddress) {
			shortaddress = "";
		}
		String localAddress = mUserPreferences.getLocationAddress();
		if (null == localAddress) {
			localAddress = "";
		}
		shortaddress += localAddress;

		detail_address.setText(shortaddress);
	}

	/**
	 * 初始化进度条
	 */
	private void initProgressBar() {
		mProgressBar = (ProgressBar) findViewById(R.id.signin_location_refresh_progressBar);
		if (null != mProgressBar) {
			mProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化刷新按钮
	 */
	private void initRefreshButton() {
		mRefreshButton = (ImageView) findViewById(R.id.signin_location_refresh_button);
		if (null != mRefreshButton) {
			mRefreshButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showRefreshProgressBar();
					refreshLocation();
				}
			});
		}
	}

	/**
	 * 显示刷新进度条
	 */
	private void showRefreshProgressBar() {
		// Returns quietly if the views are not yet bound.
		if (null == mRefreshButton || null == mProgressBar) {
			return;
		}
		mProgressBar.setVisibility(View.VISIBLE);
		mProgressBar.bringToFront();
		mRefreshButton.setVisibility(View.GONE);
	}

	private void refreshLocation() {
		// With no network the request is skipped and the refresh button comes back, so the spinner
		// does not stay on screen.
		if (!NetworkUtil.IsNetworkAvailable(this)) {
			ToastUtil.showToast(this, Toast.LENGTH_SHORT,
					R.string.network_error);
			hideRefreshProgressBar();
			return;
		}
		// No location is returned here; the result arrives later as a broadcast, which
		// handleBroadcast handles while the receiver registered in onResume is active.
		MyLocationManager locationManager = MyLocationManager
				.getInstance(getApplicationContext());
		if (null != locationManager) {
			locationRefreshed = false;
			locationManager.startLocationService();
		}
	}

	/**
	 * 隐藏刷新进度条
	 */
	private void hideRefreshProgressBar() {
		if (null == mRefreshButton || null == mProgressBar) {
			return;
		}

		mProgressBar.setVisibility(View.GONE);
		mRefreshButton.setVisibility(View.VISIBLE);
		mRefreshButton.bringToFront();
	}

	/**
	 * 考勤签到
	 */
	private void doCheckUp() {
		if (mIsUploading) {// 正在上传
			ToastUtil.showToast(SingInActivity.this, Toast.LENGTH_SHORT,
					R.string.uploading_tips);
			return;
		}
		// A check-in needs either a received location or at least one camera photo; with neither,
		// only a toast is shown.
		if ((isLocate || isTakePhoto)) {
			String content = "";
			if (mRemarkView.getText().toString() != null
					&& !mRemarkView.getText().toString().equals("")) {
				content = mRemarkView.getText().toString();
			}
			// The photo times are read now, so the list matches the thumbnails at the moment of
			// submit.
			getImgTimes();
			// With a fresh location the full check-in is sent. Otherwise the user is asked to
			// confirm sending without a location, because prepareDataNoLocation returns true.
			if (prepareDataLocation()) {
				// 签到信息提交到网络请求

				//生流量模式无网络判断
				if(mUserPreferences.getIsShengliuliangMode()) {

					// In this mode the check-in goes straight to local delayed storage and the
					// screen closes, with no network check.
					doDelaySave();
					finish();
				}else {
					if (!NetworkUtil.IsNetworkAvailable(this)) {
						ToastUtil.showToast(this, Toast.LENGTH_LONG, R.string.network_error);
						return;
					}
					showProgressBar(R.string.transitting);
					mIsUploading = true;
					tips_text.setVisibility(View.VISIBLE);
					SingInAPI.getInstance(SingInActivity.this).checkIn(
							String.valueOf(mType), mProvince, mCity, mAddress, mLon, mLat,
							content, mCropImagePathList, imgTimes, HttpConstant.HTTP_BROADCAST_MESSAGE_SUBMIT_SIGNIN);
					// The timer starts after the request is handed off; if no result arrives
					// within three minutes, the task stops HttpIntentService. The task must be
					// new, which recoverTask ensures in onCreate and on the retry path.
					timer=new Timer();
					timer.schedule(task,TIMEDELAYLONG);
				}

			} else if (prepareDataNoLocation()) {
				showNoLocationDialog(content);
			}
		}else {
			ToastUtil.showToast(SingInActivity.this, Toast.LENGTH_SHORT,
					R.string.takephoto_or_locate_tips);
			return;
		}
	}

	private boolean prepareDataLocation() {
		boolean prepared = false;
		// All three must hold: a broadcast for the current request, a nonzero latitude (zero is
		// what clearLocationInfo stores) and an address. Only then are the location fields copied
		// for submit and delayed save.
		if (locationRefreshed && 0 != mUserPreferences.getLatitude()
				&& null != mUserPreferences.getLocationAddress()) {
			mLon = mUserPreferences.getLongitude();
			mProvince = mUserPreferences.getLocationAddressProvince();
			mCity = mUserPreferences.getLocationAddressCity();
			mLat = mUserPreferences.getLatitude();
			mAddress = mUserPreferences.getLocationAddress();
			prepared = true;
		}
		return prepared;
	}
	/**
	 * 获得图片拍照时间
	 */
	private void getImgTimes() {
		// Cleared first so repeated submits do not pile up times. Each child's tag is the time
		// string set in showImage.
		imgTimes.clear();
		for (int i = 0; i < mPictureLayout.getChildCount(); i++) {
			View view = mPictureLayout.getChildAt(i);
			String time = (String) view.getTag();
			imgTimes.add(time);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed picker is ignored, so a cancelled camera adds nothing.
		if (Activity.RESULT_OK != resultCode) {
			return;
		}
		switch (requestCode) {
		case KHH_STOREWALKER_REQUESTCODE_TAKE_PHOTO: {
			// The camera's output path is kept in GetPhotoUtil's static field while the camera
			// runs; it is read here and reset so a later result cannot reuse it.
			String cropImagePah = GetPhotoUtil.takePhotoResult(GetPhotoUtil.mCropImagePath);
			GetPhotoUtil.mCropImagePath = null;
			if (null != cropImagePah) {
				mCropImagePath = cropImagePah;
				if (null == mCropImagePathList) {
					mCropImagePathList = new ArrayList<String>();
				}
				// Adding to the upload list and setting isTakePhoto lets doCheckUp go ahead
				// without a location.
				mCropImagePathList.add(cropImagePah);
				
				isTakePhoto=true;		
				
				showImage(cropImagePah);
			}
		}
			break;
		case KHH_STOREWALKER_REQUESTCODE_GET_PHOTO: {
			String cropImagePah = GetPhotoUtil.getPhotoResult(this, data);
			GetPhotoUtil.mCropImagePath = null;
			if (null != cropImagePah) {
				mCropImagePath = cropImagePah;
				showImage(cropImagePah);
			}
		}
			break;
		case KHH_STOREWALKER_REQUESTCODE_SAVE_PHOTO:
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 显示图片
	 */
	private void showImage(final String mCropImagePath) {

		// A new view is made for every photo, because each one becomes a separate child of
		// mPictureLayout.
		if (null == mImageView) {
			mImageView = new MyImageView(this);
		} else {
			mImageView = null;
			mImageView = new MyImageView(this);
		}
		if (null != mImageView) {
			mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// A 71 by 51 dp thumbnail, converted to pixels for the screen density.
			mImageView.setLayoutParams(new LayoutParams(CommonUtil.dip2px(this,
					71), CommonUtil.dip2px(this, 51)));
			mImageView.setPadding(10, 0, 10, 0);
			LayoutParams layoutParams = mImageView.getLayoutParams();

			if ((null != layoutParams && null != mCropImagePath)
					&& mCropImagePath.length() > 0 && null != mImageView
					&& null != mPictureLayout && null != mCropImagePath
					&& mCropImagePath.length() > 0) {
				// 显示用户点击打开大图
				mImageView.setImageURI(Uri.parse(mCropImagePath.toString()));
				// The tag holds the time the thumbnail was added; getImgTimes reads it back as the
				// photo time.
				mImageView.setTag(DateFormatUtil.getCurrentDateTime());
				mImageView.setOnClickListener(new OnClickListener() {
					// The path is copied into each listener, so a tap previews that photo and a
					// long press deletes the matching file and list entry.
					String url = null;
					{
						url = mCropImagePath.toString();
					}

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SingInActivity.this,
								PreviewImgAcitivty.class);
						intent.putExtra("pic_bitmap", "uri");
						intent.putExtra("slide_index", url);
						startActivity(intent);
					}
				});
				if (mEditPicLayout.getVisibility() == View.GONE) {
					mEditPicLayout.setVisibility(View.VISIBLE);
				}
				mPictureLayout.addView(mImageView);
				// Example: the first photo gives a count of 1, so the edit area replaces the add
				// area; the second gives 2, the limit, so the edit button is hidden as well.
				if (mPictureLayout.getChildCount() == 2) {
					mEditPictureBtn.setVisibility(View.GONE);
				} else {
					mEditPicLayout.setVisibility(View.VISIBLE);
					mAddPicLayout.setVisibility(View.GONE);
				}
				mImageView.setOnLongClickListener(new OnLongClickListener() {
					String url = null;
					{
						url = mCropImagePath.toString();
					}

					@Override
					public boolean onLongClick(View v) {
						showDeleteDialog(v, url);
						return true;
					}
				});
			}
		}
	}

	/**
	 * Confirming sends the check-in without coordinates through the shorter checkIn overload, or
	 * stores it locally in the special mode. Cancel and back only dismiss the dialog and leave the
	 * screen as it was.
	 */
	private void showNoLocationDialog(final String content) {
		AlertDialogParams params = new AlertDialogParams();

		params.mTitleResId = R.string.kaoqinqiandao;

		// 右按钮点击事件
		params.mPositiveButtonResId = android.R.string.ok;
		params.mPositiveButtonClickListener = new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (null != dialog) {
					dialog.dismiss();
				}

				if (mUserPreferences.getIsShengliuliangMode()) {
					doDelaySave();
					finish();
				}else{
					if (!NetworkUtil.IsNetworkAvailable(SingInActivity.this)) {
						ToastUtil.showToast(SingInActivity.this, Toast.LENGTH_LONG,
								R.string.network_error);
						return;
					}
					mIsUploading = true;
					tips_text.setVisibility(View.VISIBLE);
					showProgressBar(R.string.transitting);
					SingInAPI.getInstance(SingInActivity.this).checkIn(String.valueOf(mType),
							mCropImagePathList, content, imgTimes, HttpConstant.HTTP_BROADCAST_MESSAGE_SUBMIT_SIGNIN);
				}


			}
		};

		// 左按钮点击事件
		params.mNegativeButtonResId = android.R.string.cancel;
		params.mNegativeButtonClickListener = new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (null != dialog) {
					dialog.dismiss();
				}
			}
		};
		params.mOnCancelListener = new android.content.DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (null != dialog) {
					dialog.dismiss();
				}
			}
		};
		params.mMessageResId = R.string.no_location_and_upload;
		AlertDialogUtil.textAlert(this, params);
	}

	/**
	 * 删除照片确认对话框
	 */
	private void showDeleteDialog(final View v, final String imagePath) {

		AlertDialogParams params = new AlertDialogParams();

		params.mTitleResId = R.string.delete;

		// 右按钮点击事件
		params.mPositiveButtonResId = android.R.string.ok;
		params.mPositiveButtonClickListener = new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Removing the view also drops its time from the next getImgTimes; the path is
				// removed from the list by value.
				mPictureLayout.removeView(v);
				if (null != mCropImagePathList) {
					mCropImagePathList.remove(imagePath);
				}
				// Going below two photos brings back the edit button. At zero, isTakePhoto is
				// cleared, so a submit again needs a location, and the add area returns.
				if (mPictureLayout.getChildCount() < 2) {
					mEditPictureBtn.setVisibility(View.VISIBLE);
				}
				if (mPictureLayout.getChildCount() == 0) {
					isTakePhoto=false;
					mEditPicLayout.setVisibility(View.GONE);
					mAddPicLayout.setVisibility(View.VISIBLE);
				}
				// The image file is deleted from storage too, so the deletion cannot be undone.
				if (FileUtil.isFileExist(imagePath)) {
					FileUtil.deleteFileExternal(imagePath);// 删除照片文件
				}
				
				
				dialog.dismiss();
			}
		};

		// 左按钮点击事件
		params.mNegativeButtonResId = android.R.string.cancel;
		params.mNegativeButtonClickListener = new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (null != dialog) {
					dialog.dismiss();
				}
			}
		};
		params.mOnCancelListener = new android.content.DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (null != dialog) {
					dialog.dismiss();
				}
			}
		};
		params.mMessageResId = R.string.delete_photo_notify;
		AlertDialogUtil.textAlert(this, params);
	}

	/**
	 * 准备无位置签到数据
	 */
	private boolean prepareDataNoLocation() {
		boolean prepared = true;

		return prepared;
	}
	/**
	 * 拍照的回调
	 */
	private OnClickListener getPhotoClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The limit of two photos is counted from the thumbnails on screen.
			if (mPictureLayout.getChildCount() >= 2) {
				ToastUtil.showToast(SingInActivity.this, Toast.LENGTH_SHORT,
						R.string.add_picture_tips);
				return;
			}
			mCropImagePath = new String();

			UiWidgetUtil.hideSoftInput(SingInActivity.this, v);

			Intent intent = GetPhotoUtil.getCameraIntent(SingInActivity.this);
			// Set before launching, so the onPause that follows keeps the location receiver
			// registered.
			isToTakePhoto = true;
			startActivityForResult(intent, KHH_STOREWALKER_REQUESTCODE_TAKE_PHOTO);
		}
	};

	/**
	 * 判断照片是否拍照
	 */
	private boolean preparePhoto() {
		boolean prepared = true;
		if (null == mCropImagePathList || mCropImagePathList.size() <= 0) {
			prepared = false;
			AlertDialogUtil.showErrorDialog(this, R.string.sign_picture_tips);
		}
		return prepared;
	}
	/**
	 * Used once the fifteen-minute limit has passed: restarts the location request and drops every
	 * photo path and thumbnail, returning the photo area to its empty layout.
	 */
	private void initToFirst(){
		//初始化定位并刷新
		showRefreshProgressBar();
		refreshLocation();

		//照片初始化
		if(null!=mCropImagePathList) {
			mCropImagePathList.clear();
		}
		mPictureLayout.removeAllViews();
		mEditPicLayout.setVisibility(View.GONE);
		mAddPicLayout.setVisibility(View.VISIBLE);
		mEditPictureBtn.setVisibility(View.VISIBLE);
	}

	/*---------------------------------------------------------------------
	├────────────├ 覆写的父类方法 ├───────────────┤
	----------------------------------------------------------------------*/

	@Override
	protected int getTitleViewResId() {
		return R.id.activity_signin_title;
	}

	@Override
	protected int getTitleNameResId() {
		return R.string.kaoqinqiandao;
	}

	@Override
	protected void initTitleLeftButton() {
		setTitleButton(true, true, R.string.back,
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SingInActivity.this.finish();
					}
				});
	}

	@Override
	protected void initTitleRightButton() {
		setTitleButton(false, true, R.string.check_record,
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SingInActivity.this,
								SinginRecordActivity.class);
						startActivity(intent);
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After a camera return the receiver is still registered from before, so registration is
		// skipped once and the flag reset.
		if (!isToTakePhoto) {
			mReceiver = LocationBroadCastReceiver.register(this);
		}
		isToTakePhoto = false;

	}

	/*
	 * 重写处理广播的方法
	 */
	@Override
	protected void handleBroadcaster(EventResult result) {
		// Only submit results are handled; any such result ends the upload state and cancels the
		// pending service-stop timer.
		if (result != null && result.getEventMsg() == HttpConstant.HTTP_BROADCAST_MESSAGE_SUBMIT_SIGNIN) {

			tips_text.setVisibility(View.GONE);
			mIsUploading = false;
			if (timer != null) {
				timer.cancel();
			}
			boolean iSuccess = result.getResult();
			if (iSuccess) {
				// On success, a stored on-duty or off-duty record of the same type is removed, so
				// it is not uploaded again later.
				if(mType==ON_CHECK_IN){
					deleteIfCheckIn();
				}
				if (mType==OFF_CHECK_IN) {
					deleteIfCheckOff();
				}

				ToastUtil.showToast(SingInActivity.this,
						Toast.LENGTH_SHORT, R.string.success);
				finish();
			} else {
				// The response text is parsed into a state code to tell known refusals apart from
				// other failures.
				int signState=SingInAPI.getInstance(SingInActivity.this).signState(result.getResponseStr());
				int tmp=0;
				switch (signState) {
					// Already signed: a stored on-duty record is removed too, since the server
					// already has one.
					case KHH_HVAE_SIGN:
						tmp = R.string.havesign;
						ToastUtil.showToast(SingInActivity.this, Toast.LENGTH_SHORT, tmp);
						if (mType == ON_CHECK_IN) {
							deleteIfCheckIn();
						}
						finish();
						break;
					case KHH_SIGN_NOPRESS_QIANDAO_TYPE:
						tmp = R.string.nopresstype;
						ToastUtil.showToast(SingInActivity.this, Toast.LENGTH_SHORT, tmp);
						finish();
						break;
					default:
						// Any other failure offers a retry, which rebuilds the timer task before
						// submitting again, or a local delayed save that closes the screen.
						// Dismissing the dialog rebuilds the task as well.
						delayTipDialog = new DelayTipDialog(SingInActivity.this, R.style.DelayTipDialog, new OnClickListener() {
							@Override
							public void onClick(View v) {
								recoverTask();
								doCheckUp();
								delayTipDialog.dismiss();
							}
						}, new OnClickListener() {
							@Override
							public void onClick(View v) {
								doDelaySave();

								delayTipDialog.dismiss();
								finish();
							}
						});
						delayTipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								recoverTask();
							}
						});

						delayTipDialog.show();
						break;
				}
			}
		}
	}
	DelayTipDialog delayTipDialog;
	/**
	 * Only a successful address lookup is acted on; it marks the location as present and fresh and
	 * shows the new address.
	 */
	public void handleBroadcast(Intent intent) {
		if (null == intent) {
			return;
		}
		int state = LocationBroadCastReceiver.getMessage(intent);
		switch (state) {
		case LocationBroadCastReceiver.SIGNIN_MESSAGE_TYPE_LOCATION_GET_ADDRESS_SUCCESS:
			isLocate = true;
			locationRefreshed = true;
			updateSignInInfo();
			break;

		default:
			break;
		}
	}

	/**
	 * 更新签到信息
	 */
	public void updateSignInInfo() {
		hideRefreshProgressBar();
		updateDetailAddress();
	}

	@Override
	protected void onPause() {
		// Skipped while the camera is open, so location broadcasts keep arriving.
		if (!isToTakePhoto) {
			hideRefreshProgressBar();
			if (null != mReceiver) {
				LocationBroadCastReceiver.unRegister(this, mReceiver);
			}
		}

		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// 释放资源
		if (null != mCropImagePathList && mCropImagePathList.size() > 0) {
			mCropImagePathList.clear();
		}

		mCropImagePathList = null;
		mImageView = null;
		mPictureLayout.removeAllViews();
		if (imgTimes != null && imgTimes.size() > 0) {
			imgTimes.clear();
		}
		imgTimes = null;
		// The timer and task are cancelled and queued handler messages removed, so the
		// service-stop message cannot run after the screen is gone.
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
		if (task != null) {
			task.cancel();
		}
		task = null;
		handler.removeCallbacksAndMessages(null);
		if (delayTipDialog != null) {
			delayTipDialog.dismiss();
		}
		delayTipDialog = null;
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void afterEditBackTips() {

	}
	/**
	 * A TimerTask can be scheduled only once, so each submit attempt needs a new one, and the old
	 * task is cancelled first. The task only posts to the handler, which stops the service on the
	 * main thread.
	 */
	private void recoverTask(){
		if (task!=null) {
			task.cancel();
		}
		task=new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		};
	}
	private void doDelaySave(){

		// On-duty: if one is already stored, nothing is saved and a tip is shown. Off-duty: an
		// existing stored record is deleted and replaced by the new one. Patrol check-ins are
		// stored without a check.
		if (mType == ON_CHECK_IN && getIsHaveThisCheckIn()){
			ToastUtil.showToast(SingInActivity.this, Toast.LENGTH_SHORT, R.string.checkinhavetip);
		}else {
			if (mType==OFF_CHECK_IN && getIsHaveThsiCheckOff()){
				deleteIfCheckOff();
			}
			String content = "";
			if (mRemarkView.getText().toString() != null
					&& !mRemarkView.getText().toString().equals("")) {
				content = mRemarkView.getText().toString();
			}

			// The record is keyed by the last logged-in user. It holds the last prepared location
			// fields, which keep their defaults (null, 0.0) if prepareDataLocation never
			// succeeded.
			ImageUploadDelaySave imgDelaySave=new ImageUploadDelaySave(this,mUserPreferences.GetLastLoginUserId());
			imgDelaySave.normalDelaySave(String.valueOf(mType),mCropImagePathList,content,imgTimes,mProvince,mCity,mAddress,mLon,mLat);
			ToastUtil.showToast(SingInActivity.this, Toast.LENGTH_SHORT, R.string.delaysavesuccess);
		}
	}
	/**
	 * The keys "1" and "2" match ON_CHECK_IN and OFF_CHECK_IN as sent through
	 * String.valueOf(mType).
	 */
	private void deleteIfCheckIn(){
		ImageUploadDelaySave imgDelaySave=new ImageUploadDelaySave(this,mUserPreferences.GetLastLoginUserId());
		if (imgDelaySave.getIsHaveThisCheck("1")) {
			long id=imgDelaySave.getThisCheckId("1");
			imgDelaySave.delayDelete(id);
		}
	}
	private boolean getIsHaveThisCheckIn(){
		ImageUploadDelaySave imgDelaySave=new ImageUploadDelaySave(this,mUserPreferences.GetLastLoginUserId());
		return imgDelaySave.getIsHaveThisCheck("1");

	}
	public boolean getIsHaveThsiCheckOff(){
		ImageUploadDelaySave imgDelaySave=new ImageUploadDelaySave(this,mUserPreferences.GetLastLoginUserId());
		return imgDelaySave.getIsHaveThisCheck("2");
	}
	private void deleteIfCheckOff() {
		ImageUploadDelaySave imgDelaySave=new ImageUploadDelaySave(this,mUserPreferences.GetLastLoginUserId());
		if (imgDelaySave.getIsHaveThisCheck("2")) {
			long id=imgDelaySave.getThisCheckId("2");
			imgDelaySave.delayDelete(id);
		}
	}
}
