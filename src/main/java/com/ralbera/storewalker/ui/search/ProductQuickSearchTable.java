/*
 * Builds a product's search key from its name alone, passed through doBuildString.
 */
package com.ralbera.storewalker.ui.search;

import com.ralbera.storewalker.db.model.ProductModel;

public class ProductQuickSearchTable extends
		BaseQuickSearchTable<ProductModel> {

	/**
	 * 创建查询字符串
	 * 
	 * @param model
	 * @return
	 */
	@Override
	protected String buildSearchKey(ProductModel model) {
		String result = null;
		if (model == null) {
			result = null;
		} else {

			ProductModel product = model;
			StringBuffer fixedStr = new StringBuffer();

			if (fixedStr != null) {
				if (product.getProduct_name() != null) {
					String namStr = doBuildString(product.getProduct_name());
					if (namStr != null) {
						fixedStr.append(namStr);
					}
				}
				// A product with a null name gets an empty key rather than null, so it is cached
				// and only matches through isFound's handling of empty text.
				result = fixedStr.toString();
			}
		}

		return result;
	}

}
