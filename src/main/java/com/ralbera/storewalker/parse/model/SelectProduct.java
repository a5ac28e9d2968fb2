/*
 * Holds a list of ProductModel items, reachable both through the public field and through its
 * getter and setter.
 */
package com.ralbera.storewalker.parse.model;

import com.ralbera.storewalker.db.model.ProductModel;

import java.util.List;

public class SelectProduct {
	
	public List<ProductModel> mProducts;

	public List<ProductModel> getmProducts() {
		return mProducts;
	}

	public void setmProducts(List<ProductModel> mProducts) {
		this.mProducts = mProducts;
	}
	
}
