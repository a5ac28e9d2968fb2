/*
 * A bean holding a single dictionary name, which is set through the constructor or the setter.
 */
package com.ralbera.storewalker.model.response;

public class BrandItem {

	private String dictName ;

	public BrandItem() {
		super();
	}
	
	public BrandItem(String dictName) {
		super();
		this.dictName = dictName;
	}

	public String getDictName() {
		return dictName;
	}

	public void setDictName(String dictName) {
		this.dictName = dictName;
	}
	
}
