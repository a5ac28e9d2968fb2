/*
 * Lets the user write a daily work report with camera photos and submit it, returning RESULT_OK to
 * the caller on success. Camera results arrive in onActivityResult, which appends each photo path
 * to mCropImagePathList and calls showImage to add a thumbnail. Long-pressing a thumbnail removes
 * both the view and the path after confirmation, and tapping one opens a preview of the whole
 * list. The complete button sends the three text fields and the path list through CreateDailyApi
 * and shows a loading view. The outcome returns as an event in handleBroadcaster, which clears the
 * loading view and then either finishes or reports failure.
 */
package com.ralbera.storewalker.ui.form;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ralbera.middleware.util.CommonUtil;
import com.ralbera.middleware.util.FileUtil;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.common.base.BaseActivity;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.http.HttpConstant;
import com.ralbera.storewalker.http.api.impl.CreateDailyApi;
import com.ralbera.storewalker.model.response.DailyResonse;
import com.ralbera.storewalker.ui.MyImageView;
import com.ralbera.storewalker.ui.site.PreviewActivity;
import com.ralbera.storewalker.util.AlertDialogUtil;
import com.ralbera.storewalker.util.GetPhotoUtil;
import com.ralbera.storewalker.util.ToastUtil;

import java.util.ArrayList;

public class CreateDailyActivity extends BaseActivity implements View.OnClickListener {
	private Button mCancelBtn;
	private Button mCompleteBtn;
	private EditText mWorkCondition;
	private EditText mWorkPlan;
	private EditText mWorkSummary;
	private RelativeLayout mAddPictureLayout;
	private LinearLayout mPictureLayout;
	private RelativeLayout mDailyPictureLayout;
	private ImageView mEditPicture;
	/**
	 * Creation counter used as each thumbnail's tag; it only increases, so after deletions the
	 * tags no longer match positions in mCropImagePathList.
	 */
	private int mPosition = 0;
	private String mCropImagePath;//截图的图片
	/**
	 * Paths of the photos currently kept, in capture order; deletion removes entries, and this
	 * list is what gets submitted and previewed.
	 */
	private ArrayList<String> mCropImagePathList = new ArrayList<String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_daily_activity);
		ensureUi();
	}
	
    private void ensureUi() {
    	mCancelBtn = (Button)findViewById(R.id.cancel);
    	mCancelBtn.setText(R.string.cancel);
    	mCompleteBtn = (Button)findViewById(R.id.complete);
    	mCompleteBtn.setText(R.string.complete);
    	mCancelBtn.setOnClickListener(this);
    	mCompleteBtn.setOnClickListener(this);
    	mWorkCondition = (EditText)findViewById(R.id.work_condition);
    	mWorkPlan = (EditText)findViewById(R.id.work_plan);
    	mWorkSummary = (EditText)findViewById(R.id.work_summary);
    	mAddPictureLayout = (RelativeLayout)findViewById(R.id.add_picture_layout);
    	mAddPictureLayout.setOnClickListener(this);
    	mPictureLayout = (LinearLayout)findViewById(R.id.picture_view);
    	mDailyPictureLayout = (RelativeLayout)findViewById(R.id.daily_picture_layout);
    	mEditPicture = (ImageView)findViewById(R.id.edit_picture);
    	mEditPicture.setOnClickListener(this);
    }

	/**
	 * The loading view is removed for any non-null event before the event type is checked, so
	 * unrelated events also dismiss it.
	 */
	@Override
	protected void handleBroadcaster(EventResult eventResult) {
		if (eventResult != null) {
			removeLoadingEmptyView();
			String content = eventResult.getResponseStr();
			Log.i(TAG,  "content = " + content);
			// 45: 日报提交结果
			if (eventResult.getEventMsg() == HttpConstant.HTTP_BROADCAST_CREATE_DAILY) {
				DailyResonse resonse = JSONObject.parseObject(content, DailyResonse.class);
				// A state of "0" counts as success: the caller gets RESULT_OK and the screen
				// closes, while any other or empty state keeps the form open to retry.
				if (!TextUtils.isEmpty(resonse.getState()) && resonse.getState().equals("0")) {
					ToastUtil.showToast(mContext, Toast.LENGTH_SHORT, "日报保存成功");
					setResult(RESULT_OK);
					finish();
				} else {
					ToastUtil.showToast(mContext, Toast.LENGTH_SHORT, "日报保存失败");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			showBackEditDialog(R.string.daily_cancel_back_tips);
			break;
		case R.id.complete:
			submitDayliy();
			break;
		// The initial add area and the edit icon both launch the same capture; which one is
		// visible depends on how many thumbnails exist.
		case R.id.add_picture_layout:
			takePicture();//拍照
			break;
			
		case R.id.edit_picture:
			takePicture();//拍照
			break;
		default:
			break;
		}
	}

	/**
	 * Only the work condition field is required; plan and summary are sent even when empty,
	 * together with every remaining photo path.
	 */
	private void submitDayliy() {
		if (TextUtils.isEmpty(mWorkCondition.getText().toString())){
			ToastUtil.showToast(mContext, Toast.LENGTH_SHORT, "请输入工作当天工作情况");
		} else {
		    CreateDailyApi.getInstance(mContext).submitDaily(mWorkCondition.getText().toString(), mWorkPlan.getText().toString(), mWorkSummary.getText().toString(), mCropImagePathList);
		    // The loading view shown here is removed in handleBroadcaster once a result event
		    // arrives.
		    setLoadingView();
		}
	}
	
	//点击拍照上传图片
	private void takePicture() {
		// Request code 1 is the value onActivityResult checks for, so the two must stay equal.
		Intent intent = GetPhotoUtil.getCameraIntent(mActivity);
		startActivityForResult(intent, 1);
	}
	
	//设置图片到界面
	private void showImage(String mCropImagePath) {		
		MyImageView mImageView  = new MyImageView(mActivity);
		mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		mImageView.setLayoutParams(new ViewGroup.LayoutParams(CommonUtil.dip2px(this, 71), CommonUtil.dip2px(this, 51)));
		mImageView.setPadding(10, 0, 10, 0);
		// The tag is this photo's creation order. For example,
		// the third photo taken gets tag 2.
		mImageView.setTag(mPosition);
		mPosition++;
		
		ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
		if(layoutParams == null) {
			return;
		}
			
		if(mCropImagePath == null || mCropImagePath.length() <= 0 || mImageView == null || mPictureLayout == null) {
			return;
		}
		
		mImageView.setImageURI(Uri.parse(mCropImagePath.toString()));
		mPictureLayout.addView(mImageView);
		
		// After adding a thumbnail, the first photo swaps the empty add area for the picture
		// strip. When the strip reaches four children the edit icon is hidden too, leaving no way
		// to add more until one is deleted. Example: photos one to three hide mAddPictureLayout,
		// and photo four hides mEditPicture.
		if(mPictureLayout.getChildCount() == 4){
			mEditPicture.setVisibility(View.GONE);			
		} else {
			mAddPictureLayout.setVisibility(View.GONE);
			mDailyPictureLayout.setVisibility(View.VISIBLE);
		}
		if(mDailyPictureLayout.getVisibility() == View.GONE){
			mDailyPictureLayout.setVisibility(View.VISIBLE);
		}		
		
		mImageView.setOnClickListener(new View.OnClickListener(){
			String url = mCropImagePath.toString();
			@Override
			public void onClick(View v) {
				// The index is looked up at click time from the captured path rather than taken
				// from the tag, so it stays correct after earlier photos are deleted.
				Integer itemPosition = mCropImagePathList.indexOf(url);
				PreviewActivity.goToThisActivity(mActivity, mCropImagePathList, itemPosition, true);
			}
		});
		
		mImageView.setOnLongClickListener(new View.OnLongClickListener() {			
			String url = mCropImagePath.toString();
			@Override
			public boolean onLongClick(View v) {
				showDeleteDialog(v, url);
				// Returning true consumes the long press, so no click fires after it.
				return true;
			}
		});
	}
	
	//删除图片确认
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
                 
                 // Confirming removes the thumbnail view, the first matching path in
                 // mCropImagePathList and the photo file on disk.
                 mPictureLayout.removeView(v);
                 if(mCropImagePathList != null){
                	 mCropImagePathList.remove(imagePath);	
                 }
                                  
                 // Dropping below four children makes the edit icon available again, and reaching
                 // zero restores the initial layout with only the add area showing.
                 if(mPictureLayout.getChildCount() < 4){
     				mEditPicture.setVisibility(View.VISIBLE);
                 }
                 
                 if(mPictureLayout.getChildCount() == 0){
     				mDailyPictureLayout.setVisibility(View.GONE);
     				mAddPictureLayout.setVisibility(View.VISIBLE);
     			 }
            	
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

		// Only successful captures for request code 1 are handled; a cancelled camera leaves the
		// list and the layout untouched.
		if (resultCode == RESULT_OK && requestCode == 1) {
			// The capture path lives in a static field of GetPhotoUtil, which is cleared right
			// after reading so each stored path is used once.
			String cropImagePath = GetPhotoUtil.takePhotoResult(GetPhotoUtil.mCropImagePath);
			GetPhotoUtil.mCropImagePath = null;
			
			if (cropImagePath != null) {
				mCropImagePath = cropImagePath;
			    mCropImagePathList.add(cropImagePath);
				showImage(mCropImagePath);
			}
		}
	}

	
	/*
	 * open CreateDailyActivity 
	 */
	public static void goToThisActivityForResult(Fragment activity, int requestCode) {
		// Starting through the Fragment routes the result to that fragment's onActivityResult with
		// the given request code; RESULT_OK there means the report was saved.
		Intent intent = new Intent();
        intent.setClass(activity.getActivity(), CreateDailyActivity.class);
        activity.startActivityForResult(intent, requestCode);
	}
}
