/*
 * Each constant holds a text, returned by getVersionType, that names a campaign version type.
 */
package com.ralbera.storewalker.ui.site;

/**
 * 当前营销活动的版本类型
 */
public enum EnumVersionType {
	/**
	 * 图片版
	 */
	TYPE_IMAGE("\u56fe\u7247\u7248"), 
	/**
	 * 默认
	 */
	TYPE_DEFAULT("Default"), 
	/**
	 * 签到版
	 */
	TYPE_SIGN("\u7b7e\u5230\u7248"),
	/**
	 * 中策版
	 * */
	TYPE_ZHONGCE("\u4e2d\u7b56");

	private String versionType;

	public String getVersionType() {
		return versionType;
	}
	private EnumVersionType(String versiontType) {
		this.versionType = versiontType;
	}

	/**
	 * A change made through setVersionType alters the shared constant, so every later caller sees
	 * the new text.
	 */
	public void setVersionType(String versionType) {
		this.versionType = versionType;
	}
}
