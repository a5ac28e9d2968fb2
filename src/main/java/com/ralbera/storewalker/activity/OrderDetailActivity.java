/*
 * Shows the details of one order, taken from the event bus's sticky OrderModel. onCreate loads
 * that order first and, only when one exists, fills the text fields, builds one row per product
 * and one thumbnail per image URL, and wires the product and payment sections to collapse and
 * expand. Thumbnails come from the shared memory cache, or are downloaded and then cached. A tap
 * opens a preview only once the bitmap is stored in the view's tag. The back key, the title's left
 * button and afterEditBackTips all finish with RESULT_CANCELED.
 */
package com.ralbera.storewalker.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbera.middleware.util.CommonUtil;
import com.ralbera.middleware.util.StringUtil;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.cache.ImageDownloader;
import com.ralbera.storewalker.cache.ImageLruCache;
import com.ralbera.storewalker.db.model.OrderModel;
import com.ralbera.storewalker.db.model.OrderProductModel;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.ui.OrderProductItemViewModule;
import com.ralbera.storewalker.util.DateFormatUtil;
import com.ralbera.storewalker.util.ToastUtil;

import java.util.List;

import roboguice.inject.InjectView;

public class OrderDetailActivity extends BaseExActivity {

	@InjectView(R.id.order_view_no_edit_edittext)
	TextView mOrderNoTextView;
	
	@InjectView(R.id.order_view_datetime_edit_edittext)
	TextView mOrderDateTimeTextView;
	
	@InjectView(R.id.order_view_object_edit_edittext)
	TextView mCustomerNameTextView;

	@InjectView(R.id.order_view_total_money_value_textview)
	TextView mTotalPriceTextView;
	
	@InjectView(R.id.order_view_picture_view)
	LinearLayout mPictureLayout;
	
	@InjectView(R.id.order_view_companion_edit_edittext)
	TextView mRemarkEdit;
	
	@InjectView(R.id.order_view_product_detail_btn)
	ImageView mProductOpenBtn;
	
	@InjectView(R.id.order_view_pay_info_btn)
	ImageView mPaymentOpenBtn;
	
	@InjectView(R.id.order_view_customer_pay_info_relativeLayout)
	RelativeLayout mPaymentOpenLayout;
	
	@InjectView(R.id.order_view_product_list)
	LinearLayout mProductListLayout;
	
	@InjectView(R.id.order_view_product_edit_relativeLayout)
	RelativeLayout mProductOpenLayout;
	
	@InjectView(R.id.order_view_payment_layout)
	LinearLayout mPaymentLayout;
	
	@InjectView(R.id.order_view_front_money_value_edittext)
	TextView mFrontMoneyEdit;
	
	@InjectView(R.id.order_view_final_money_value_textview)
	TextView mFinalMoneyTextView;
	
	@InjectView(R.id.order_view_paytype_value_textview)
	TextView mPayTypeTextView;
	
	@InjectView(R.id.order_view_bank_value_textview)
	TextView mBankTextView;
	
	@InjectView(R.id.order_view_bank_account_value_textview)
	TextView mBankAccountTextView;
	
	@InjectView(R.id.order_view_bank_name_value_textview)
	TextView mBankNameTextView;
	
	@InjectView(R.id.order_view_picture_layout)
	LinearLayout mPictureViewLayout;
	
	/**
	 * Looked up with findViewById inside initElment rather than injected, so they are null until
	 * that method runs.
	 */
	private RelativeLayout mWareHourseLayout;
	private TextView       mWareHourseValue;
	
	/**
	 * Replaced by a fresh ImageView on each pass of initPhotoLayout; click handlers read the
	 * tapped view, not this field.
	 */
	private ImageView mImageView = null;
	
	/**
	 * Both flags start false, so the first tap on a section shows it and switches its arrow to up.
	 */
	private boolean mProductLayoutOpen = false;
	private boolean mPaymentInfoLayoutOpen = false;
	
	/**
	 * Filled from the order in initIntentParams; stays null when no sticky order is present.
	 */
	private List<OrderProductModel> mProductList = null;
	private OrderModel              mOrderModel = null;
	
	private ImageDownloader mDownloader = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mIsNeedRegistCast = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_product_view);
		
		// Must run before initElment, which reads mOrderModel and mProductList.
		initIntentParams();
		// Created before initElment because initPhotoLayout downloads through it.
		mDownloader = new ImageDownloader(this);
		// Without a sticky order the views keep their layout defaults and no click listeners are
		// attached.
		if (mOrderModel != null){
			initElment();
		}
	}
	
	private void initIntentParams(){
		// Reads the most recent sticky OrderModel without removing it, so it stays available to
		// later readers.
		mOrderModel = eventBus.getStickyEvent(OrderModel.class);
		if (mOrderModel != null){
			mProductList = mOrderModel.getProducts();
		}
	}
	
	private void initProductLayout(){
		// A null or empty list adds no rows.
		if (mProductList != null && mProductList.size() > 0){
			for(OrderProductModel orderProductModel : mProductList){
				OrderProductItemViewModule productItemModule = new OrderProductItemViewModule(this);
				View view = productItemModule.create(orderProductModel);
				// Each row's tag carries its product model.
				view.setTag(orderProductModel);
				mProductListLayout.addView(view);
			}
		}
	}
	
	private void initElment(){
		initTitle();
		
		// Text is set only for non-empty values; otherwise the layout's default text stays.
		if(mOrderModel.getOrder_no() != null && mOrderModel.getOrder_no().length() > 0){
			mOrderNoTextView.setText(mOrderModel.getOrder_no());
		}
		
		if (mOrderModel.getOrder_date() > 0){
			mOrderDateTimeTextView.setText(DateFormatUtil.getDateFromLongTimeWithTime(mOrderModel.getOrder_date()));
		}
		
		if (mOrderModel.getOrder_date() > 0){
			mOrderDateTimeTextView.setText(DateFormatUtil.getDateFromLongTimeWithTime(mOrderModel.getOrder_date()));
		}
		
		if (mOrderModel.getWebSiteModel() != null 
				&& mOrderModel.getWebSiteModel().getSite_name() != null && mOrderModel.getWebSiteModel().getSite_name().length() > 0){
			mCustomerNameTextView.setText(mOrderModel.getWebSiteModel().getSite_name());
		}
		
		if (mOrderModel.getOrder_remark() != null && mOrderModel.getOrder_remark().length() > 0){
			mRemarkEdit.setText(mOrderModel.getOrder_remark());
		}
		
		// The three amounts are always written, so a zero shows as its numeric text.
		mTotalPriceTextView.setText(String.valueOf(mOrderModel.getOrder_total()));
		mFrontMoneyEdit.setText(String.valueOf(mOrderModel.getFront_money()));
		mFinalMoneyTextView.setText(String.valueOf(mOrderModel.getFinal_payment()));
		
		if (mOrderModel.getBank() != null && mOrderModel.getBank().length() > 0){
			mBankTextView.setText(mOrderModel.getBank());
		}
		
		if (mOrderModel.getBank_no() != null && mOrderModel.getBank_no().length() > 0){
			mBankAccountTextView.setText(mOrderModel.getBank_no());
		}
		
		if (mOrderModel.getBank_name() != null && mOrderModel.getBank_name().length() > 0){
			mBankNameTextView.setText(mOrderModel.getBank_name());
		}
		
		initProductLayout();
		
		// The URLs arrive as one string and are split into a list by StringUtil inside
		// initPhotoLayout.
		if (mOrderModel.getImg_url() != null && mOrderModel.getImg_url().length() > 0) {
			mPictureViewLayout.setVisibility(View.VISIBLE);
			//生成图片列表
			initPhotoLayout();
		} else {
			mPictureViewLayout.setVisibility(View.GONE);
		}
		
		// Any payment type other than "cash" or "transfer" leaves the pay type text unchanged.
		if (mOrderModel.getPayment_type() != null){
			if (mOrderModel.getPayment_type().equals("cash")){
				//现金
				mPayTypeTextView.setText(getString(R.string.pay_type_cash));
			}else if (mOrderModel.getPayment_type().equals("transfer")){
				//转账
				mPayTypeTextView.setText(getString(R.string.pay_type_bank));
			}
		}
		
		mProductOpenLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mProductLayoutOpen){
					//收缩
					mProductLayoutOpen = false;
					mProductListLayout.setVisibility(View.GONE);
					mProductOpenBtn.setImageResource(R.drawable.icon_arrow_down);
				}else{
					//展开
					mProductLayoutOpen = true;
					mProductListLayout.setVisibility(View.VISIBLE);
					mProductOpenBtn.setImageResource(R.drawable.icon_arrow_up);
				}
			}
		});
		
		mPaymentOpenLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPaymentInfoLayoutOpen){
					//收缩
					mPaymentInfoLayoutOpen = false;
					mPaymentLayout.setVisibility(View.GONE);
					mPaymentOpenBtn.setImageResource(R.drawable.icon_arrow_down);
				}else{
					//展开
					mPaymentInfoLayoutOpen = true;
					mPaymentLayout.setVisibility(View.VISIBLE);
					mPaymentOpenBtn.setImageResource(R.drawable.icon_arrow_up);
				}
			}
		});
		
		mWareHourseLayout = (RelativeLayout)findViewById(R.id.warehourse_layout);
		mWareHourseValue  = (TextView)findViewById(R.id.warehourse_value);
		
		// The warehouse row is shown only when the id is non-null and non-zero and the name is
		// non-empty; otherwise the whole row is hidden.
		if (mOrderModel != null && 
			mOrderModel.getWarehouseid() != null && mOrderModel.getWarehouseid() != 0 &&
			!TextUtils.isEmpty(mOrderModel.getWarehousename())){
			mWareHourseValue.setText(mOrderModel.getWarehousename());
		} else {
			mWareHourseLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected int getTitleViewResId() {
		return R.id.activity_order_view_title;
	}
	
	@Override
	protected void initTitleLeftButton() {
		setTitleButton(true, true, R.string.cancel, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel ends the screen with RESULT_CANCELED and returns no data.
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});
		
	}

	@Override
	protected void initTitleRightButton() {
		setTitleButton(false, false, -1, null);
	}

	@Override
	protected int getTitleNameResId() {
		return R.string.order_detail;
	}

	@Override
	protected void handleBroadcaster(EventResult eventResult) {
		
	}
	
	private void initPhotoLayout() {
		// One thumbnail is built for each entry of the list, in list order.
		List<String> oldUrlList = StringUtil.transformStringToList(mOrderModel.getImg_url());
		
		for (final String URL : oldUrlList) {
			
			if (mImageView == null) {
				mImageView = new ImageView(this);
			} else {
				mImageView = null;
				mImageView = new ImageView(this);
			}
			
			if (mImageView == null) {
				break;
			}
			mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// The size is 71 by 51 dp, converted to pixels by dip2px. The padding below is in raw
			// pixels.
			mImageView.setLayoutParams( new ViewGroup.LayoutParams(
					CommonUtil.dip2px(this, 71),
					CommonUtil.dip2px(this, 51)));
			mImageView.setPadding(10, 0, 10, 0);
			
			ViewGroup.LayoutParams para = mImageView.getLayoutParams();
			if (para == null) break;
			// An empty or null entry ends the loop, so for the entries "a", "", "b" only "a" is
			// shown.
			if (URL == null || URL.length() <= 0) break;
			
			if (mImageView == null || mPictureLayout == null) {
				continue;
			}
			
			// The cache key is the thumbnail base URL plus the entry, the same key the download
			// callback stores under.
			Bitmap cacheBitmap = ImageLruCache.getInstance().getBitmapFromMemCache(BaseHttpRestAPI.KHH_HTTP_REST_BASE_URL_THUMBNAIL_PIC + URL);
			if (cacheBitmap != null) {
				// The bitmap in the tag marks the image as ready, which the click handler checks.
				mImageView.setTag(cacheBitmap);
				mImageView.setImageBitmap(cacheBitmap);
			} else {
				// R.drawable.icon is passed with the URL and view. The callback caches the bitmap
				// and tags the view, and only then does a tap open the preview.
				mDownloader.download2(BaseHttpRestAPI.KHH_HTTP_REST_BASE_URL_THUMBNAIL_PIC + URL, mImageView, R.drawable.icon, new ImageDownloader.CallBack() {
					@Override
					public void bitmapAddToList(Bitmap bitmap, String url, ImageView imageView) {
						ImageLruCache.getInstance().addBitmapToMemoryCache(BaseHttpRestAPI.KHH_HTTP_REST_BASE_URL_THUMBNAIL_PIC + URL, bitmap);
						imageView.setTag(bitmap);
					}
				});
			}
			
			mPictureLayout.addView(mImageView);
			mImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The tag is null until the bitmap is ready, so early taps show a "please
					// wait" toast instead.
					Bitmap bitmap = (Bitmap)v.getTag();
					if (bitmap == null){
						ToastUtil.showToast(OrderDetailActivity.this, Toast.LENGTH_SHORT, R.string.please_wait_for_photo);
					}else{
						Intent intent = new Intent(OrderDetailActivity.this, PreviewImgAcitivty.class);
						// The preview receives the full-size URL under the "slide_index" key,
						// built from the PIC base rather than the thumbnail base. The "pic_bitmap"
						// extra is the fixed string "bitmap", not the image.
						intent.putExtra("slide_index", BaseHttpRestAPI.KHH_HTTP_REST_BASE_URL_PIC + URL);
						intent.putExtra("pic_bitmap", "bitmap");
						OrderDetailActivity.this.startActivity(intent);
					}
				}
			});
		}
	}
	
	@Override
	protected void afterEditBackTips() {
		// Same exit as the title's cancel button.
		setResult(Activity.RESULT_CANCELED);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets RESULT_CANCELED and finishes; super.onKeyDown is still called afterwards for
		// every key.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		}

		return super.onKeyDown(keyCode, event);
	}
	
}
