/*
 * Screen for one racking record (a count, an optional memo and up to three photos) that either
 * starts empty or, when the launching intent marks it as updated, loads the saved record first.
 * Loading sends a detail request; its reply arrives in handleBroadcaster, which parses the record
 * and calls downLoadImage. downLoadImage fills the fields and downloads each photo into the local
 * image store; each photo then goes through showImage, like camera shots returned in
 * onActivityResult. The add and edit controls stay unclickable until the callback for every photo
 * index has been recorded in mSizeList. The finish button checks the inputs and uploads the
 * record; the upload reply also comes through handleBroadcaster, which returns the list position
 * and the new id to the caller.
 */
package com.ralbera.storewalker.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbera.middleware.util.CommonUtil;
import com.ralbera.middleware.util.FileUtil;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.RackingDetailModel;
import com.ralbera.storewalker.cache.ImageDownloader;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpConstant;
import com.ralbera.storewalker.http.api.impl.GetRackingDetail;
import com.ralbera.storewalker.http.api.impl.RackingUpAPI;
import com.ralbera.storewalker.parse.RackingDetailParse;
import com.ralbera.storewalker.util.AlertDialogUtil;
import com.ralbera.storewalker.util.ConstantUtil;
import com.ralbera.storewalker.util.GetPhotoUtil;
import com.ralbera.storewalker.util.ToastUtil;
import com.ralbera.storewalker.util.UiWidgetUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 排插,详情
 * 
 */
public class RackingDetail extends BaseExActivity {

    /** 是否已更新 */
    private boolean isUpdated;
    
    /** OnshelfID Onshelf的ID */
    private long onshelfId;
    
    /** 是否从“当天的拜访”进入 */
    private boolean isToday;
    
    /** 位置ID */
    private long locationId;
    
    /** 终端ID */
    private long terminalId;
    
    /** 记录 上次修改的位置，以便回传 */
    private int lastPosition;
    
    /**
     * Shown while no thumbnail exists; showImage hides it after the first photo, and
     * showDeleteDialog shows it again once the last photo is removed.
     */
    @InjectView(R.id.racking_detail_add_relativeLayout)
    RelativeLayout mAddPicLayout;
    /**
     * Holds the thumbnails and the edit button; gone until the first photo is shown.
     */
    @InjectView(R.id.racking_detail_edit_relativeLayout)
    RelativeLayout mEditPicLayout;
    
    /** 编辑框:备忘 */
    @InjectView(R.id.remark_edit_edittext)
    EditText mMemo;
    
    /** 编辑框:排插更新数量 */
    @InjectView(R.id.update_number_value_textview)
    EditText mUpdateNumberView;
    
    /** 容器:图片缩略图 */
    @InjectView(R.id.racking_detail_picture_view)
    LinearLayout mPictureLayout;
    
    /**
     * Visible from creation; hidden right away for a new record, and otherwise only after every
     * downloaded photo is handled or the detail request fails.
     */
    @InjectView(R.id.progressbar)
    ProgressBar mProgressBar;
    
    /** 编辑按钮的图片 */
    @InjectView(R.id.racking_detail_picture_edit)
    ImageView mEditPictureBtn;
    
    /**
     * Made visible when an upload starts and not hidden again by this class, even after a failed
     * upload.
     */
    @InjectView(R.id.racking_tips)
    TextView tipsView;
    
    /** 图片下载对象 */
    private ImageDownloader mDownloader = null;
    
    /** 裁剪过的图片 */
    private List<String> mCropImagePathList = null;
    
    /**判断下载的图片是否全部加载完毕  仅仅IsUpdated为真时 才用此变量**/
	private List<Integer> mSizeList = new ArrayList<Integer>();
    /**
     * Stays null for a new record until the finish button creates one; for an updated record it is
     * replaced by the parsed server reply, which is then reused for the upload.
     */
    private RackingDetailModel mRackingDetailModel;
    
    /**
     * Title text taken from the intent extra and set after initTitle in initElment.
     */
    private String name;
    
    /** 图片视图 */
    private ImageView mImageView = null;
    
    /** 上传状态标志位 */
    private boolean mIsUploading = false;
    
    /**
     * 添加图标、编辑图标单击事件
     */
    private View.OnClickListener getPhotoClickListener = new View.OnClickListener() {
        
        // Runs for both the add area and the edit button; the limit of three matches the count at
        // which showImage hides the edit button.
        public void onClick(View v) {
             if (mPictureLayout.getChildCount() >= 3) {
                 ToastUtil.showToast(RackingDetail.this,
                         Toast.LENGTH_SHORT,
                         R.string.add_picture_tips);
             } else {
                 // The keyboard is hidden first so it does not stay open over the camera screen.
                 UiWidgetUtil.hideSoftInput(RackingDetail.this, v);
                 Intent intent = GetPhotoUtil.getCameraIntent(RackingDetail.this);
                 // This constant is only the request code; onActivityResult matches the same value
                 // to know the reply came from the camera.
                 startActivityForResult(intent, Activity.DEFAULT_KEYS_DIALER);
             }
        };
    };
    
    /*
     * (non-Javadoc)
     * @see com.ralbera.storewalker.activity.BaseExActivity#getTitleViewResId()
     */
    protected int getTitleViewResId() {
        // Layout id the base class uses to find the title bar in this screen's layout.
        return R.id.activity_racking_detail_title;
    }

    /*
     * (non-Javadoc)
     * @see com.ralbera.storewalker.activity.BaseExActivity#initTitleLeftButton()
     */
    protected void initTitleLeftButton() {
        setTitleButton(true,
                true,
                R.string.back,
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // The back title button always asks for confirmation, whatever isToday is,
                        // unlike the hardware back key in onKeyDown.
                        showBackEditDialog();
                    }
                });
    }

    /*
     * (non-Javadoc)
     * @see com.ralbera.storewalker.activity.BaseExActivity#initTitleRightButton()
     */
    protected void initTitleRightButton() {
        setTitleButton(false, true, R.string.finish, new View.OnClickListener() {
            
            public void onClick(View v) {
                // A record that was never loaded from the server is created here, so a new record
                // can be submitted.
                if (mRackingDetailModel == null) {
                    mRackingDetailModel = new RackingDetailModel();
                }
                
                // Checks run in order and stop at the first failure: a racking number is required,
                // then at least one photo path; the memo is optional and is left unset when blank.
                if (mUpdateNumberView.getText().toString() != null
                        && !mUpdateNumberView.getText().toString().equals("")) {
                    mRackingDetailModel.setRackingNumber(mUpdateNumberView.getText().toString());
                } else {
                    ToastUtil.showToast(RackingDetail.this,
                            Toast.LENGTH_SHORT,
                            R.string.please_input_racking_number);
                    return;
                }
                
                // The model keeps a reference to mCropImagePathList itself, which holds both local
                // camera shots and downloaded server photos saved locally.
                if (null != mCropImagePathList 
                        && 0 != mCropImagePathList.size()) {
                    mRackingDetailModel.setNativePath(mCropImagePathList);
                } else {
                    ToastUtil.showToast(RackingDetail.this,
                            Toast.LENGTH_SHORT,
                            R.string.sign_picture_tips);
                    return;
                }
                
                if (mMemo.getText().toString()!= null
                        && !mMemo.getText().toString().equals("")) {
                    mRackingDetailModel.setRemark(mMemo.getText().toString());
                }
                
                mRackingDetailModel.setLocationId(locationId);
                mRackingDetailModel.setTerminalId(terminalId);
                // mIsUploading blocks a second upload while one is in flight; it is reset only by
                // a failed reply, since a successful one closes the screen.
                if (mIsUploading) {
                    ToastUtil.showToast(RackingDetail.this, 
                               Toast.LENGTH_SHORT, 
                                R.string.uploading_tips);
                } else {
                    mIsUploading = true;
                    tipsView.setVisibility(View.VISIBLE);
                    // The reply is delivered later to handleBroadcaster under the same message
                    // code passed here.
                    new RackingUpAPI(RackingDetail.this).upRacking(mRackingDetailModel,
                            HttpConstant.HTTP_BROADCAST_MESSAGE_UPDATE_RACKINGDETAIL);
                }
            }
        });
    }
    
    @Override
    protected void afterEditBackTips() {
        // Closes the screen without setting a result, so the caller sees it as cancelled.
        finish();
    }

    
    protected int getTitleNameResId() {
        return R.string.about_us;
    }

    /*
     * (non-Javadoc)
     * @see com.ralbera.storewalker.activity.BaseExActivity#handleBroadcaster(com.ralbera.storewalker.eventbus.EventResult)
     */
    protected void handleBroadcaster(EventResult eventResult) {
        // Each reply is matched by the message code passed to the request that produced it.
        if (null != eventResult) {
            int message = eventResult.getEventMsg();
            switch (message) {
                // 排插详情
                case HttpConstant.HTTP_BROADCAST_MESSAGE_GET_RACKINGDETAIL:
                    boolean result = eventResult.getResult();
                    
                    if (result) {
                        // On a failed detail request a message is shown, the progress bar is
                        // hidden and the add controls are enabled.
                        mRackingDetailModel = new RackingDetailParse().parseRackingDetail(eventResult.getResponseStr());
                        
                        // Fills the number and memo fields and starts the photo downloads from the
                        // parsed record.
                        downLoadImage(mRackingDetailModel);
                    } else {
                        // A failed detail request hides the progress bar and re-enables the add
                        // controls, so photos can still be added after the error.
                        ToastUtil.showToast(RackingDetail.this, Toast.LENGTH_SHORT, "数据错误,请重新进入");
                        mProgressBar.setVisibility(View.GONE);
                        mAddPicLayout.setClickable(true);
                        mEditPictureBtn.setClickable(true);
                    }
                    break;
                // 排插上传
                case HttpConstant.HTTP_BROADCAST_MESSAGE_UPDATE_RACKINGDETAIL:
                    result = eventResult.getResult();
                    if (result) {
                        // The id returned by the server for the saved record is what the caller
                        // receives.
                        long id = new RackingDetailParse().parseId(eventResult.getResponseStr());
                        
                        ToastUtil.showToast(RackingDetail.this,
                                Toast.LENGTH_SHORT,
                                R.string.upload_success);
                        
                        //传回 id 和 position
                        Intent intent = getIntent();
                        // The original launch intent is reused as the result, so the caller gets
                        // back its own extras plus the position it sent and the new id.
                        intent.putExtra("position", lastPosition);
                        intent.putExtra("id", id);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        // Clearing the flag lets the user press finish again to retry with the
                        // same inputs.
                        mIsUploading = false;
                        ToastUtil.showToast(RackingDetail.this,
                                Toast.LENGTH_SHORT,
                                R.string.upload_faild);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed camera returns are ignored, and in that case the base class is not
        // notified either.
        if (Activity.RESULT_OK == resultCode) {
            
            switch (requestCode) {

            case (Activity.DEFAULT_KEYS_DIALER):
                // The capture path is kept in a static field of GetPhotoUtil; it is read here and
                // cleared so a later result cannot reuse a stale path.
                String cropImagePath = GetPhotoUtil.takePhotoResult(GetPhotoUtil.mCropImagePath);
                GetPhotoUtil.mCropImagePath = null;
                // A null result adds no entry, so the path list and the thumbnails stay in step.
                if (null != cropImagePath) {
                    if (null == mCropImagePathList) {
                        mCropImagePathList = new ArrayList<String>();
                    }
                    mCropImagePathList.add(cropImagePath);
                    showImage(cropImagePath);
                }
                break;

            default:
                break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_racking_detail);

        // Intent extras are read before initElment, which depends on isUpdated, isToday and name.
        initIntentParams();
        
        // Created before initElment so the downloader exists before any detail reply can reach
        // downLoadImage.
        mDownloader = new ImageDownloader(this);
        
        
        initElment();
    }

    // 初始化从Intent得到的参数
    private void initIntentParams() {
        // Missing extras fall back to false, 0 or -1; a position of -1 is returned as-is after a
        // successful upload.
        isUpdated = getIntent().getBooleanExtra("isUpdated", false);
        onshelfId = getIntent().getLongExtra("onshelfId", 0);
        isToday = getIntent().getBooleanExtra("isToday", false);
        locationId = getIntent().getLongExtra("locationId", 0);
        terminalId = getIntent().getLongExtra("terminalId", 0);
        lastPosition = getIntent().getIntExtra("position", -1);
        name = getIntent().getStringExtra("name");
    }

    /**
     * 设置Title栏的文本
     * @param name 名称
     */
    private void setTitleName(String name) {
        // The title view belongs to the base class and may be absent, so nothing is set in that
        // case.
        if (null != mTitleNameView) {
            mTitleNameView.setText(name);
        }
    }
    
    private void initElment() {
        initTitle();
        setTitleName(name);
        initVisitPictures();
        // Only an updated record is fetched from the server; a new one starts empty and hides the
        // progress bar at once.
        if (isUpdated) {
            //查看详情
            downloadDetail();
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
    }
    
    /**
     * 初始化PictureLayout
     */
    private void initVisitPictures() {
        // Photos can be added only for today's visit; otherwise no click listener is attached and
        // the controls do nothing.
        if (isToday) {
            mAddPicLayout.setOnClickListener(getPhotoClickListener);
            mEditPictureBtn.setOnClickListener(getPhotoClickListener);
            // For an updated record the controls stay disabled until every downloaded photo has
            // been handled, so local shots cannot mix into the list while downloads are still
            // arriving.
            if (isUpdated) {
                mAddPicLayout.setClickable(false);
                mEditPictureBtn.setClickable(false);
            }
        }
        
        // initially
        mAddPicLayout.setVisibility(View.VISIBLE);
        mEditPicLayout.setVisibility(View.GONE);
    }
    
    /**
     * 下载详情
     */
    private void downloadDetail() {
            // 查看排插更新详情
            new GetRackingDetail(this)
                    .getRackingDetail(onshelfId,
                            HttpConstant.HTTP_BROADCAST_MESSAGE_GET_RACKINGDETAIL);
    }
    
    /**
     * 显示图片
     * @param mCropImagePath 图片的地址
     */
    private void showImage(String mCropImagePath) {
        // Each call builds a fresh ImageView, because each thumbnail is a separate child of
        // mPictureLayout and the field only points at the latest one.
        if (null == mImageView) {
            mImageView = new ImageView(RackingDetail.this);
        } else {
            mImageView = null;
            mImageView = new ImageView(RackingDetail.this);
        }
        if (null != mImageView) {
            mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);// 设置等比例显示图片
            // Thumbnails are 71 by 51 dp, converted to pixels for this device; the padding below
            // is in raw pixels.
            mImageView.setLayoutParams(new ViewGroup.LayoutParams(CommonUtil
                    .dip2px(RackingDetail.this,
                            71.0F),
                    CommonUtil.dip2px(RackingDetail.this,
                            51.0F)));
            mImageView.setPadding(10, 0, 10, 0);
            // This second scale type replaces CENTER_INSIDE, so the image is stretched to fill the
            // thumbnail.
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);// 设置填充完全显示的图片
            ViewGroup.LayoutParams layout = mImageView.getLayoutParams();
            if (null != layout) {
                if (null != mCropImagePath && mCropImagePath.length() > 0
                        && null != mImageView && null != mPictureLayout) {
                    mImageView.setImageURI(Uri.parse(mCropImagePath.toString()));
                    if (mEditPicLayout.getVisibility() == View.GONE) {
                        mEditPicLayout.setVisibility(View.VISIBLE);
                        
                    }
                    mPictureLayout.addView(mImageView);
                    // With three thumbnails the edit button is hidden so no fourth can be added;
                    // with one or two the edit area replaces the add area.
                    if (mPictureLayout.getChildCount() == 3) {
                        mEditPictureBtn.setVisibility(View.GONE);
                    } else {
                        mEditPicLayout.setVisibility(View.VISIBLE);
                        mAddPicLayout.setVisibility(View.GONE);
                    }

                    // 图片预览
                    mImageView.setOnClickListener(new View.OnClickListener() {
                        // The path is copied into the listener so each thumbnail previews and
                        // deletes its own photo, not the one in the latest mImageView.
                        String url = mCropImagePath.toString();
                        public void onClick(View v) {
                            Intent intent = new Intent(RackingDetail.this,
                                    PreviewImgAcitivty.class);
                            // The preview screen is told the value is a URI-style path and
                            // receives that path under the slide index key.
                            intent.putExtra("pic_bitmap", "uri");
                            intent.putExtra("slide_index", this.url);
                            RackingDetail.this.startActivity(intent);
                        }
                    });
                    
                    // 长点删除
                    mImageView.setOnLongClickListener(new View.OnLongClickListener() {
                        
                        String url = mCropImagePath.toString();
                        public boolean onLongClick(View v) {
                            // Thumbnails made here are always passed as not on the server,
                            // including downloaded photos, which by now have a local copy.
                            showDeleteDialog(v, url, false);
                            
                            return true;
                        }
                    });
                }
            }
        }
    }

    /**
     * 删除对话框
     * @param v 要删除的对象的view
     * @param str 要删除的图片的地址
     * @param isOnServer 此图片是否在服务器上
     */
    private void showDeleteDialog(final View v, final String str, final boolean isOnServer) {
        AlertDialogUtil.AlertDialogParams params = new AlertDialogUtil.AlertDialogParams();
        params.mTitleResId = R.string.delete;
        params.mPositiveButtonResId = android.R.string.ok;
        params.mPositiveButtonClickListener = new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null)
                    dialog.dismiss();
                    
                // Removes both the view and the first list entry equal to the path, which keeps
                // thumbnails and paths matched.
                mPictureLayout.removeView(v);
                if (null != mCropImagePathList) {
                    mCropImagePathList.remove(str);
                }
                // Below three thumbnails adding is allowed again; at zero the screen goes back to
                // the initial add area.
                if (mPictureLayout.getChildCount() < 3) {
                    mEditPictureBtn.setVisibility(View.VISIBLE);
                }
                if (mPictureLayout.getChildCount() == 0) {
                    mEditPicLayout.setVisibility(View.GONE);
                    mAddPicLayout.setVisibility(View.VISIBLE);
                }
                //删除原生图片
               if (FileUtil.isFileExist(str)) {
                   FileUtil.deleteFileExternal(str);
               }
                    
            }
        };
        params.mNegativeButtonResId = android.R.string.cancel;
        
        params.mNegativeButtonClickListener = new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                
                if (dialog != null)
                    dialog.dismiss();
            }
        };
        params.mOnCancelListener = new DialogInterface.OnCancelListener() {

            public void onCancel(DialogInterface dialog) {
                if (dialog != null)
                    dialog.dismiss();
            }
        };
        params.mMessageResId = R.string.delete_photo_notify;
        AlertDialogUtil.textAlert(this, params);
    }
    
    private void downLoadImage(RackingDetailModel rackingDetailModel) {
        if (null != rackingDetailModel) {
            // Blank server values leave the field untouched rather than clearing what the user may
            // have typed.
            if (rackingDetailModel.getRackingNumber() != null && !rackingDetailModel.getRackingNumber().equals("")) {
                mUpdateNumberView.setText(rackingDetailModel.getRackingNumber());
            }
            if (rackingDetailModel.getRemark() != null && !rackingDetailModel.getRemark().equals("")) {
                mMemo.setText(rackingDetailModel.getRemark());
            }
            
            // With no photo URLs the method stops here, before any download starts.
            if (null == rackingDetailModel.getLoadingUrl() ||
                    0 == rackingDetailModel.getLoadingUrl().size()) {
                return;
            }
             
            List<String> photoURLList = rackingDetailModel.getLoadingUrl();
            
            // Indices start at 1 so they match sizeList from initSizeList; with two URLs the views
            // are tagged 1 and 2 and sizeList is [1, 2].
            int i = 0;
            final int size = photoURLList.size();
            // This list is captured by every callback of this batch and names the indices that
            // must all be reported before loading counts as complete.
            final List<Integer> sizeList = new ArrayList<Integer>();
            initSizeList(sizeList, size);
            for (final String URL : photoURLList) {
                i++;
                if (null == mImageView) {
                    mImageView = new ImageView(RackingDetail.this);
                } else {
                    mImageView = null;
                    mImageView = new ImageView(RackingDetail.this);
                }
                // The tag travels with the view into the callback, which identifies which index
                // has finished.
                mImageView.setTag(Integer.valueOf(i));
                
                // The request uses the picture base URL plus the relative path from the record;
                // the same relative path later names the local file.
                mDownloader.download2(BaseHttpRestAPI.KHH_HTTP_REST_BASE_URL_PIC + URL,
                        mImageView, 
                        R.drawable.icon, 
                        new ImageDownloader.CallBack() {
                            
                    public void bitmapAddToList(Bitmap bitmap, String url, ImageView imageView) {
                        final Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                        final int quality = 100;
                        try {
                            // The local copy lives under the external image store at the same
                            // relative path as on the server.
                            String localPath = ConstantUtil.KHH_EXTERNAL_IMAGE_STORE_DIR + URL;
                            // Paths that resolve outside the store directory are not written; the
                            // bitmap is recycled and the failure path still records this index.
                            if (!isInsideImageStoreDir(localPath)) {
                                recycleBit(bitmap);
                                throw new FileNotFoundException(localPath);
                            }
                            FileOutputStream fos = new FileOutputStream(localPath);
                            // Saved as JPEG at quality 100; the bitmap is recycled right after
                            // because it is only needed for encoding.
                            bitmap.compress(format, quality, fos);
                            recycleBit(bitmap);//bitmap回收
                            try {
                                fos.flush();
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                                // A failure to close the file shows the error and finishes the
                                // screen, yet the rest of this callback still runs.
                                ToastUtil.showToast(RackingDetail.this, 
                                        Toast.LENGTH_SHORT, 
                                         "数据错误,请重新进入");
                                finish(); 
                            }
                                
                            // The thumbnail is shown from the saved file, and the path is then
                            // added so the upload sends it like a camera shot.
                            showImage(localPath);
                            
                            if (null == mCropImagePathList) {
                                mCropImagePathList = new ArrayList<String>();
                            }
                            mCropImagePathList.add(localPath);
                            
                            int temp = (Integer) imageView.getTag();
                            // Loading counts as complete only when every index from 1 to size has
                            // been recorded. For example, with three URLs, sizeList is [1,2,3],
                            // and the clickable state and progress bar change only after the
                            // callback for the last of 1, 2 and 3 arrives, in any order. A failed
                            // save still records its index, so the views become clickable.
                            if (finishDownloadAllPic(temp, sizeList)) {
                                //等图片全部加载完 View才可点
                                mAddPicLayout.setClickable(true);
                                mEditPictureBtn.setClickable(true);
                                mProgressBar.setVisibility(View.GONE);
                                mSizeList.clear();
                            }
                            
                        } catch (final FileNotFoundException e) {
                            e.printStackTrace();
                            if (finishDownloadAllPic((Integer) imageView.getTag(), sizeList)) {
                                mAddPicLayout.setClickable(true);
                                mEditPictureBtn.setClickable(true);
                                mProgressBar.setVisibility(View.GONE);
                                mSizeList.clear();
                            }
                        }
                    }
                });
            }
        }
    }
    
    /**
     * 返回是否下载完所有的图片
     * @param temp 当前图片ID
     * @param sizeList 全部图片ID列表
     * @return 布尔值
     */
    private boolean finishDownloadAllPic(int temp, List<Integer> sizeList) {
        // Appends to the shared mSizeList and checks whether every expected index is now present;
        // duplicates are allowed, and order does not matter.
        mSizeList.add(Integer.valueOf(temp));
        return mSizeList.containsAll(sizeList);
    }
    
    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved before the check.
     */
    private boolean isInsideImageStoreDir(String path) {
        try {
            String base = new File(ConstantUtil.KHH_EXTERNAL_IMAGE_STORE_DIR).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The base gets a trailing separator so a sibling with the same prefix fails; for a
            // base "/store/img", "/store/img2/a.jpg" is rejected while "/store/img/a.jpg" passes.
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            // When either path cannot be resolved the target counts as outside.
            return false;
        }
    }

    private void initSizeList(List<Integer> sizeList, int size) {
        if (null != sizeList) {
            // Fills 1 to size; a size of zero leaves the list empty, and a null list is left
            // alone.
            for (int i = 0; i < size; i++) {
                sizeList.add(Integer.valueOf(i + 1));
            }
        }
    }
    

    /**
     * 回收位图对象
     * @param bitmap 位图对象
     */
    private void recycleBit(Bitmap bitmap) {
        // Skips a null or already recycled bitmap, then asks the VM to collect garbage in either
        // case.
        if (null != bitmap && ! bitmap.isRecycled()) {
            bitmap.recycle();
        }
        System.gc();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mDownloader) {
            // Pending downloads are cancelled first so callbacks stop touching the views and lists
            // cleared below.
            mDownloader.cancelTask();
        }
        mDownloader= null;
        if (null != mCropImagePathList) {
            mCropImagePathList.clear();
        }
        mCropImagePathList = null;
        
        // Removing the thumbnails drops the ImageViews and their listeners along with the bitmaps
        // they display.
        mPictureLayout.removeAllViews();
        
        if (null != mSizeList) {
            mSizeList.clear();
            mSizeList = null;
        }
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // For today's visit the user is asked to confirm leaving; otherwise the screen closes
            // as cancelled without asking.
            if (isToday) {
                showBackEditDialog();
            } else {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
            break;

        default:
            break;
        }
        // The base class still receives every key, including back after the handling above.
        return super.onKeyDown(keyCode, event);
    }
}
