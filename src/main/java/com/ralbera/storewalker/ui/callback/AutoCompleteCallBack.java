/*
 * Reports a chosen product, or a keyword to look up on the server.
 */
package com.ralbera.storewalker.ui.callback;

import com.ralbera.storewalker.db.model.ProductModel;

public interface AutoCompleteCallBack {
	public void onProductSelect(ProductModel product);
	public void onGetProductFromServer(String keyword);
}
