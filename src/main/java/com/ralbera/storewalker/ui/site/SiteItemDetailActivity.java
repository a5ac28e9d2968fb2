/*
 * Lets the user attach photos to one visit item and upload them. An optional starting path from
 * the intent and each camera shot are added to mCropImagePathList, and each gets a thumbnail in
 * the picture row. Tapping a thumbnail opens a preview at that photo's place in the list; a long
 * press offers to delete the view, the list entry and the file. The upload button sends the whole
 * list, and the reply comes back later through handleBroadcaster, which closes the screen on
 * success or on the timeout code. A VisitTypeModel must already be posted as a sticky event,
 * because ensureUi reads it without a null check.
 */
package com.ralbera.storewalker.ui.site;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.inject.Inject;
import com.ralbera.middleware.util.CommonUtil;
import com.ralbera.middleware.util.FileUtil;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.activity.BaseExActivity;
import com.ralbera.storewalker.db.api.impl.ImageVisitimageDBApi;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.http.HttpConstant;
import com.ralbera.storewalker.http.api.impl.SiteVisitingUploadApi;
import com.ralbera.storewalker.model.response.StateResonse;
import com.ralbera.storewalker.model.response.VisitTypeModel;
import com.ralbera.storewalker.ui.MyImageView;
import com.ralbera.storewalker.util.AlertDialogUtil;
import com.ralbera.storewalker.util.GetPhotoUtil;
import com.ralbera.storewalker.util.ToastUtil;
import com.ralbera.storewalker.util.UiWidgetUtil;

import java.util.ArrayList;
import java.util.List;

public class SiteItemDetailActivity extends BaseExActivity {

    private static final String TAG = SiteItemDetailActivity.class.getSimpleName();

    private static final String UPLOAD_SUCCESS = "0";
    /**
     * State code in the upload reply that is handled apart from other failures: the screen still
     * closes with RESULT_OK.
     */
    private static final String UPLOAD_TIMEOUT = "20102";

    private LinearLayout mPictureLayout;
    private ImageView mAddImage;

    /**
     * Path of the most recent camera photo, written in onActivityResult.
     */
    private String mCropImagePath;

    /**
     * Item being edited, read from the sticky event bus. Its title field names the screen, and its
     * ids are sent with the upload.
     */
    private VisitTypeModel mVisitTypeModel;

    /**
     * 巡店 Id
     */
    private long mVisitId;

    /**
     * 门店Id
     */
    private long mLocationId;

    /**
     * 图片路劲的List
     */
    private ArrayList<String> mCropImagePathList = new ArrayList<String>();

    /**
     * Each thumbnail gets this counter as its tag. It only ever increases, so after a delete the tags
     * no longer match positions in mCropImagePathList.
     */
    private int mPosition = 0;

    /**
     * Starting path passed by goToThisActivityForResult. It may be null or empty, and then nothing
     * is drawn or listed for it.
     */
    private String imageUrl;

    @Inject
    private ImageVisitimageDBApi mImageVisitimageDBApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.site_item_detail_activity);
        ensureUi();
    }

    /**
     * Views are looked up before showImage runs, because showImage adds to mPictureLayout and
     * draws nothing while that is null.
     */
    private void ensureUi() {

        // 从eventBus上获取巡店图片的相关信息
        mVisitTypeModel = eventBus.getStickyEvent(VisitTypeModel.class);
        initTitle();

        if (!TextUtils.isEmpty(mVisitTypeModel.getField())) {
            mTitleNameView.setText(mVisitTypeModel.getField());
        }

        mPictureLayout = (LinearLayout) findViewById(R.id.picture_view);
        mAddImage = (ImageView) findViewById(R.id.add_image);

        mAddImage.setOnClickListener(getPhotoClickListener);

        // These extra keys must be spelled exactly as goToThisActivityForResult writes them.
        imageUrl = getIntent().getStringExtra("intnet_extra_imageurls");

        // Both ids default to 0 when the extra is absent.
        mVisitId = getIntent().getLongExtra("intent_extra_visit_id", 0);
        mLocationId = getIntent().getLongExtra("intent_extra_location_id", 0);

        showImage(imageUrl);
        // The initial path is added only when it is not empty, matching what showImage draws.
        if (!TextUtils.isEmpty(imageUrl)) {
            mCropImagePathList.add(imageUrl);
        }
    }

    @Override
    protected int getTitleViewResId() {
        return R.id.titlebar;
    }

    @Override
    protected void initTitleLeftButton() {
        // Cancel asks for confirmation through showBackEditDialog instead of finishing at once.
        setTitleButton(true, true, R.string.cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showBackEditDialog();
            }
        });
    }

    @Override
    protected void initTitleRightButton() {
        mTitleRightButton.setBackgroundResource(R.drawable.titlebar_upload_btn_selector);
        mTitleRightButton.setTextColor(getResources().getColor(R.color.color_black));
        setTitleButton(false, true, R.string.delayupload, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The list holds the initial entry when one was given, so this check can pass even
                // when no photo has been added.
                if (mCropImagePathList != null && mCropImagePathList.size() > 0) {
                    // The progress bar stays up until handleBroadcaster receives the upload reply.
                    showProgressBar(R.string.uploading, true);
                    doUploadImageRequest();
                } else {
                    ToastUtil.showToast(mContext, Toast.LENGTH_LONG, "请选择添加图片");
                }
            }
        });
    }

    @Override
    protected int getTitleNameResId() {
        return 0;
    }

    /**
     * Sends the visit, location and item ids taken from the sticky model, along with every path
     * now in the list. The reply is handled in handleBroadcaster under
     * HTTP_BROADCAST_GET_VISITING_LIST_UPLOAD.
     */
    private void doUploadImageRequest() {

        SiteVisitingUploadApi.getInstance(mContext).uploadImage(mVisitTypeModel.getVisitId(), mVisitTypeModel.getLocationId(),
                mVisitTypeModel.getId(), mCropImagePathList);

        setLoadingView();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Hides the keyboard, then starts the camera. The request code used here must match the case
     * in onActivityResult.
     */
    private View.OnClickListener getPhotoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 隐藏软键盘
            UiWidgetUtil.hideSoftInput(mActivity, v);
            Intent intent = GetPhotoUtil.getCameraIntent(mActivity);
            startActivityForResult(intent, Activity.DEFAULT_KEYS_DIALER);
        }
    };

    /**
     * Builds a 71 by 51 dp thumbnail. The tag counter goes up even when the path is empty and no
     * view is added. The parameter hides the field of the same name.
     */
    private void showImage(final String mCropImagePath) {
        MyImageView mImageView = new MyImageView(mActivity);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mImageView.setLayoutParams(new ViewGroup.LayoutParams(CommonUtil.dip2px(this, 71), CommonUtil.dip2px(this, 51)));
        mImageView.setPadding(10, 0, 10, 0);
        mImageView.setTag(mPosition);
        mPosition++;
        ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
        if (layoutParams != null && mCropImagePath != null && mCropImagePath.length() > 0 && mImageView != null && mPictureLayout != null) {
            mImageView.setImageURI(Uri.parse(mCropImagePath.toString()));
            mPictureLayout.addView(mImageView);
            // Exactly four children hides the add button, and showDeleteDialog shows it again once
            // the count drops below four. For example, a starting image plus three photos makes 4,
            // so the button is hidden.
            if (mPictureLayout.getChildCount() == 4) {
                mAddImage.setVisibility(View.GONE);
            }
            mImageView.setOnClickListener(new View.OnClickListener() {

                // Each listener keeps its own path and looks the photo up by value, so it stays
                // correct after earlier photos are deleted. If a path appears twice, indexOf
                // returns the first match.
                String url;
                {
                    url = mCropImagePath.toString();
                }

                @Override
                public void onClick(View v) {
                    // The photo's current place in the list, which a delete before it shifts.
                    int itemPosition = mCropImagePathList.indexOf(url);
                    PreviewActivity.goToThisActivity(mActivity, mCropImagePathList, itemPosition, true);
                }
            });

            mImageView.setOnLongClickListener(new View.OnLongClickListener() {

                String url;
                {
                    url = mCropImagePath.toString();
                }

                @Override
                public boolean onLongClick(View view) {
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    showDeleteDialog(view, url);
                    return true;
                }
            });

        }
    }

    /**
     * On confirm, the thumbnail and the first list entry equal to the path are removed, the add
     * button may come back, and the file is deleted. This applies to the starting path as well.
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
                if (mCropImagePathList != null) {
                    mCropImagePathList.remove(imagePath);
                }

                if (mPictureLayout.getChildCount() < 4) {
                    mAddImage.setVisibility(View.VISIBLE);
                }

                // The file is deleted only when it exists at that path.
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

        // Cancelled or failed camera results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case Activity.DEFAULT_KEYS_DIALER:
                // GetPhotoUtil keeps the pending path in a static field. Clearing it after reading
                // stops a later result from picking up this photo again.
                String cropImagePath = GetPhotoUtil.takePhotoResult(GetPhotoUtil.mCropImagePath);
                GetPhotoUtil.mCropImagePath = null;
                if (cropImagePath != null) {
                    mCropImagePath = cropImagePath;
                    // 更新了数据
                    mCropImagePathList.add(cropImagePath);

                    // The list is updated before the thumbnail is drawn, so a tap finds the
                    // photo's index at once.
                    showImage(cropImagePath);
                }
                break;
            }
        }
    }

    /**
     * Joins the paths with commas and drops the trailing one: [a, b] becomes "a,b". An empty list
     * makes deleteCharAt(-1) throw StringIndexOutOfBoundsException.
     */
    private String getImgeUrls(List<String> imageVisitingModels) {
        StringBuffer buffer = new StringBuffer();
        int count = imageVisitingModels.size();
        for (int i = 0; i < count; i++) {
            buffer.append(imageVisitingModels.get(i)).append(",");
        }

        return buffer.deleteCharAt(buffer.length() - 1).toString();
    }

    @Override
    protected void afterEditBackTips() {
        finish();
    }

    @Override
    protected void handleBroadcaster(final EventResult eventResult) {
        if (eventResult != null) {
            // Only the upload reply is handled; the body is parsed with fastjson into
            // StateResonse.
            if (eventResult.getEventMsg() == HttpConstant.HTTP_BROADCAST_GET_VISITING_LIST_UPLOAD) {
                String content = eventResult.getResponseStr();
                Log.i(TAG, "content = " + content);
                StateResonse resonse = JSON.parseObject(content, StateResonse.class);
                // "0" means success: the screen closes with RESULT_OK. Any state other than "0" or
                // the timeout code hides the progress bar and shows a failure toast.
                if (!TextUtils.isEmpty(resonse.getState()) && "0".equals(resonse.getState())) {
                    hideProgressBar();
                    ToastUtil.showToast(mContext, Toast.LENGTH_LONG, "上传成功");
                    setResult(RESULT_OK);
                    finish();

                } else if (!TextUtils.isEmpty(resonse.getState()) && UPLOAD_TIMEOUT.equals(resonse.getState())) {
                    setResult(RESULT_OK);
                    ToastUtil.showToast(mContext, Toast.LENGTH_LONG, "本次巡店检查时间已超过30分钟，请重新拍照上传");

                    finish();
                } else {
                    hideProgressBar();
                    ToastUtil.showToast(mContext, Toast.LENGTH_LONG, "上传失败");
                }
            }
        }
    }

    /**
     * The caller must post the VisitTypeModel as a sticky event first. RESULT_OK reaches the
     * caller's onActivityResult under requestCode after a success or a timeout.
     */
    public static void goToThisActivityForResult(Activity context, long visitId, long locationId, String imageUrl, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("intent_extra_visit_id", visitId);
        intent.putExtra("intent_extra_location_id", locationId);
        intent.putExtra("intnet_extra_imageurls", imageUrl);
        intent.setClass(context, SiteItemDetailActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

}
