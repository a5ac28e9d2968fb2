/*
 * Builds one editable gift row for an order. create stores the model and callback, inflates the
 * layout through BaseModule, wires the widgets and then fills them from the model. The delete icon
 * hands the whole row view to the callback. Edits to the count field write the parsed quantity
 * straight back into the same model object.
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
import com.ralbera.storewalker.ui.callback.GiftItemCallBack;

public class OrderGiftItem extends BaseModule {
	
	private TextView product_nameView;
	private TextView codeView;
	private EditText countView;
	private OrderProductModel mOrderProductModel = null;
	private ImageView deleteView;
	private GiftItemCallBack mCallBack = null;

	public OrderGiftItem(Context context) {
		super(context);
	}

	@Override
	protected int getViewResId() {
		return R.layout.module_order_gift_edit_item;
	}

	public View create(GiftItemCallBack callBack,
			OrderProductModel orderProductModel) {
		this.mOrderProductModel = orderProductModel;
		mCallBack = callBack;

		// The order matters: initElements needs the inflated view, and initElementsData writes
		// into the widgets it finds.
		createView();
		initElements();
		initElementsData();

		return mView;
	}

	private void initElements() {
		if (mView == null)
			return;
		product_nameView = (TextView) mView.findViewById(R.id.product_name);
		codeView = (TextView) mView.findViewById(R.id.codeview);
		countView = (EditText) mView.findViewById(R.id.count);
		deleteView = (ImageView) mView.findViewById(R.id.delete_button);

		// Passes the row view, not the model, so the caller can remove that row from its
		// container.
		deleteView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                mCallBack.onGiftDeleteClick(mView);			
            }
		});
		
		// Registered before initElementsData runs, so the setText there also fires this watcher
		// and writes the displayed value back. A stored quantity of 0 or less is shown as "" and
		// then stored as 0.
		countView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (null == mOrderProductModel)
					return;
				String valueStr = s.toString();
				// An empty field stores quantity 0; so does text that is not an integer, or one
				// beyond int range.
				if (valueStr == null || valueStr.length() <= 0) {
					mOrderProductModel.setQuantity(0);
				} else {
					try {
						int value = Integer.valueOf(valueStr);
						mOrderProductModel.setQuantity(value);
					} catch (NumberFormatException e) {
						mOrderProductModel.setQuantity(0);
					}
				}
				
			}
		});
	}

	/**
	 * Rows whose product id is missing or not positive keep the layout's default texts, and the
	 * model is not touched.
	 */
	private void initElementsData() {
		if (null == mOrderProductModel)
			return;

		if (mOrderProductModel.getProduct_id() == null
				|| mOrderProductModel.getProduct_id() <= 0) {
			return;
		}

		if (mOrderProductModel.getProductModel() != null) {
			if (mOrderProductModel.getProductModel().getProduct_name() != null) {
				product_nameView.setText(mOrderProductModel.getProductModel()
						.getProduct_name());
			} else {
				product_nameView.setText("");
			}

			if (mOrderProductModel.getProductModel() != null
					&& mOrderProductModel.getProductModel().getCode() != null
					&& mOrderProductModel.getProductModel().getCode().length() > 0) {
				// Example: code "A12" displays as "(A12)"; a null or empty code blanks the field.
				String code = "("+mOrderProductModel.getProductModel().getCode()+")";
				codeView.setText(code);
			} else {
				codeView.setText("");
			}

			// Quantity shows only when positive: 3 shows "3", and 0 shows an empty field.
			if (mOrderProductModel.getQuantity() > 0) {
				countView.setText(String.valueOf(mOrderProductModel.getQuantity()));
			} else {
				countView.setText("");
			}
		}
	}

}
