/*
 * A vertical, transparent column of text items in the style of a popup menu. Each item is built
 * from a string resource whose id is also used as the view id. Clicking an item tags the view with
 * the model set by updateModel and passes it to the caller's listener; clicks are dropped while no
 * model is set. mChildCount counts the visible items so that getKhhHeight can size the column as
 * item height times that count.
 */
package com.ralbera.storewalker.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbera.middleware.util.CommonUtil;
import com.ralbera.storewalker.util.ConstantUtil;

public class KhhContextView<T> extends LinearLayout{

	private int mChildCount = 0;
	
	private T mCurrentModel = null;
	
	private Context	mContext = null;
	
	public KhhContextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mContext = context;
		
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * childCount should match the number of items that start visible, since getKhhHeight
	 * multiplies by it and updateItemState only adjusts it from there.
	 */
	public void init(int childCount){
		
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.parseColor("#00000000"));
		
		mChildCount = childCount;
	}
	
	/**
	 * The item height is converted from dp to pixels before the multiply. For example, if dip2px
	 * turns 38 dp into 57 px, three visible items give 171 px.
	 */
	public int getKhhHeight(){
		return CommonUtil.dip2px(mContext, getKhhContextItemHeight()) * mChildCount;
	}
	
	public void addItem(final int resId, final OnClickListener listener){
		// A missing Context or a non-positive id adds nothing.
		if(null == mContext || 0 >= resId){
			// do nothing
		}else{
			
			final TextView textview = new TextView(mContext);
			if(null != textview){
				// Because the view id matches the string id, updateItemState can find the item
				// using the same id.
				textview.setId(resId);
				textview.setText(resId);
				textview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(null != view && null != mCurrentModel){
							view.setTag(mCurrentModel);
							listener.onClick(view);
						}
					}
				});
				
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtil.dip2px(mContext,ConstantUtil.KHH_CONTEXT_ITEM_WIDTH), CommonUtil.dip2px(mContext, getKhhContextItemHeight()));
				textview.setLayoutParams(layoutParams);
				textview.setTextSize(16);
				textview.setGravity(Gravity.CENTER);
				
				textview.setBackgroundColor(Color.parseColor("#D3dad7ce"));
				textview.setTextColor(Color.parseColor("#FF000000"));
				
				addView(textview);
			}
		}
	}
	
	/**
	 * Overrides ViewGroup.getChildCount and returns the real number of child views; the tracked
	 * visible count is kept separately for height.
	 */
	public int getChildCount() {
		return super.getChildCount();
	}
	
	public void updateModel(final T model){
		mCurrentModel = model;
	}
	
	/**
	 * Only a real change in visibility moves mChildCount, so repeating a call with the same state
	 * leaves the count unchanged. An id that matches no item does nothing.
	 */
	public void updateItemState(final boolean isShow, final int resId) {
		if (0 < getChildCount()) {
			final TextView textview = (TextView) findViewById(resId);

			if (null != textview) {
				final boolean oldState = textview.getVisibility() == View.VISIBLE;
				if (oldState != isShow) {
					if (isShow) {
						textview.setVisibility(View.VISIBLE);
						++mChildCount;
					} else {
						textview.setVisibility(View.GONE);
						--mChildCount;
					}
				}
			}
		}
	}
	
	public int getKhhContextItemHeight(){
		int height = 0;
		if(null == mContext){
			// do nothing
		}else{
			// The Context is cast to Activity, so this view must be created with an Activity
			// context.
			final Display display = ((Activity)mContext).getWindowManager().getDefaultDisplay();	
			if(null == display){
				// do nothing
			}else{
				//正常设计默认缺省值为38，而如果是240*320,设计默认缺省为30
				switch(display.getWidth()){
					case 240:
						height = ConstantUtil.KHH_CONTEXT_ITEM_HEIGHT_SMALL;
						break;
					default:
						height = ConstantUtil.KHH_CONTEXT_ITEM_HEIGHT;
						break;
				}
			}
		}
		
		return height;
		
	}
}
