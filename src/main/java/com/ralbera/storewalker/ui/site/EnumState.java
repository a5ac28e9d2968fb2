/*
 * Each constant carries one fixed text, read through getState; matching is done by that text and
 * not by the constant's name.
 */
package com.ralbera.storewalker.ui.site;

/**
 * 巡店记录的审核状态，与 status_record_array 的选项文字一致
 */
public enum EnumState {
	/**
	 * 已审核
	 */
	REVIEW_RECORD("\u5df2\u5ba1\u6838"),
	/**
	 * 未审核
	 */
	NOREVIEW_RECORD("\u672a\u5ba1\u6838");

	private String state;

	public String getState() {
		return state;
	}

	private EnumState(String state) {
		this.state = state;
	}
}
