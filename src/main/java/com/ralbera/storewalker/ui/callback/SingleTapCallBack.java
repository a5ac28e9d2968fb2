/*
 * A no-argument single-tap hook for an item in a list or view.
 */
package com.ralbera.storewalker.ui.callback;

public interface SingleTapCallBack {
	
	public void onItemClick();

}
