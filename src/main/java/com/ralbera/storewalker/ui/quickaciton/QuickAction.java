/*
 * Inflates its content once in the constructor, and each addActionItem call appends one inflated
 * item view to the tracks layout. show measures that content to choose a side of the anchor and
 * the matching arrow. Because placement uses the height measured at the time of show, items should
 * be added before it is called. The window spans the full width and is always placed at x 0.
 */
package com.ralbera.storewalker.ui.quickaciton;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralbera.storewalker.R;

/**
 * Pop-up row of action items shown under (or, without room, over) the view it is anchored to,
 * with an arrow pointing at that view. A click on an item is reported with the item's id and
 * closes the pop-up.
 */
public class QuickAction extends PopupWindow {

	private LayoutInflater mInflater = null;

	/**
	 * Root of the inflated layout; it is the window's content and the view that show measures.
	 */
	private View mRootView = null;

	/**
	 * Item views are appended here in the order addActionItem is called.
	 */
	private LinearLayout mTrack = null;

	private ImageView mArrowUp = null;

	private ImageView mArrowDown = null;

	private OnActionItemClickListener mItemClickListener = null;

	public interface OnActionItemClickListener {
		public void onItemClick(QuickAction source, int actionId);
	}

	public QuickAction(Context context) {
		super(context);

		mInflater = LayoutInflater.from(context);
		mRootView = mInflater.inflate(R.layout.module_quickaction, null);
		mTrack = (LinearLayout) mRootView.findViewById(R.id.tracks);
		mArrowUp = (ImageView) mRootView.findViewById(R.id.arrow_up);
		mArrowDown = (ImageView) mRootView.findViewById(R.id.arrow_down);

		setContentView(mRootView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);
		// PopupWindow relies on a background to dismiss itself on an outside touch; colour 0 keeps
		// that background fully transparent.
		setBackgroundDrawable(new ColorDrawable(0));
	}

	public void setPadding(int left, int top, int right, int bottom) {
		// Pads the content view, not the window, and the padding counts in the height that show
		// measures.
		mRootView.setPadding(left, top, right, bottom);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mItemClickListener = listener;
	}

	/**
	 * A null params argument lets the track apply its default layout parameters.
	 */
	public void addActionItem(final ActionItem action, LinearLayout.LayoutParams params) {
		View container = mInflater.inflate(R.layout.module_quickaction_item, null);
		ImageView img = (ImageView) container.findViewById(R.id.iv_icon);
		TextView text = (TextView) container.findViewById(R.id.tv_title);

		if (action.getIcon() != null) {
			img.setImageDrawable(action.getIcon());
		} else {
			img.setVisibility(View.GONE);
		}
		if (action.getTitle() != null) {
			text.setText(action.getTitle());
		} else {
			text.setVisibility(View.GONE);
		}

		container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A listener is optional; the pop-up closes on any item click, whether or not a
				// listener is set.
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(QuickAction.this, action.getActionId());
				}
				dismiss();
			}
		});

		if (params != null) {
			mTrack.addView(container, params);
		} else {
			mTrack.addView(container);
		}
	}

	/**
	 * Shows the pop-up below the anchor, or above it when the rest of the screen is too short.
	 */
	public void show(View anchor) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);

		// UNSPECIFIED specs give the content's natural height, which is known even before the
		// window has been shown.
		mRootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int rootHeight = mRootView.getMeasuredHeight();
		// The anchor's root view height is used as the screen height, so the fit is tested against
		// the anchor's window.
		int screenHeight = anchor.getRootView().getHeight();

		// Example: anchor top 1500, anchor height 100, content 400, root height 1920: 1500 + 100 +
		// 400 = 2000 > 1920, so the pop-up goes above at y 1100 with the down arrow. With the
		// anchor top at 800 the sum is 1300, so it sits below at y 900.
		boolean onTop = location[1] + anchor.getHeight() + rootHeight > screenHeight;
		mArrowUp.setVisibility(onTop ? View.GONE : View.VISIBLE);
		mArrowDown.setVisibility(onTop ? View.VISIBLE : View.GONE);

		int y = onTop ? location[1] - rootHeight : location[1] + anchor.getHeight();
		// x is 0 because the window is MATCH_PARENT wide, and y is an absolute screen coordinate
		// because the gravity is NO_GRAVITY.
		showAtLocation(anchor, Gravity.NO_GRAVITY, 0, y);
	}
}
