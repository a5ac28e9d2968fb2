/*
 * A sign-in list hook that identifies the chosen row by its position.
 */
package com.ralbera.storewalker.ui.callback;

public interface SinginListCallBack {

	/**
	 * 查看签到详情
	 */
	public void lookDetail(int position);
}
