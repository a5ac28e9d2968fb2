/*
 * Puts a RefreshHeader as the first child of a vertical layout and lets a downward pull on the
 * content below show and trigger it. onInterceptTouchEvent takes a gesture over only when the
 * finger moves down past the touch slop while the visible content is at its top. onTouchEvent then
 * sets the header's state and padding from the pull, and a release past the header's height starts
 * refreshing and calls the listener. Without a listener, or while refreshing or loading, nothing
 * is taken over.
 */
package com.ralbera.storewalker.ui;

import static com.ralbera.storewalker.ui.RefreshHeader.DONE;
import static com.ralbera.storewalker.ui.RefreshHeader.LOADING;
import static com.ralbera.storewalker.ui.RefreshHeader.PULL_TO_REFRESH;
import static com.ralbera.storewalker.ui.RefreshHeader.RATIO;
import static com.ralbera.storewalker.ui.RefreshHeader.REFRESHING;
import static com.ralbera.storewalker.ui.RefreshHeader.RELEASE_TO_REFRESH;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * Pull-to-refresh layout of the visit plan list: a vertical layout whose content (the list, or
 * the page shown when there is no plan) can be pulled down to show the refresh header (layout
 * head, as MyListView has) and released to refresh.
 * Refresh states as in MyListView: 0 release to refresh, 1 pull to refresh, 2 refreshing,
 * 3 done, 4 loading. The screen sets 2 by hand when it starts a request itself, and closes
 * states 2 and 4 with onRefreshComplete.
 */
public class MyRefreshLayout extends LinearLayout implements RefreshHeader.Owner {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private final RefreshHeader mHeader;

	private int mStartY;
	/**
	 * Scaled distance a finger may move before it counts as a drag.
	 */
	private final int mTouchSlop;
	private OnRefreshListener mRefreshListener;

	/** Inflated from the layout file (the visit plan list's). */
	public MyRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = new RefreshHeader(this);
		// The header goes first; the children of the layout file are added after it.
		addView(mHeader.mHeadView, 0);
	}

	/**
	 * Whether the shown content is scrolled to its top, so that a pull down means refresh.
	 */
	private boolean isContentAtTop() {
		// Index 0 is the header, so the search starts at the content; the first visible child
		// decides.
		for (int i = 1; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.VISIBLE) {
				continue;
			}
			if (child instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) child;
				// An empty list counts as at the top; otherwise position 0 must be first and not
				// scrolled above the list's top padding.
				return list.getChildCount() == 0
						|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
			}
			// A visible view that is not an AdapterView counts as at its top, and so does a layout
			// with no visible child.
			return true;
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mRefreshListener == null || mHeader.mState == REFRESHING || mHeader.mState == LOADING) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// After interception onTouchEvent gets no new DOWN, so the pull distance there is
			// measured from this point, slop included.
			mStartY = (int) event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move down from the top of the content is taken over as a pull.
			return event.getY() - mStartY > mTouchSlop && isContentAtTop();
		}
		return false;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mRefreshListener == null || mHeader.mState == REFRESHING || mHeader.mState == LOADING) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		// A DOWN reaches here only when no child took it; returning true keeps the rest of the
		// gesture here.
		case MotionEvent.ACTION_DOWN:
			mStartY = (int) event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Same scale as MyListView: with a 60 px header, 240 px gives pulled 80,
			// RELEASE_TO_REFRESH and padding 20; 90 px gives 30, PULL_TO_REFRESH and padding -30.
			// Travel back above the start gives DONE.
			int pulled = ((int) event.getY() - mStartY) / RATIO;
			if (pulled >= mHeader.mHeadContentHeight) {
				mHeader.setState(RELEASE_TO_REFRESH);
			} else if (pulled > 0) {
				mHeader.setState(PULL_TO_REFRESH);
			} else {
				mHeader.setState(DONE);
			}
			// For DONE, setState has already hidden the header with padding -height.
			if (mHeader.mState != DONE) {
				mHeader.mHeadView.setPadding(0, pulled - mHeader.mHeadContentHeight, 0, 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Any other release hides the header without calling the listener.
			if (mHeader.mState == RELEASE_TO_REFRESH) {
				mHeader.setState(REFRESHING);
				mRefreshListener.onRefresh();
			} else {
				mHeader.setState(DONE);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		mRefreshListener = refreshListener;
	}

	@Override
	public RefreshHeader refreshHeader() {
		return mHeader;
	}
}
