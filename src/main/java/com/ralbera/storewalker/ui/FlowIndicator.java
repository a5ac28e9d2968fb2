/*
 * Draws count dots in one centred row and highlights the selected one; onMeasure and onDraw use
 * the same width formula.
 */
package com.ralbera.storewalker.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 图片预览的页码指示点：共 count 个点，当前页的点高亮
 */
public class FlowIndicator extends View {

	private int mCount;
	private int mSelection;
	private final float mRadius;
	private final float mSpace;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public FlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// Sizes are in dp times density: on a density-2 screen the radius is 8 and the gap 16
		// pixels.
		mRadius = 4 * density;
		mSpace = 8 * density;
	}

	public void setCount(int count) {
		mCount = count;
		requestLayout();
		invalidate();
	}

	/**
	 * Only a redraw, since the size is unchanged; an index outside 0..count-1 highlights no dot.
	 */
	public void setSeletion(int index) {
		mSelection = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 3 dots give 3*16 + 2*16 = 80 pixels plus padding; max stops 0 dots from giving a
		// negative width.
		int width = (int) (mCount * 2 * mRadius + Math.max(0, mCount - 1) * mSpace) + getPaddingLeft() + getPaddingRight();
		int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float total = mCount * 2 * mRadius + Math.max(0, mCount - 1) * mSpace;
		// Starting half the spare width in, plus one radius, centres the row.
		float x = (getWidth() - total) / 2 + mRadius;
		float y = getHeight() / 2f;
		for (int i = 0; i < mCount; i++) {
			mPaint.setColor(i == mSelection ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(x, y, mRadius, mPaint);
			x += 2 * mRadius + mSpace;
		}
	}
}
