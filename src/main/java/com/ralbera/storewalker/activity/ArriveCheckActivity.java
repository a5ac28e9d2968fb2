/*
 * Lets the user record an arrive or leave check for one visit-plan location. It refreshes the
 * device location, collects up to two camera photos, and then either uploads them through
 * VisitCheckApi or stores them with DelayArriveLeaveCheckSave to be sent later. The location
 * broadcast sets locationRefreshed and the address label, and doCheckUp needs that flag before it
 * sends location fields; without it the user is offered an upload with no location. Each upload
 * schedules task on a 45-second Timer, and the result comes back through handleBroadcaster, which
 * either finishes with RESULT_OK or offers a retry or a local save.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbera.middleware.util.CommonUtil;
import com.ralbera.middleware.util.FileUtil;
import com.ralbera.middleware.util.NetworkUtil;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.delaysave.DelayArriveLeaveCheckSave;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.http.HttpIntentService;
import com.ralbera.storewalker.http.api.impl.VisitCheckApi;
import com.ralbera.storewalker.ui.DelayTipDialog;
import com.ralbera.storewalker.ui.MyImageView;
import com.ralbera.storewalker.ui.broadcast.LocationBroadCastReceiver;
import com.ralbera.storewalker.ui.manager.MyLocationManager;
import com.ralbera.storewalker.util.AlertDialogUtil;
import com.ralbera.storewalker.util.GetPhotoUtil;
import com.ralbera.storewalker.util.ToastUtil;
import com.ralbera.storewalker.util.UiWidgetUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import roboguice.inject.InjectView;

public class ArriveCheckActivity extends BaseExActivity{
    /**
     * Request codes matched in onActivityResult; of the three, only the take-photo code is passed
     * to startActivityForResult in this class.
     */
    public static final int KHH_STOREWALKER_REQUESTCODE_TAKE_PHOTO = 1;	
	public static final int KHH_STOREWALKER_REQUESTCODE_GET_PHOTO = 2;
	public static final int KHH_STOREWALKER_REQUESTCODE_SAVE_PHOTO = 3;
	/**
	 * Upload timeout in milliseconds: 45000 ms is 45 s, after which the scheduled task stops
	 * HttpIntentService.
	 */
	private final long TIMEDELAYLONG = 45000;
    private long visitplanId;
    private long locationId;
    private String arriveOrleave;
    private LocationBroadCastReceiver mReceiver = null;

    /**
     * Set only by the address-success broadcast and cleared at each refresh, so doCheckUp sends
     * location fields only after a fresh address has arrived.
     */
    private boolean locationRefreshed  = false;
    /**
     * True while the camera is open, so that onPause and onResume leave the location receiver
     * registered and the spinner as it is; onResume resets it.
     */
    private boolean isToTakePhoto = false;
    private String mCropImagePath = null;
    /**
     * Photo paths to upload or save, in capture order; created on the first camera result, so it
     * stays null until then.
     */
    private List<String> mCropImagePathList = null;
    private MyImageView mImageView = null;

    private String mProvince = null;
    private String mCity = null;
    private String mAddress = null;
    private double mLon = 0;
    private double mLat = 0;

    private TextView detail_address;

    private ProgressBar mProgressBar;
    private ImageView mRefreshButton;
    /**
     * Blocks a second upload while one is pending; it is cleared when the result event arrives.
     */
    private boolean mIsUploading = false;
    private ImageView mAddPictureBtn;
    private ImageView mEditPictureBtn;
    private RelativeLayout mAddPicLayout;
    private RelativeLayout mEditPicLayout;
    private LinearLayout mPictureLayout;
    @InjectView(R.id.arrive_check_uploading_tip)
    TextView tips_text;

    private DelayTipDialog delayTipDialog;
    /**
     * A new Timer is created for each upload, since a cancelled Timer cannot schedule again.
     */
    private Timer timer;
    private TimerTask task;
    // Stops the upload service once the upload timeout has elapsed
    private Handler handler =new Handler() {
        public void handleMessage(Message msg) {
            stopService(new Intent(ArriveCheckActivity.this, HttpIntentService.class));
        }
    };
    private String websiteName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrive_check);

        // The intent extras are read before the title and views are built, because later steps use
        // arriveOrleave and the ids.
        initWebsiteInfo();
        initTitle();
        initLocationRefresh();

        showRefreshProgressBar();
        refreshLocation();
        // Prepares the first timeout task so that the first upload has an unscheduled task to hand
        // to the Timer.
        recoverTask();
    }

    private void initWebsiteInfo() {
        // When an extra is missing, the ids default to 0 and the strings to null.
        visitplanId = getIntent().getLongExtra("visitId", 0);
        locationId = getIntent().getLongExtra("locaitonId", 0);
        arriveOrleave = getIntent().getStringExtra("arriveOrleave");
        websiteName = getIntent().getStringExtra("websitename");
    }

    private void initLocationRefresh() {

        detail_address = (TextView) findViewById(R.id.arrive_check_address);
            updateDetailAddress();
        initProgressBar();
        initRefreshButton();
        initVisitPictures();
    }

    private void updateDetailAddress() {
        if(null != mUserPreferences) {
            mUserPreferences.getLocationAddressProvince();
            String city = mUserPreferences.getLocationAddressCity();
            // Null parts become empty strings so the label never shows "null"; for example, city
            // "A" with a null address shows "A".
            if(null == city) {
            	city = "";
            }
            String address = mUserPreferences.getLocationAddress();
            if(null == address) {
            	address = "";
            }
            detail_address.setText(city+address);
        }
    }

    private void initProgressBar() {
        mProgressBar = (ProgressBar) findViewById(R.id.arrive_check_location_refresh_progressBar);
        if (null != mProgressBar) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    private void initRefreshButton() {
        mRefreshButton = (ImageView) findViewById(R.id.arrive_check_location_refresh_button);
        if (null != mRefreshButton) {
            mRefreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRefreshProgressBar();
                    refreshLocation();
                }
            });
        }
    }

    private void initVisitPictures() {
        mAddPictureBtn = (ImageView) findViewById(R.id.arrive_check_picture_add);
        mEditPictureBtn = (ImageView) findViewById(R.id.arrive_check_picture_edit);
        mAddPicLayout = (RelativeLayout) findViewById(R.id.arrive_check_picture_add_relativeLayout);
        mEditPicLayout = (RelativeLayout) findViewById(R.id.arrive_check_picture_edit_relativeLayout);
        mPictureLayout = (LinearLayout) findViewById(R.id.arrive_check_picture_view);

        // Both the add area and the edit button open the camera, so the edit button adds the
        // second photo.
        mAddPicLayout.setOnClickListener(getPhotoClickListener);
        mEditPictureBtn.setOnClickListener(getPhotoClickListener);
        mAddPicLayout.setVisibility(View.VISIBLE);
        mEditPicLayout.setVisibility(View.GONE);
    }

    private View.OnClickListener getPhotoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        // The number of children in the picture layout is the number of photos shown, so once two
        // are present a tap only shows a toast.
        if(mPictureLayout.getChildCount()>=2) {
        	 ToastUtil.showToast(ArriveCheckActivity.this, Toast.LENGTH_SHORT,
         	R.string.add_picture_tips2);
        }else {
        mCropImagePath = new String();
        UiWidgetUtil.hideSoftInput(ArriveCheckActivity.this, v);
        Intent intent = GetPhotoUtil.getCameraIntent(ArriveCheckActivity.this);
        // Set before the camera starts, so the pause and resume it causes skip unregistering and
        // re-registering the location receiver.
        isToTakePhoto = true;
        startActivityForResult(intent,
        KHH_STOREWALKER_REQUESTCODE_TAKE_PHOTO);
        }
        }
    };

    private void showRefreshProgressBar() {
        if (null != mRefreshButton && null != mProgressBar) {
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.bringToFront();
            mRefreshButton.setVisibility(View.GONE);
        }
    }

    private void refreshLocation() {
        if(!NetworkUtil.IsNetworkAvailable(ArriveCheckActivity.this)) {
            ToastUtil.showToast(ArriveCheckActivity.this,
                    Toast.LENGTH_SHORT, R.string.network_error);
            // When offline, no request is made and the refresh button comes back at once.
            hideRefreshProgressBar();
        }
        else {
            MyLocationManager locationManager = MyLocationManager
                    .getInstance(this);

            if (null != locationManager) {
                // Cleared so a finished check cannot use an older fix; the spinner stays until the
                // address broadcast arrives or onPause hides it.
                locationRefreshed = false;
                locationManager.startLocationService();
            }
        }
    }

    private void hideRefreshProgressBar() {
        if (null != mRefreshButton && null != mProgressBar) {
            mProgressBar.setVisibility(View.GONE);
            mRefreshButton.setVisibility(View.VISIBLE);
            mRefreshButton.bringToFront();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    	// Results other than RESULT_OK are ignored entirely, and in that case super is not called
    	// either.
    	if ( Activity.RESULT_OK == resultCode ) {

    		String cropImagePath = null;

    		switch ( requestCode ) {

    		case KHH_STOREWALKER_REQUESTCODE_TAKE_PHOTO:
    			// The camera's output path is held in a static field of GetPhotoUtil; it is
    			// cleared after reading so a later result cannot pick up the same path again.
    			cropImagePath = GetPhotoUtil.takePhotoResult(GetPhotoUtil.mCropImagePath);
    			GetPhotoUtil.mCropImagePath = null;
    			if ( null != cropImagePath ) {
                    mCropImagePath = cropImagePath;
                    if (null == mCropImagePathList) {
                        mCropImagePathList = new ArrayList<String>();
                    }
                    mCropImagePathList.add(cropImagePath);
    			    showImage(cropImagePath);
    			}
    			break;

    		case KHH_STOREWALKER_REQUESTCODE_GET_PHOTO:
    			cropImagePath = GetPhotoUtil.getPhotoResult(this, data);
    			GetPhotoUtil.mCropImagePath = null;
    			if ( null != cropImagePath ) {
                    mCropImagePath = cropImagePath;
    			    showImage(cropImagePath);
    			}
    			break;

    		case KHH_STOREWALKER_REQUESTCODE_SAVE_PHOTO:
    		    break;

    		default:
    		    break;
        	}

    	    super.onActivityResult(requestCode, resultCode, data);
    	}
    }

    /**
     * Builds a 71x51 dp thumbnail for the path, appends it to the picture layout and wires its
     * preview and delete gestures.
     */
    private void showImage(String mCropImagePath) {
        if (null == mImageView) {
        	mImageView = new MyImageView(ArriveCheckActivity.this);
        } else {
        	mImageView = null;
        	mImageView = new MyImageView(ArriveCheckActivity.this);
        }

        if (null != mImageView) {
        	mImageView.setScaleType(ScaleType.FIT_XY);
        	mImageView.setLayoutParams(new LayoutParams(CommonUtil.dip2px(ArriveCheckActivity.this, 71), CommonUtil.dip2px(ArriveCheckActivity.this, 51)));
        	mImageView.setPadding(10, 0, 10, 0);
            LayoutParams lp = mImageView.getLayoutParams();

            if (null != lp && null != mCropImagePath && mCropImagePath.length() > 0 && mImageView != null && mPictureLayout != null) {

                mImageView.setImageURI(Uri.parse(mCropImagePath.toString()));
                if(mEditPicLayout.getVisibility() == View.GONE) {
                	mEditPicLayout.setVisibility(View.VISIBLE);
                }
                mPictureLayout.addView(mImageView);
                // Worked case: after the first photo the count is 1, so the edit area shows and
                // the add area hides; after the second the count is 2, so the edit button hides.
                if(mPictureLayout.getChildCount() == 2){
                	mEditPictureBtn.setVisibility(View.GONE);
                }else {
               	 mEditPicLayout.setVisibility(View.VISIBLE);
               	 mAddPicLayout.setVisibility(View.GONE);
			 	}
                /* tap opens the full-size preview */
                mImageView.setOnClickListener(new View.OnClickListener() {
                	// The path is captured when the listener is created, so each thumbnail keeps
                	// its own path; the parameter shadows the field of the same name.
                	String url = mCropImagePath.toString();
					@Override
					public void onClick(View v) {
						
						Intent intent = new Intent(ArriveCheckActivity.this, PreviewImgAcitivty.class);
						intent.putExtra("pic_bitmap", "uri");
						intent.putExtra("slide_index", url);
						startActivity(intent);
					}
				});
                /* long press asks to delete the photo */
                mImageView.setOnLongClickListener(new View.OnLongClickListener() {
					String url = mCropImagePath.toString();
					@Override
					public boolean onLongClick(View view) {
						
						showDeleteDialog(view, url);
						// Returning true consumes the long press, so the preview click does not
						// also fire.
						return true;
					}
                });
            }
        }
    }

    /**
     * Shown when doCheckUp finds no usable location; OK sends the check without province, city,
     * address or coordinates.
     */
    private void showNoLocationDialog() {
        AlertDialogUtil.AlertDialogParams params = new AlertDialogUtil.AlertDialogParams();

        params.mTitleResId = R.string.tip;
        params.mPositiveButtonResId = android.R.string.ok;
        params.mPositiveButtonClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (null != dialog) {
                    dialog.dismiss();
                }
                // Follows the same three-way choice as doCheckUp (store locally, refuse when
                // offline, or upload), but calls the overload that takes no location fields.
                if(mUserPreferences.getIsShengliuliangMode()) {
    				dodeleteOldCheck();
    				delaySaveData();
					finish();
    			}
                else if(!NetworkUtil.IsNetworkAvailable(ArriveCheckActivity.this)) {
                    ToastUtil.showToast(ArriveCheckActivity.this,
                            Toast.LENGTH_LONG, R.string.network_error);
                }
                else {
                    showProgressBar(R.string.transitting);
                    mIsUploading = true;
                    tips_text.setVisibility(View.VISIBLE);
                    // The trailing 9 is the event id that handleBroadcaster waits for.
                    VisitCheckApi.getInstance(ArriveCheckActivity.this).visitCheck(visitplanId
                            , locationId, arriveOrleave, mCropImagePathList, 9);
                    timer = new Timer();
            		// The task must not have been scheduled before, which recoverTask guarantees
            		// after each result dialog.
            		timer.schedule(task, TIMEDELAYLONG);
                }
            }
        };

        params.mNegativeButtonResId = android.R.string.cancel;
        params.mNegativeButtonClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (null != dialog) {
                    dialog.dismiss();
                }
            }
        };

        params.mOnCancelListener = new DialogInterface.OnCancelListener() {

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

    private void showDeleteDialog(final View v, final String imagePath) {
        AlertDialogUtil.AlertDialogParams params = new AlertDialogUtil.AlertDialogParams();

        params.mTitleResId = R.string.delete;
        params.mPositiveButtonResId = android.R.string.ok;
        params.mPositiveButtonClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (null != dialog) {
                    dialog.dismiss();
                }
                // Removes this exact thumbnail view; the path list and the file are removed using
                // the path captured for it.
                mPictureLayout.removeView(v);
				if (mCropImagePathList != null) {
					// List.remove(Object) drops the first equal entry, so one matching path leaves
					// the list.
					mCropImagePathList.remove(imagePath);
				}
				// Dropping below two photos brings the edit button back; dropping to none returns
				// to the add area, undoing the states set in showImage.
				if (mPictureLayout.getChildCount() < 2) {
					mEditPictureBtn.setVisibility(View.VISIBLE);
				}
				if (mPictureLayout.getChildCount() == 0) {
					mEditPicLayout.setVisibility(View.GONE);
					mAddPicLayout.setVisibility(View.VISIBLE);
				}
				// The image file is deleted from storage as well, so a deleted photo cannot be
				// recovered.
				if(FileUtil.isFileExist(imagePath)) {
                	FileUtil.deleteFileExternal(imagePath);
                }
            }
        };

        params.mNegativeButtonResId = android.R.string.cancel;
        params.mNegativeButtonClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (null != dialog) {
                    dialog.dismiss();
                }
            }
        };

        params.mOnCancelListener = new DialogInterface.OnCancelListener() {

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

    @Override
    protected int getTitleViewResId() {
        return R.id.arrive_check_title;
    }

    @Override
    protected void initTitleLeftButton() {
        setTitleButton(true, true, R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initTitleRightButton() {
        setTitleButton(false, true, R.string.finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCheckUp();
            }
        });
    }

    @Override
    protected void handleBroadcaster(EventResult eventResult) {
        // Handles the upload result for event 9: it clears the uploading state, cancels the
        // timeout, then finishes on success or offers a retry or a local save on failure.
        if (null != eventResult) {
            int eventMsg = eventResult.getEventMsg();

            if (eventMsg == 9) {
                mIsUploading = false;
                tips_text.setVisibility(View.GONE);

                // Cancelling prevents the timeout from stopping the service after the result has
                // already arrived.
                if(null != timer) {
					timer.cancel();
				}
                boolean result = eventResult.getResult();

                if (result == true) {
                	// On success any locally stored check of the same kind for this visit and
                	// location is removed, so it is not sent again later.
                	dodeleteArriveLeaveOldCheck();
                    ToastUtil.showToast(ArriveCheckActivity.this,
                            Toast.LENGTH_SHORT, R.string.success);

                    if (null != mCropImagePathList) {
                        mCropImagePathList.clear();
                    }
                    mPictureLayout.removeAllViews();
                    mEditPicLayout.setVisibility(View.GONE);
                    mAddPicLayout.setVisibility(View.VISIBLE);
                    mEditPictureBtn.setVisibility(View.VISIBLE);
                    setResult(Activity.RESULT_OK);
                    finish();
                }
				else {

					// The first listener retries at once with a fresh task; the second stores the
					// check locally and closes the screen.
					delayTipDialog = new DelayTipDialog(this,
							R.style.DelayTipDialog, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									recoverTask();
									doCheckUp();
									delayTipDialog.dismiss();
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dodeleteOldCheck();
									delaySaveData();
									delayTipDialog.dismiss();
									finish();
								}
							});

					delayTipDialog
							.setOnDismissListener(new OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									// Every dismissal replaces the task, so whichever way the
									// dialog closes, the next upload schedules an unused task.
									recoverTask();
								}
							});

					delayTipDialog.show();
					return;
				}
			}
		}
	}

    public void handleBroadcast(Intent intent) {
        if (null != intent) {
            // Only the address-success message is handled; it sets locationRefreshed so
            // prepareDataLocation can pass, and it refreshes the label.
            int ret = LocationBroadCastReceiver.getMessage(intent);

            switch (ret) {
            case LocationBroadCastReceiver.SIGNIN_MESSAGE_TYPE_LOCATION_GET_ADDRESS_SUCCESS:
                locationRefreshed = true;
                updateSignInInfo();
                break;

            default:
                break;
            }
        }
    }

    public void updateSignInInfo() {
        hideRefreshProgressBar();
        updateDetailAddress();

    }

    @Override
    protected int getTitleNameResId() {
        // Expects arriveOrleave from the launching intent; any value other than "leave" gives the
        // arrive title.
        return (arriveOrleave.equals("leave") ? R.string.leave_check : R.string.arrive_check);
    }

    /**
     * Requires at least one photo and no pending upload. It then uses a fresh location if one is
     * ready, and otherwise offers the no-location dialog.
     */
    private void doCheckUp(){

        if (preparePhoto() ){
            if(mIsUploading){
                ToastUtil.showToast(ArriveCheckActivity.this, Toast.LENGTH_SHORT,
                        R.string.uploading_tips);
            }
            else if (prepareDataLocation()) {
            	
    			if(mUserPreferences.getIsShengliuliangMode()) 				{
    				dodeleteOldCheck();
    				delaySaveData();
					finish();
    			}else if (!NetworkUtil.IsNetworkAvailable(ArriveCheckActivity.this)) {
    				ToastUtil.showToast(ArriveCheckActivity.this,
    						Toast.LENGTH_LONG, R.string.network_error);
    			} else{
    				showProgressBar(R.string.transitting);
    				mIsUploading = true;
    				tips_text.setVisibility(View.VISIBLE);
    				VisitCheckApi.getInstance(this).visitCheck(visitplanId, locationId,
    						arriveOrleave, mProvince, mCity, mAddress, mLon, mLat,
							mCropImagePathList, 9);
					timer = new Timer();
					timer.schedule(task, TIMEDELAYLONG);
																												
				}
			} else if (true == prepareDataNoLocation()) {
				showNoLocationDialog();
			}
		}
	}

	private boolean prepareDataLocation() {
		boolean result = false;

		// All three must hold: for example, a fresh broadcast with latitude 0 still returns false,
		// and the fields keep their previous values.
		if (true == locationRefreshed
				&& 0 != mUserPreferences.getLatitude()
				&& null != mUserPreferences.getLocationAddress()) {
			mLon = mUserPreferences.getLongitude();
			mProvince = mUserPreferences.getLocationAddressProvince();
			mCity = mUserPreferences.getLocationAddressCity();
			mLat = mUserPreferences.getLatitude();
			mAddress = mUserPreferences.getLocationAddress();
			result = true;
		}
		return result;
	}

	private boolean prepareDataNoLocation() {
		boolean result = true;
		return result;
	}

	private boolean preparePhoto() {
		boolean result = false;

		if (mCropImagePathList != null && mCropImagePathList.size() > 0) {
			result = true;
		} else {
			AlertDialogUtil.showErrorDialog(ArriveCheckActivity.this,
					R.string.sign_picture_tips);
		}

		return result;
	}
	
	private void delaySaveData(){
			// For an arrive check, an already stored arrive record for the same visit and location
			// blocks the save with a toast; a leave check is always saved.
			DelayArriveLeaveCheckSave delayArriveLeaveCheckSave = new DelayArriveLeaveCheckSave(this,mUserPreferences.GetLastLoginUserId());
			if(arriveOrleave != null && arriveOrleave.equals("arrive")) {
				if(delayArriveLeaveCheckSave.getIsHaveTheCheck(visitplanId, locationId, true)) {
					ToastUtil.showToast(this, Toast.LENGTH_SHORT,R.string.checkinhavetip);
					return;
				}
			}
			
			delayArriveLeaveCheckSave.delaySave(websiteName, visitplanId, locationId, arriveOrleave, mProvince, mCity, mAddress, mLon, mLat, mCropImagePathList);
			ToastUtil.showToast(this, Toast.LENGTH_SHORT,R.string.delaysavesuccess);

	}
	
	/**
	 * Run before delaySaveData so a repeated leave check replaces the stored one instead of adding
	 * a second; arrive records are left alone here.
	 */
	private void dodeleteOldCheck() {
		DelayArriveLeaveCheckSave delayArriveLeaveCheckSave = new DelayArriveLeaveCheckSave(this,mUserPreferences.GetLastLoginUserId());
		if(arriveOrleave != null && arriveOrleave.equals("leave")) {
			if(delayArriveLeaveCheckSave.getIsHaveTheCheck(visitplanId, locationId, false)) {
				long id = delayArriveLeaveCheckSave.getTheCheckId(visitplanId, locationId, false);
				delayArriveLeaveCheckSave.delayDelete(id);
			}
		}
	}
	
	private void dodeleteArriveLeaveOldCheck() {
		// The boolean chooses the record kind: true pairs with "arrive" and false with "leave",
		// matching the flags delaySaveData uses.
		DelayArriveLeaveCheckSave delayArriveLeaveCheckSave = new DelayArriveLeaveCheckSave(this,mUserPreferences.GetLastLoginUserId());
		if(arriveOrleave != null && arriveOrleave.equals("leave")) {
			if(delayArriveLeaveCheckSave.getIsHaveTheCheck(visitplanId, locationId, false)) {
				long id = delayArriveLeaveCheckSave.getTheCheckId(visitplanId, locationId, false);
				delayArriveLeaveCheckSave.delayDelete(id);
			}
		}
		if(arriveOrleave != null && arriveOrleave.equals("arrive")) {
			if(delayArriveLeaveCheckSave.getIsHaveTheCheck(visitplanId, locationId, true)) {
				long id = delayArriveLeaveCheckSave.getTheCheckId(visitplanId, locationId, true);
				delayArriveLeaveCheckSave.delayDelete(id);
			}
		}
	}
	
	@Override
	protected void afterEditBackTips() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back closes the screen, and the key event is still passed to super.
			finish();
			break;
		default:

			break;
		}

		return super.onKeyDown(keyCode, event);
	}

    // A TimerTask can only be scheduled once, so a fresh one is prepared for each upload
    private void recoverTask() {
        if(task != null){
            task.cancel();
        }
        task = null;
        task = new TimerTask(){
            @Override
            public void run() {
                Handler h = handler;
                if (h != null) {
                    h.sendEmptyMessage(0);
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is skipped on the resume that follows the camera, because onPause did not
        // unregister the receiver.
        if(!isToTakePhoto){
            mReceiver = LocationBroadCastReceiver.register(this);
        }
        isToTakePhoto = false;
	}
	
    @Override
    protected void onPause() {
        // Hides the spinner and unregisters the location receiver, except when the pause was
        // caused by opening the camera.
        if(!isToTakePhoto) {
            hideRefreshProgressBar();
            if (null != mReceiver) {
                LocationBroadCastReceiver.unRegister(this, mReceiver);
            }
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {

        if (null != mCropImagePathList && mCropImagePathList.size() > 0) {
            mCropImagePathList.clear();
        }
        if(null != timer) {
        timer.cancel();
        timer = null;
        }
        // The handler is set to null so that a timer task still running finds null and sends
        // nothing.
        if(handler != null) {
        	handler.removeCallbacksAndMessages(null);
        	handler = null;
        }
        if(task != null) {
        	task.cancel();
        	task = null;
        }
        mCropImagePathList = null;     
        mImageView = null;
        // Views are removed, which releases the thumbnails and their listeners along with the
        // captured paths.
        mPictureLayout.removeAllViews();
        if(null != delayTipDialog) {
        	delayTipDialog.dismiss();
        }
        delayTipDialog = null;
        System.gc();
        super.onDestroy();
    }

}
