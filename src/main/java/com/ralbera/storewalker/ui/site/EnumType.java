/*
 * getType returns the constant's text, and only the image type is declared.
 */
package com.ralbera.storewalker.ui.site;

/**
 * 巡店检查项的类型，与服务器返回的 type 比较
 */
public enum EnumType {
	/**
	 * 图片项
	 */
	TYPE_IMAGE("image");

	private String type;

	public String getType() {
		return type;
	}

	private EnumType(String type) {
		this.type = type;
	}
}
