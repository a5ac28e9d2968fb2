/*
 * Builds a read-only order-line row. create inflates the layout, looks up the text views and gift
 * icon, then copies name, list price, standard, count and real price from the model. There is no
 * callback and there are no watchers, so the model is never changed here.
 */
package com.ralbera.storewalker.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.model.OrderProductModel;

public class OrderProductItemViewModule extends BaseModule {

	private TextView mRealPriceText = null;
	private TextView mCountText = null;
	private TextView mProductNameText = null;
	private TextView mProductPriceText = null;
	private TextView mProductStandardText = null;
	private OrderProductModel mOrderProductModel = null;
	private ImageView isGift;

	public OrderProductItemViewModule(Context context) {
		super(context);
	}

	@Override
	protected int getViewResId() {
		return R.layout.module_order_product_item;
	}

	public View create(OrderProductModel orderProductModel) {
		mOrderProductModel = orderProductModel;

		// initElements must follow createView, and initElementsData needs the views it finds.
		createView();
		initElements();
		initElementsData();

		return mView;
	}

	protected void initElements() {
		if (mView == null)
			return;

		mProductNameText = (TextView) mView
				.findViewById(R.id.module_order_product_item_txt_name_value);
		mProductPriceText = (TextView) mView
				.findViewById(R.id.module_order_product_item_price_value);
		mProductStandardText = (TextView) mView
				.findViewById(R.id.module_order_product_item_standard_value);
		mRealPriceText = (TextView) mView
				.findViewById(R.id.module_order_product_item_real_price_value);
		mCountText = (TextView) mView
				.findViewById(R.id.module_order_product_item_count_value);
		isGift = (ImageView)mView.findViewById(R.id.isgift);

	}

	protected void initElementsData() {
		if (null == mOrderProductModel)
			return;

		// A missing or non-positive product id leaves every view as the layout defines it.
		if (mOrderProductModel.getProduct_id() == null
				|| mOrderProductModel.getProduct_id() <= 0) {
			return;
		}

		// Views are only ever set, never cleared: a null name or a price of 0 leaves the layout's
		// own text in place.
		if (mOrderProductModel.getProductModel() != null) {
			if (mOrderProductModel.getProductModel().getProduct_name() != null) {
				mProductNameText.setText(mOrderProductModel.getProductModel()
						.getProduct_name());
			}

			if (mOrderProductModel.getProductModel().getProduct_price() > 0) {
				mProductPriceText.setText(String.valueOf(mOrderProductModel
						.getProductModel().getProduct_price()));
			}

			if (mOrderProductModel.getProductModel().getProduct_standard() != null) {
				mProductStandardText.setText(mOrderProductModel
						.getProductModel().getProduct_standard());
			}
		}

		if (mOrderProductModel.getQuantity() > 0) {
			mCountText.setText(String.valueOf(mOrderProductModel.getQuantity()));
		}

		// Example: a real price of 15.0 shows "15.0"; 0 or less leaves the field untouched.
		if (mOrderProductModel.getReal_price() > 0) {
			mRealPriceText.setText(String.valueOf(mOrderProductModel
					.getReal_price()));
		}
		
		// The gift icon is only ever made visible here; otherwise its layout visibility stands.
		if (mOrderProductModel.getIsgift()) {
			isGift.setVisibility(View.VISIBLE);
		}
	}

}
