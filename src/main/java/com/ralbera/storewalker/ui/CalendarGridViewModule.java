/*
 * A GridView set up once in its constructor as seven columns with one-pixel gaps.
 */
package com.ralbera.storewalker.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.GridView;

/**
 * One month of the visit calendar: a seven-column grid that shows all its weeks at full height.
 */
public class CalendarGridViewModule extends GridView {

	public CalendarGridViewModule(Context context) {
		super(context);
		setNumColumns(7);
		setGravity(Gravity.CENTER_VERTICAL);
		setVerticalSpacing(1);
		setHorizontalSpacing(1);
	}

	/**
	 * Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, since its top two bits
	 * carry the mode; AT_MOST with it lets GridView take the height of all its rows.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The grid sits in a ViewFlipper of wrap-content height, so it is measured with room for
		// every row instead of scrolling.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
