/*
 * Shows one message, marks it read both in the local database and through a server call, and lays
 * out its date, title, content and a row of photo thumbnails. The message is not read from the
 * intent's extras; it is the sticky MessageModel posted on the event bus just before this screen
 * starts. onCreate must run initBitmapList and initIntentParams before init, because init reads
 * mMessageModel and its download callbacks add to bitmapList. Tapping a loaded thumbnail passes
 * its bitmap to the preview screen through the static intentBitmap. Leaving by the title back
 * button or the back key runs recycleBitmapAndTask, which releases the downloaded bitmaps and
 * cancels downloads.
 */
package com.ralbera.storewalker.activity;

import android.content.DialogInterface;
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

import com.google.inject.Inject;
import com.ralbera.middleware.util.CommonUtil;
import com.ralbera.middleware.util.StringUtil;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.cache.ImageDownloader;
import com.ralbera.storewalker.db.api.impl.MessageDBApi;
import com.ralbera.storewalker.db.model.MessageModel;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpConstant;
import com.ralbera.storewalker.http.api.impl.MessageIsReadApi;
import com.ralbera.storewalker.util.AlertDialogUtil;
import com.ralbera.storewalker.util.DateFormatUtil;
import com.ralbera.storewalker.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 消息详情
 */
public class MessageDetailActivity extends BaseExActivity {

	@InjectView(R.id.txt_message_details_date_value)
	TextView mDateView;

	@InjectView(R.id.txt_message_details_title_value)
	TextView mTitleView;

	@InjectView(R.id.txt_message_details_content_value)
	TextView mContentView;

	@InjectView(R.id.message_photo_list)
	LinearLayout mPhotoListLayout;

	@Inject
	MessageDBApi mMessageDBApi;

	private MessageModel mMessageModel;
	/**
	 * Created in onCreate; cancelTask is called on it when the screen is left by a back action.
	 */
	private ImageDownloader mDownloader = null;
	/**
	 * Holds only the most recently created thumbnail view; each photo gets its own new ImageView,
	 * and earlier ones stay reachable through mPhotoListLayout.
	 */
	private ImageView mImageView = null;
	/**
	 * Static so the preview activity can read the tapped bitmap without it going into the intent;
	 * set just before that activity starts and nulled in recycleBitmapAndTask.
	 */
	public static Bitmap intentBitmap;
	/**
	 * Collects every bitmap delivered by a download callback so they can all be recycled together;
	 * recycleBitmapAndTask sets it to null.
	 */
	private List<Bitmap> bitmapList;

	@Override
	protected int getTitleViewResId() {

		return R.id.activity_message_details_title;
	}

	@Override
	protected void initTitleLeftButton() {

		this.setTitleButton(true, true, R.string.back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				MessageDetailActivity.this.setResult(RESULT_OK);
				// Bitmaps are released before finish so none stay held by the thumbnail views
				// after the screen closes.
				MessageDetailActivity.this.recycleBitmapAndTask();
				MessageDetailActivity.this.finish();

			}
		});
	}

	@Override
	protected void initTitleRightButton() {

		this.setTitleButton(false, true, R.string.delete, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MessageDetailActivity.this.showDeleteDialog();
			}
		});
	}

	private void showDeleteDialog() {

		AlertDialogUtil.AlertDialogParams params = new AlertDialogUtil.AlertDialogParams();
		params.mTitleResId = R.string.delete;

		params.mPositiveButtonResId = android.R.string.ok;
		params.mPositiveButtonClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the local record is deleted here; the list screen reloads from the database
				// on return.
				MessageDetailActivity.this.mMessageDBApi.delete(MessageDetailActivity.this.mMessageModel);
				MessageDetailActivity.this.setResult(RESULT_OK);
				MessageDetailActivity.this.finish();

			}
		};

		params.mNegativeButtonResId = android.R.string.cancel;
		params.mNegativeButtonClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				if (null != dialog) {
					dialog.dismiss();
				}
			}
		};

		params.mOnCancelListener = new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(final DialogInterface dialog) {
				if (null != dialog) {
					dialog.dismiss();
				}

			}
		};

		params.mMessageResId = R.string.delete_message_notify;

		AlertDialogUtil.textAlert(MessageDetailActivity.this, params);
	}

	@Override
	protected int getTitleNameResId() {
		return R.string.message;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Flag read by the base activity, so it is set ahead of super.onCreate.
		this.mIsNeedRegistCast = true;
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_message_details);
		this.mDownloader = new ImageDownloader(MessageDetailActivity.this);

		this.initTitle();
		// Order matters: bitmapList must exist before init starts downloads whose callbacks add to
		// it, and mMessageModel must be loaded before init reads its fields.
		this.initBitmapList();
		this.initIntentParams();
		this.init();
	}

	@Override
	protected void handleBroadcaster(final EventResult eventResult) {

	}

	@Override
	protected void afterEditBackTips() {

	}

	private void initBitmapList() {
		bitmapList = new ArrayList<Bitmap>();
	}

	private void initIntentParams() {
		Intent i = getIntent();
		if (null != i) {
			// The model comes from the sticky event the list screen posts before starting this
			// activity; the intent only gates reading it.
			this.mMessageModel = eventBus.getStickyEvent(MessageModel.class);
			this.mMessageModel.setIsread(true);// 设置为已读
			// add is called with the updated flag so the stored copy records the read state; the
			// server is then told the message id, with the broadcast constant naming the event its
			// result is posted under.
			mMessageDBApi.add(mMessageModel);// 修改本地数据库

			MessageIsReadApi.getInstance(MessageDetailActivity.this).getMessage(this.mMessageModel.getMessage_id(),
					HttpConstant.HTTP_BROADCAST_MESSAGE_READ_MESSAGE);
		}
	}

	private void init() {
		// The stored date is a long time value, shown here with its time of day.
		this.mDateView.setText(DateFormatUtil.getDateFromLongTimeWithTime(this.mMessageModel.getDate()));

		// A null content or title leaves the layout's text for that field unchanged.
		if (this.mMessageModel.getContent() != null) {
			this.mContentView.setText(this.mMessageModel.getContent());
		}

		if (this.mMessageModel.getTitle() != null) {
			this.mTitleView.setText(this.mMessageModel.getTitle());
		}

		/* 加载消息图片 */
		this.initPhotoLayout();

	}

	private void initPhotoLayout() {
		// With no URL string the photo row is simply left empty.
		if ((this.mMessageModel.getUrl() == null) || (this.mMessageModel.getUrl().length() <= 0)) {
			return;
		}

		// The url field packs several relative photo paths into one string; each is appended to
		// the picture base URL before download.
		final List<String> photoURLList = StringUtil.transformStringToList(this.mMessageModel.getUrl());
		for (final String URL : photoURLList) {
			if (this.mImageView == null) {
				this.mImageView = new ImageView(MessageDetailActivity.this);
			} else {
				this.mImageView = null;
				this.mImageView = new ImageView(MessageDetailActivity.this);
			}

			if (this.mImageView == null) {
				return;
			} else {
				this.mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				// The thumbnail size is given in dp and converted to pixels, while the 10 side
				// padding is in raw pixels.
				this.mImageView.setLayoutParams(new ViewGroup.LayoutParams(
						CommonUtil.dip2px(MessageDetailActivity.this, 71), CommonUtil.dip2px(
								MessageDetailActivity.this, 51)));
				this.mImageView.setPadding(10, 0, 10, 0);

				final ViewGroup.LayoutParams params = this.mImageView.getLayoutParams();
				// This returns from the whole method rather than skipping one entry, so no later
				// URL in the list gets a thumbnail.
				if ((params == null) || (URL == null) || (URL.length() <= 0)) {
					return;
				}
				if ((this.mImageView != null) && (this.mPhotoListLayout != null)) {

					// The placeholder icon shows until the download ends; the callback keeps the
					// bitmap for recycling and stores it as the view's tag, which is how the click
					// handler tells a loaded thumbnail from one still loading.
					this.mDownloader.download2(BaseHttpRestAPI.KHH_HTTP_REST_BASE_URL_PIC + URL, this.mImageView,
							R.drawable.icon,new ImageDownloader.CallBack(){
								@Override
								public void bitmapAddToList(Bitmap bitmap,String url,ImageView imageView) {
									bitmapList.add(bitmap);
									imageView.setTag(bitmap);
								}
							});
					this.mPhotoListLayout.addView(this.mImageView);
					this.mImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							// A null tag means this thumbnail's download has not delivered yet, so
							// only a wait message is shown.
							Bitmap bitmap = (Bitmap)v.getTag();
							if (bitmap==null){
								ToastUtil.showToast(MessageDetailActivity.this,
										Toast.LENGTH_SHORT,
										R.string.please_wait_for_photo);
								return;
							}
							final Intent intent = new Intent(MessageDetailActivity.this,
									PreviewImgAcitivty.class);
							if (intent != null) {
								// The bitmap goes through the static field; the extras carry the
								// full picture URL under slide_index and a fixed marker string
								// under pic_bitmap.
								intentBitmap = bitmap;

								intent.putExtra("slide_index",
										BaseHttpRestAPI.KHH_HTTP_REST_BASE_URL_PIC
												+ URL);
								intent.putExtra("pic_bitmap",
										"bitmap");
								MessageDetailActivity.this.startActivity(intent);
							}
						}
					});
				}
			}

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// The back key reports RESULT_CANCELED, while the title back button reports
				// RESULT_OK.
				this.setResult(RESULT_CANCELED);
				recycleBitmapAndTask();
				this.finish();
				break;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void recycleBitmapAndTask() {
		// bitmapList is nulled at the end, so a second call does nothing and no bitmap is recycled
		// twice.
		if (bitmapList!=null){
			// Views are detached from their bitmaps first so no view is left pointing at a
			// recycled bitmap.
			for (int i=0;i<mPhotoListLayout.getChildCount();i++){
				ImageView imageView = (ImageView)mPhotoListLayout.getChildAt(i);
				if (imageView!=null){
					imageView.setImageBitmap(null);
				}
			}
			for (Bitmap bitmap:bitmapList){
				if ((bitmap!=null)&&(!bitmap.isRecycled())){
					bitmap.recycle();
				}
			}
			bitmapList.clear();
			bitmapList=null;
			if (mDownloader!=null){
				mDownloader.cancelTask();
			}
			intentBitmap = null;
		}
	}

}
