/*
 * A one-method, no-argument hook for a location dialog's refresh request.
 */
package com.ralbera.storewalker.ui.callback;

public interface LocationDialogCallBack {
	
	/**
	 * 刷新地址回调
	 */
	public void onRefreshLocationClick();
}
