/*
 * Static helpers that use the context's InputMethodManager to show or hide the soft keyboard, plus
 * one that shows a coloured error on an EditText.
 */
package com.ralbera.storewalker.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class UiWidgetUtil {

	/**
	 * 弹出软键盘
	 */
	public static void showSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// A null view leaves the keyboard as it is instead of failing.
		if (imm != null && view != null) {
			// SHOW_IMPLICIT is only a request, and the system may decline it.
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			// Hiding works through the view's window token, so any view attached to that window
			// will do.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Shows msg as the EditText's error, drawn in the given colour.
	 */
	public static void setEditTextErrorWithColor(EditText editText, int color, String msg) {
		SpannableStringBuilder builder = new SpannableStringBuilder(msg);
		// The span covers the whole message, so all of it is drawn in the colour. Focus is
		// requested first because an EditText shows its error pop-up only while it is focused.
		builder.setSpan(new ForegroundColorSpan(color), 0, msg.length(), 0);
		editText.requestFocus();
		editText.setError(builder);
	}
}
