/*
 * Reports a click on a gift item's delete control, passing that view.
 */
package com.ralbera.storewalker.ui.callback;

import android.view.View;

public interface GiftItemCallBack {

	public void onGiftDeleteClick(View v);
}
