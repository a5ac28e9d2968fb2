/*
 * Base popup that keeps a context, an inflater and a content view for subclasses, which build the
 * popup through the three abstract methods. setPopupStyle makes it full width, content height and
 * focusable, and lets outside touches dismiss it by giving it a background drawable.
 */
package com.ralbera.storewalker.common.base;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow {
	protected Context mContext;
	protected LayoutInflater mInflater;
	private View mContentView;

	public BasePopupWindow(Context context, View contentView) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mContentView = contentView;
	}

	public abstract void initViews();

	public abstract void ensureUi();

	public abstract void initEvents();

	protected void setPopupStyle() {
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
	}

	/**
	 * Looks up views in the view passed to the constructor, not through the popup.
	 */
	protected View findViewById(int id) {
		return mContentView.findViewById(id);
	}

	protected void showViewCenter(View view) {
		showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	@Override
	public void dismiss() {
		if (this != null && isShowing()) {
			super.dismiss();
		}
	}
}
