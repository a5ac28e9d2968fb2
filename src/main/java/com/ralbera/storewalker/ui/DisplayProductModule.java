/*
 * Shows one ordered product as a row from module_displayproduct_item, with its name, code in
 * brackets, unit price, quantity and line total. create inflates the row, looks up its views and
 * then fills them from the OrderProductModel. Afterwards, setItsGift can swap the total for a gift
 * icon.
 */
package com.ralbera.storewalker.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.model.OrderProductModel;

/**
 * 
 * 控件管理类
 * 
 */
public class DisplayProductModule extends BaseModule {
	private OrderProductModel orderProductModel;
	private TextView productNameView, productCodeView, realPriceView,
			countView, totoalMoneyView,totalMoneyFuhao;
	private ImageView gift_icon;

	public DisplayProductModule(Context context) {
		super(context);
	}

	@Override
	protected int getViewResId() {
		return R.layout.module_displayproduct_item;
	}

	/**
	 * The order matters: views are looked up only after createView has inflated mView, and data is
	 * filled in only after the lookups.
	 */
	public View create(OrderProductModel orderProductModel) {
		this.orderProductModel = orderProductModel;
		createView();
		initElements();
		initElementsData();
		return mView;
	}

	private void initElements() {
		if (mView == null) {
			return;
		}
		productNameView = (TextView) mView.findViewById(R.id.product_name);
		productCodeView = (TextView) mView.findViewById(R.id.product_code);
		realPriceView = (TextView) mView.findViewById(R.id.real_price);
		countView = (TextView) mView.findViewById(R.id.count);
		totoalMoneyView = (TextView) mView.findViewById(R.id.totalmoney);
		gift_icon = (ImageView) mView.findViewById(R.id.gift_icon);
		totalMoneyFuhao = (TextView) mView.findViewById(R.id.totalmoney_fuhao);
		// The gift icon starts hidden; only setItsGift shows it.
		gift_icon.setVisibility(View.GONE);
	}

	private void initElementsData() {
		// With no order model or no product, nothing is filled in, including the price and the
		// count.
		if (orderProductModel == null || orderProductModel.getProductModel() == null) {
			return;
		}
		if(orderProductModel.getProductModel().getProduct_name() != null){
			productNameView.setText(orderProductModel.getProductModel().getProduct_name());
		}
		if(orderProductModel.getProductModel().getCode()!=null){
			String code = "("+orderProductModel.getProductModel().getCode()+")" ; 
			productCodeView.setText(code);
		}
		realPriceView.setText(String.valueOf(orderProductModel.getReal_price()));
		countView.setText(String.valueOf(orderProductModel.getQuantity()));
		// The line total is price times quantity, for example 12.5 × 2 = 25.0. It is printed with
		// String.valueOf, with no rounding or formatting, so it shows as "25.0".
		double totalmoney = orderProductModel.getReal_price() * orderProductModel.getQuantity();
		totoalMoneyView.setText(String.valueOf(totalmoney));
	}
	
	/**
	 * Only works after create has inflated the view; the view fields are null before then.
	 */
	public void setItsGift(){
		totalMoneyFuhao.setVisibility(View.GONE);
		totoalMoneyView.setVisibility(View.GONE);
		gift_icon.setVisibility(View.VISIBLE);
	}

}
