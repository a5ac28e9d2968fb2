/*
 * Wraps a list of PromotionCategory entries; the setter stores the given list itself, and it is
 * null until then.
 */
package com.ralbera.storewalker.model.response;

import java.util.List;

/**
 * The application form classes of the company.
 */
public class PromotionCategoryListModel extends BaseModel {

	private List<PromotionCategory> list;

	public List<PromotionCategory> getList() {
		return list;
	}

	public void setList(List<PromotionCategory> list) {
		this.list = list;
	}
}
