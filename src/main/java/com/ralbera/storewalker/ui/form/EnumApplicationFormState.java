/*
 * Pairs each application form state code from the server with the text shown for it.
 */
package com.ralbera.storewalker.ui.form;

/**
 * 申请表单的状态：服务器返回的状态码及其显示文字
 */
public enum EnumApplicationFormState {
	/**
	 * 已通过
	 */
	APPLICATIONFORM_STATE_APPROVED("approved", "\u5df2\u901a\u8fc7"),
	/**
	 * 审批中
	 */
	APPLICATIONFORM_STATE_AUDITING("auditing", "\u5ba1\u6279\u4e2d"),
	/**
	 * 已撤销
	 */
	APPLICATIONFORM_STATE_CANCEL("cancel", "\u5df2\u64a4\u9500"),
	/**
	 * 已驳回
	 */
	APPLICATIONFORM_STATE_REJECT("reject", "\u5df2\u9a73\u56de");

	/**
	 * The server's code; there is no lookup by code here, so callers compare getState over
	 * values().
	 */
	private String state;

	private String value;

	public String getState() {
		return state;
	}

	public String getValue() {
		return value;
	}

	private EnumApplicationFormState(String state, String value) {
		this.state = state;
		this.value = value;
	}
}
