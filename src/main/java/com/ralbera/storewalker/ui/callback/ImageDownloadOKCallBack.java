/*
 * A no-argument completion hook that carries no image data or status.
 */
package com.ralbera.storewalker.ui.callback;

public interface ImageDownloadOKCallBack {
	/**
	 * 图片下载完毕后通知调用者
	 */
	public void onDownloadOK();
}
