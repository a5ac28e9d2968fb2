/*
 * Wraps the PromotonTypeModel list; the setter stores the given list itself, so changes made to
 * its entries are seen through this model.
 */
package com.ralbera.storewalker.model.response;

import java.util.List;

/**
 * The field template of an application form class; the same list carries the values on submit.
 */
public class PromotionTypeListModel extends BaseModel {

	private List<PromotonTypeModel> list;

	public List<PromotonTypeModel> getList() {
		return list;
	}

	public void setList(List<PromotonTypeModel> list) {
		this.list = list;
	}
}
