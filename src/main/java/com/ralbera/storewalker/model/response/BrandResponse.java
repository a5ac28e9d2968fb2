/*
 * Wraps the list of BrandItem entries; the list is null until setList is called.
 */
package com.ralbera.storewalker.model.response;

import java.util.List;

/**
 * Reply of the brand dictionary: the list of brand names.
 */
public class BrandResponse extends BaseModel{

	private List<BrandItem> list;

	public List<BrandItem> getList() {
		return list;
	}
	public void setList(List<BrandItem> list) {
		this.list = list;
	}
}
