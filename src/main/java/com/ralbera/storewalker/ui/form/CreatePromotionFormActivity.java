/*
 * Builds a new promotion application from a server template and submits it together with photos
 * taken on the spot. On creation it reads the promotion id from the intent, requests the template
 * for that id, keeps the returned model in mPromotionTypeListModel and hands its list to
 * PromotionFormLayout to build the form. Photos come back from the camera through
 * onActivityResult, are appended to mCropImagePathList and shown as thumbnails that open a preview
 * or can be deleted. Complete copies the edited form list back into the kept model and submits it
 * with the paths. The server's answer arrives later through handleBroadcaster, which closes the
 * screen only on success.
 */
package com.ralbera.storewalker.ui.form;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralbera.middleware.util.CommonUtil;
import com.ralbera.middleware.util.FileUtil;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.common.base.BaseActivity;
import com.ralbera.storewalker.common.request.Settings;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.http.api.impl.CreatePromotionSubmitApi;
import com.ralbera.storewalker.model.response.PromotionTypeListModel;
import com.ralbera.storewalker.model.response.StateResonse;
import com.ralbera.storewalker.ui.MyImageView;
import com.ralbera.storewalker.ui.site.PreviewActivity;
import com.ralbera.storewalker.util.AlertDialogUtil;
import com.ralbera.storewalker.util.GetPhotoUtil;
import com.ralbera.storewalker.util.ToastUtil;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;
import com.ralbera.storewalker.http.HttpConstant;

import java.util.ArrayList;

import org.apache.http.Header;

/**创建促销页面**/
public class CreatePromotionFormActivity extends BaseActivity implements
		View.OnClickListener {

	private Button mCancelBtn;
	private Button mCompleteBtn;
	private PromotionFormLayout mPromotionFormLayout;
	/**
	 * Promotion id from the intent extra, 0 when the extra is absent; it is used both in the
	 * template URL and in the submit call.
	 */
	private long mId;
	
	/** 添加图片 */
    private RelativeLayout mAddPictureLayout;
    
    /** 日常照片容器 */
    private LinearLayout mPictureLayout;
    
    /** 日常照片布局 */
    private RelativeLayout mDailyPictureLayout;
    
    /**
     * Camera button shown beside the thumbnails; it is hidden once four are shown and comes back
     * when one is deleted.
     */
    private ImageView mEditPicture;
    /**
     * Source of each thumbnail's tag; it only counts up and is never lowered when a thumbnail is
     * deleted.
     */
    private int mPosition = 0;

    /**
     * Path of the latest photo accepted in onActivityResult, which also passes it to showImage.
     */
    private String mCropImagePath;
    /**
     * Paths of the photos taken, in capture order; it is sent on submit and passed to the preview
     * screen together with a thumbnail's current index in it.
     */
    private ArrayList<String> mCropImagePathList = new ArrayList<String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_promotion_activity);
		
		ensureUi();
	}
	
	private void ensureUi() {
		mCancelBtn = (Button)findViewById(R.id.cancel);
		mCancelBtn.setText(R.string.cancel);
		
		mCompleteBtn = (Button)findViewById(R.id.complete);
		mCompleteBtn.setText(R.string.complete);
		
		mCancelBtn.setOnClickListener(this);
		mCompleteBtn.setOnClickListener(this);
		
		mPromotionFormLayout = (PromotionFormLayout)findViewById(R.id.promotion_layout);
		
		mAddPictureLayout = (RelativeLayout)findViewById(R.id.add_picture_layout);
		mAddPictureLayout.setOnClickListener(this);
		
		mPictureLayout = (LinearLayout)findViewById(R.id.picture_view);
		mDailyPictureLayout = (RelativeLayout)findViewById(R.id.daily_picture_layout);
		
		mEditPicture = (ImageView)findViewById(R.id.edit_picture);
		mEditPicture.setOnClickListener(this);
		
		// Must be read before doGetData, which builds its path from it; e.g. id 12 requests
		// "/applicationForm/12/new".
		mId = getIntent().getLongExtra("intent_extra_promotion_id", 0);
		doGetData();
	}
	
	protected void doGetData() {
		String url = Settings.generateRequestUrl(mUserPreferences.getSessionID(), mUserPreferences.GetLastLoginCompanyId(),
				"/applicationForm/"+mId+"/new");
		if(Settings.isDebug()) {
			Log.i(TAG,"url = " + url);
		}
		// mHttpClient and mRequestParams are inherited from the base class; responseHandler
		// receives the result.
		mHttpClient.get(url, mRequestParams, responseHandler);
	}
	
	/** 获取促销详细json回调数据 **/
    private ResponseHandlerInterface responseHandler = new BaseJsonHttpResponseHandler<PromotionTypeListModel>() {
        @Override
        public void onStart() {
            setLoadingView();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData,
                PromotionTypeListModel response) {
        	// On failure the template stays null, so a later tap on Complete does nothing.
        	removeLoadingEmptyView();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, PromotionTypeListModel response) {
        	removeLoadingEmptyView();
            // A null response comes from parseResponse when the raw body is null; then, or with a
            // null list, the form is left unbuilt.
            if (response != null && response.getList() != null) {
            	mPromotionTypeListModel = response;
                mPromotionFormLayout.ensureUi(response.getList());
            } 
        }

        @Override
        protected PromotionTypeListModel parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
            PromotionTypeListModel response = null;
            if (rawJsonData != null) {
                response = JSON.parseObject(rawJsonData, PromotionTypeListModel.class);
            }
            return response;
        }
    };
    
    /**
     * Set only by a successful template load; on every submit its list is overwritten with the
     * form's contents.
     */
    private PromotionTypeListModel mPromotionTypeListModel;
    private void doCreatePrommmotion(PromotionTypeListModel promotionTypeListModel) {
    	// Reads the field, not the parameter; nothing is submitted if the template request never
    	// succeeded.
    	if (mPromotionTypeListModel == null) {
    		return;
    	}
    	// Pulls the current state of the form, so the user's edits are sent rather than the
    	// template as it was received.
    	mPromotionTypeListModel.setList(mPromotionFormLayout.getmPromotonTypeModels());
    	// The answer is not returned here; handleBroadcaster matches it by the
    	// HTTP_BROADCAST_CREATEPROMOTION constant passed as the last argument.
    	CreatePromotionSubmitApi.getInstance(mContext).promotionSubmit(mId, mCropImagePathList, 
    			mPromotionTypeListModel,HttpConstant.HTTP_BROADCAST_CREATEPROMOTION);
    }
    
    @Override
	protected void handleBroadcaster(EventResult eventResult) {
		if(eventResult != null) {
			// The loading view is removed for every non-null event, before its type is checked.
			removeLoadingEmptyView();
			String content = eventResult.getResponseStr();
			Log.i(TAG,"content = " + content);
			if(eventResult.getEventMsg() == HttpConstant.HTTP_BROADCAST_CREATEPROMOTION) {
				StateResonse resonse = JSONObject.parseObject(content, StateResonse.class);
				// Only a non-empty state equal to "0" counts as success; any other state keeps the
				// screen open and shows a failure toast.
				if(!TextUtils.isEmpty(resonse.getState()) && resonse.getState().equals("0")) {
					ToastUtil.showToast(mContext, Toast.LENGTH_SHORT, "创建成功");
					// RESULT_OK tells a caller that started this screen for a result that a
					// promotion was created.
					setResult(RESULT_OK);
					finish();
				}else{
					ToastUtil.showToast(mContext, Toast.LENGTH_SHORT, "创建失败");
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			// Cancel does not finish directly; it first shows a dialog with the
			// promotion_cancel_back_tips message.
			showBackEditDialog(R.string.promotion_cancel_back_tips);
			break;
		case R.id.complete:
			doCreatePrommmotion(mPromotionTypeListModel);
			break;
		// Both the empty add area and the camera button beside the thumbnails take a new photo.
		case R.id.add_picture_layout:
			takePicture();
			break;
		case R.id.edit_picture:
			takePicture();
			break;
		default:
			break;
		}
	}
	
	private void takePicture() {
        Intent intent = GetPhotoUtil.getCameraIntent(mActivity);
        // Request code 1 is the only code that onActivityResult handles.
        startActivityForResult(intent, 1);
    }
	
	private void showImage(String mCropImagePath) {
        final MyImageView mImageView = new MyImageView(mActivity);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Thumbnail size is fixed at 71 by 51 dp, converted to pixels for the device.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(CommonUtil.dip2px(this, 71),CommonUtil.dip2px(this, 51));
        mImageView.setLayoutParams(lp);
        
        mImageView.setPadding(10, 0, 10, 0);
        // On click the preview index is looked up from the path in mCropImagePathList. The
        // counter is advanced before the early return below, so a rejected path still uses up a
        // number.
        mImageView.setTag(mPosition);
        mPosition++;
        
        ViewGroup.LayoutParams pp = mImageView.getLayoutParams();
        if (pp == null || mCropImagePath == null || mCropImagePath.length() <= 0 ||
                mImageView == null || mPictureLayout == null) {
            return;
        }

        mImageView.setImageURI(Uri.parse(mCropImagePath.toString()));
        mPictureLayout.addView(mImageView);
        // With the first photo the count is 1, so the add area is hidden and the thumbnail row
        // shown; with the fourth the count is 4, so the camera button is hidden as well and
        // neither entry for taking a photo remains visible.
        if (mPictureLayout.getChildCount() == 4) {
            mEditPicture.setVisibility(View.GONE);
        } else {
            mAddPictureLayout.setVisibility(View.GONE);
            mDailyPictureLayout.setVisibility(View.VISIBLE);
        }
        // Makes sure the row is visible in the four-photo branch too, which does not touch it.
        if (mDailyPictureLayout.getVisibility() == View.GONE) {
            mDailyPictureLayout.setVisibility(View.VISIBLE);
        }
        mImageView.setOnClickListener(new View.OnClickListener() {             
            // The field initializer copies the path when the listener is created, so each
            // thumbnail keeps its own path.
            String url = mCropImagePath.toString();
            @Override
            public void onClick(View arg0) {            	
            	// The index is looked up on each click rather than stored, so it stays right after
            	// earlier photos are deleted; e.g. after deleting the first of three photos, the
            	// third one opens at index 1.
            	Integer itemPosition = mCropImagePathList.indexOf(url); 
            	PreviewActivity.goToThisActivity(mActivity, mCropImagePathList,itemPosition,true);
            }
        });
        mImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so the click listener does not also open
                // the preview.
                showDeleteDialog(view, url);
                return true;
            }
            String url = mCropImagePath.toString();
        });
    }
	
	/**
	 * v is the thumbnail to remove and imagePath its file; nothing changes unless the positive
	 * button is pressed.
	 */
	private void showDeleteDialog(final View v, final String imagePath) {    	
        AlertDialogUtil.AlertDialogParams params = new AlertDialogUtil.AlertDialogParams();
        params.mTitleResId = R.string.delete;
        params.mPositiveButtonResId = android.R.string.ok;
        params.mPositiveButtonClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	if (dialog != null) {
                    dialog.dismiss();
                }
                mPictureLayout.removeView(v);
                if(mCropImagePathList != null) {
                	// remove(Object) drops the first entry equal to the path, keeping the list in
                	// step with the thumbnails.
                	mCropImagePathList.remove(imagePath);
                }
                // Below four thumbnails the camera button returns; with none left, the row is
                // hidden and the empty add area is shown again, undoing what showImage set up.
                if (mPictureLayout.getChildCount() < 4) {
                    mEditPicture.setVisibility(View.VISIBLE);
                }
                if (mPictureLayout.getChildCount() == 0) {
                    mDailyPictureLayout.setVisibility(View.GONE);
                    mAddPictureLayout.setVisibility(View.VISIBLE);
                }
                // The photo file itself is deleted, not only its thumbnail and list entry.
                if (FileUtil.isFileExist(imagePath)) {
                    FileUtil.deleteFileExternal(imagePath);
                }
            }
        };
        params.mNegativeButtonResId = android.R.string.cancel;
        params.mNegativeButtonClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };
        // Dismissing the dialog with back or an outside touch behaves like Cancel.
        params.mOnCancelListener = new DialogInterface.OnCancelListener() {
            @Override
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera returns another result code and is ignored, leaving the list
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The pending photo path is held statically in GetPhotoUtil; it is cleared
                    // right after use so a later result cannot pick up the same path again.
                    String cropImagePath = GetPhotoUtil.takePhotoResult(GetPhotoUtil.mCropImagePath);
                    GetPhotoUtil.mCropImagePath = null;
                    // A null result adds nothing to the list and shows no thumbnail.
                    if (cropImagePath != null) {
                        mCropImagePath = cropImagePath;
                        mCropImagePathList.add(cropImagePath);

                        showImage(mCropImagePath);
                    }
                    break;
               
            }
        }
    }
	
	/**
	 * Starting an activity from a context that is not an Activity requires FLAG_ACTIVITY_NEW_TASK;
	 * the id goes under the same extra key that ensureUi reads.
	 */
	public static void goToThisActivity(Context context, long id) {
        Intent intent = new Intent();
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("intent_extra_promotion_id", id);
        intent.setClass(context, CreatePromotionFormActivity.class);
        context.startActivity(intent);
    }
	
}
