/*
 * Builds one editable order-line row with name, list price, standard, real price and count. create
 * inflates the layout, wires the widgets and fills them from the OrderProductModel. Price and
 * count edits are parsed on every text change and stored back into that model. The list button
 * hands the display views, the price field and the model to the callback, so the caller can pick a
 * product and fill the row itself. The delete button hands over the row view.
 */
package com.ralbera.storewalker.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.model.OrderProductModel;
import com.ralbera.storewalker.ui.callback.ProductItemCallBack;

public class OrderProductItemModule extends BaseModule {

	private EditText mRealPriceEditText = null;
	private EditText mCountEditText = null;
	private TextView mProductNameText = null;
	private TextView mProductPriceText = null;
	private TextView mProductStandardText = null;
	private ImageView mProductListBtn = null;
	private ProductItemCallBack mCallBack = null;
	private OrderProductModel mOrderProductModel = null;
	private ImageView mProductDeleteBtn = null;

	public OrderProductItemModule(Context context) {
		super(context);
	}

	@Override
	protected int getViewResId() {
		return R.layout.module_order_product_edit_item;
	}

	public View create(ProductItemCallBack callBack,
			OrderProductModel orderProductModel) {
		mOrderProductModel = orderProductModel;
		mCallBack = callBack;

		// initElements must run after createView and before initElementsData, which uses the
		// fields it sets.
		createView();
		initElements();
		initElementsData();

		return mView;
	}

	protected void initElements() {
		if (mView == null)
			return;

		mProductNameText = (TextView) mView
				.findViewById(R.id.module_order_product_edit_item_txt_name_value);
		mProductPriceText = (TextView) mView
				.findViewById(R.id.module_order_product_edit_item_price_value);
		mProductStandardText = (TextView) mView
				.findViewById(R.id.module_order_product_edit_item_standard_value);
		mRealPriceEditText = (EditText) mView
				.findViewById(R.id.module_order_product_edit_item_real_price_value);
		mCountEditText = (EditText) mView
				.findViewById(R.id.module_order_product_edit_item_count_value);
		mProductListBtn = (ImageView) mView
				.findViewById(R.id.module_order_product_edit_item_btn_status);
		mProductDeleteBtn = (ImageView) mView
				.findViewById(R.id.module_order_product_delete_product);
		// The callback receives the live widgets and the model, so any text it sets on the price
		// field also passes through the price watcher below.
		mProductListBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCallBack.onProductListClick(mProductNameText,
						mProductPriceText, mProductStandardText,
						mRealPriceEditText, mOrderProductModel);
			}
		});

		mProductDeleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mCallBack.onProductDeleteClick(mView);
			}
		});

		// Example: typing "12.5" stores 12.5, and "1e2" stores 100.0 because Double.valueOf
		// accepts exponents. The watcher fires on every change, including setText from
		// initElementsData.
		mRealPriceEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (mOrderProductModel == null) {
					return;
				}

				String valueStr = s.toString();
				// Empty text stores 0.0; a lone "." or other non-number also stores 0.0.
				if (valueStr == null || valueStr.length() <= 0) {
					mOrderProductModel.setReal_price(0.0);
				} else {
					try {
						Double value = Double.valueOf(valueStr);
						mOrderProductModel.setReal_price(value);
					} catch (NumberFormatException e) {
						mOrderProductModel.setReal_price(0.0);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		mCountEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (null == mOrderProductModel)
					return;

				String valueStr = s.toString();
				// Empty text stores 0; non-integer or out-of-range input also stores 0.
				if (valueStr == null || valueStr.length() <= 0) {
					mOrderProductModel.setQuantity(0);
				} else {
					try {
						// Leading zeros are accepted, so "007" stores 7.
						int value = Integer.valueOf(valueStr);
						mOrderProductModel.setQuantity(value);
					} catch (NumberFormatException e) {
						mOrderProductModel.setQuantity(0);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Needs a positive product id; otherwise every field keeps its layout default. Product texts
	 * also need a product model, but count and real price are filled from the order line itself.
	 */
	protected void initElementsData() {
		if (null == mOrderProductModel)
			return;

		if (mOrderProductModel.getProduct_id() == null
				|| mOrderProductModel.getProduct_id() <= 0) {
			return;
		}

		if (mOrderProductModel.getProductModel() != null) {
			if (mOrderProductModel.getProductModel().getProduct_name() != null) {
				mProductNameText.setText(mOrderProductModel.getProductModel()
						.getProduct_name());
			} else {
				mProductNameText.setText("");
			}

			// The list price shows only when positive; 0 or less blanks the field.
			if (mOrderProductModel.getProductModel().getProduct_price() > 0) {
				mProductPriceText.setText(String.valueOf(mOrderProductModel
						.getProductModel().getProduct_price()));
			} else {
				mProductPriceText.setText("");
			}

			if (mOrderProductModel.getProductModel().getProduct_standard() != null) {
				mProductStandardText.setText(mOrderProductModel
						.getProductModel().getProduct_standard());
			} else {
				mProductStandardText.setText("");
			}

		}

		// Because the count watcher is already active, setting "" here writes quantity 0 back into
		// the model, so a negative quantity becomes 0.
		if (mOrderProductModel.getQuantity() > 0) {
			mCountEditText.setText(String.valueOf(mOrderProductModel
					.getQuantity()));
		} else {
			mCountEditText.setText("");
		}

		// Likewise, a real price of 0 or less shows as empty and is rewritten as 0.0. A price of
		// 12.0 shows as "12.0".
		if (mOrderProductModel.getReal_price() > 0) {
			mRealPriceEditText.setText(String.valueOf(mOrderProductModel
					.getReal_price()));
		} else {
			mRealPriceEditText.setText("");
		}
	}

}
