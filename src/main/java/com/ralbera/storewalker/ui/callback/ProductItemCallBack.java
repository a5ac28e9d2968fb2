/*
 * Product row events: a delete click, and a row click carrying the name, price, count and total
 * views plus the order product.
 */
package com.ralbera.storewalker.ui.callback;

import android.view.View;
import android.widget.TextView;

import com.ralbera.storewalker.db.model.OrderProductModel;

public interface ProductItemCallBack {

	public void onProductDeleteClick(View v);
	public void onProductListClick(TextView productName, TextView productPrice, TextView productCount, TextView productTotal, OrderProductModel p);
}
