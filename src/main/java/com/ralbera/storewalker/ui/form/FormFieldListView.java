/*
 * Lets a ListView nested in a list row take the full height of all its rows.
 */
package com.ralbera.storewalker.ui.form;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The fields of one form in a list row: a list in a list row gets no height of its own, so it is
 * measured with room for every field instead of scrolling.
 */
public class FormFieldListView extends ListView {

	public FormFieldListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size the spec's size bits hold; with AT_MOST,
		// ListView adds up every row's height. Width passes through.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
