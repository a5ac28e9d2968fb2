/*
 * Adds pull-to-refresh and load-more to a ListView. Touches drive the state kept in the shared
 * RefreshHeader: a pull that starts with the first row on screen moves the header by a third of
 * the finger's travel. Releasing past the header's height switches to refreshing and calls the
 * OnRefreshListener. onScroll keeps the first visible index that the touch code needs, and a
 * scroll that stops on the footer asks the LoadingMoreListener for more.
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbera.storewalker.R;

/**
 * A ListView with a pull-down refresh header (layout head) and an optional load-more footer
 * (layout list_footer).
 * Refresh states: 0 release to refresh, 1 pull to refresh, 2 refreshing, 3 done, 4 loading.
 * Screens set 2 by hand when they start a request themselves, and close states 2 and 4 with
 * onRefreshComplete.
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener, RefreshHeader.Owner {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface LoadingMoreListener {
		void onLoadingMore();
	}

	/**
	 * Shared with the Owner defaults, so the state set by screens and the state set by touches are
	 * one value.
	 */
	private RefreshHeader mHeader;

	/**
	 * Inflated once in init but attached only by setAddFootView(true, ...); mIsFooterAdded tracks
	 * that, so the footer is never added or removed twice.
	 */
	private View mFooterView;
	private boolean mIsFooterAdded;

	/**
	 * True while the gesture has a start point in mStartY; cleared on up or cancel.
	 */
	private boolean mIsRecored;
	private int mStartY;
	/**
	 * Index 0 means the header row is in view, the only time a pull may begin.
	 */
	private int mFirstItemIndex;

	private boolean mIsRefreshable;
	private OnRefreshListener mRefreshListener;

	private boolean mIsLoadMore;
	private LoadingMoreListener mLoadingMoreListener;

	public MyListView(Context context) {
		super(context);
		init(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mHeader = new RefreshHeader(this);
		addHeaderView(mHeader.mHeadView, null, false);

		// Inflated against this list for its layout params but not attached here.
		mFooterView = LayoutInflater.from(context).inflate(R.layout.list_footer, this, false);
		((TextView) mFooterView.findViewById(R.id.txt_footer)).setText("正在加载...");

		// A later setOnScrollListener from a screen would replace this, and mFirstItemIndex and
		// load-more would stop updating.
		setOnScrollListener(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mFirstItemIndex = firstVisibleItem;
	}

	/**
	 * Asks for more when the list comes to rest with its visible footer on screen.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer rows, so a last visible position of getCount() -
		// 1 means the footer itself is on screen. No request is made while a refresh or load is
		// open.
		if (scrollState == SCROLL_STATE_IDLE && mIsLoadMore && mIsFooterAdded
				&& mLoadingMoreListener != null && mHeader.mState != REFRESHING && mHeader.mState != LOADING
				&& mFooterView.getVisibility() == View.VISIBLE
				&& getLastVisiblePosition() == getCount() - 1) {
			mLoadingMoreListener.onLoadingMore();
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mIsRefreshable) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (mFirstItemIndex == 0 && !mIsRecored) {
					mIsRecored = true;
					mStartY = (int) event.getY();
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A release short of the threshold just hides the header; only RELEASE_TO_REFRESH
				// starts a refresh.
				if (mHeader.mState == PULL_TO_REFRESH) {
					mHeader.setState(DONE);
				} else if (mHeader.mState == RELEASE_TO_REFRESH) {
					mHeader.setState(REFRESHING);
					onRefresh();
				}
				mIsRecored = false;
				break;

			case MotionEvent.ACTION_MOVE:
				int tempY = (int) event.getY();
				// If the list reached its top during the drag, the start point is taken here
				// instead of at ACTION_DOWN.
				if (!mIsRecored && mFirstItemIndex == 0) {
					mIsRecored = true;
					mStartY = tempY;
				}
				if (mIsRecored && mHeader.mState != REFRESHING && mHeader.mState != LOADING) {
					// Example: with a 60 px header, 240 px of travel gives pulled 80, which is at
					// least 60, so RELEASE_TO_REFRESH with top padding 80 - 60 = 20. At 90 px,
					// pulled is 30, giving PULL_TO_REFRESH and padding -30, so half the header
					// shows.
					int pulled = (tempY - mStartY) / RATIO;
					if (mHeader.mState == RELEASE_TO_REFRESH) {
						// Holds the list on its first row so the drag moves the header rather than
						// the items.
						setSelection(0);
						if (pulled < mHeader.mHeadContentHeight && pulled > 0) {
							mHeader.setState(PULL_TO_REFRESH);
						} else if (pulled <= 0) {
							mHeader.setState(DONE);
						}
					} else if (mHeader.mState == PULL_TO_REFRESH) {
						setSelection(0);
						if (pulled >= mHeader.mHeadContentHeight) {
							mHeader.setState(RELEASE_TO_REFRESH);
						} else if (pulled <= 0) {
							mHeader.setState(DONE);
						}
					} else if (mHeader.mState == DONE && pulled > 0) {
						mHeader.setState(PULL_TO_REFRESH);
					}
					if (mHeader.mState == PULL_TO_REFRESH || mHeader.mState == RELEASE_TO_REFRESH) {
						mHeader.mHeadView.setPadding(0, pulled - mHeader.mHeadContentHeight, 0, 0);
					}
				}
				break;
			}
		}
		// The event still reaches ListView, so scrolling and clicks go on as usual.
		return super.onTouchEvent(event);
	}

	/**
	 * Pull-down refresh works once a listener is set.
	 */
	public void setonRefreshListener(OnRefreshListener refreshListener) {
		mRefreshListener = refreshListener;
		// Refresh turns on even for a null listener; onRefresh then skips the call.
		mIsRefreshable = true;
	}

	private void onRefresh() {
		if (mRefreshListener != null) {
			mRefreshListener.onRefresh();
		}
	}

	public void setLoadMore(boolean isLoadMore) {
		mIsLoadMore = isLoadMore;
	}

	public void setOnLoadingMoreListener(LoadingMoreListener loadingMoreListener) {
		mLoadingMoreListener = loadingMoreListener;
	}

	/**
	 * Adds (or removes) the load-more footer, then sets the adapter again so the list shows it.
	 */
	public void setAddFootView(boolean isAdd, BaseAdapter adapter) {
		if (isAdd && !mIsFooterAdded) {
			addFooterView(mFooterView, null, false);
			mIsFooterAdded = true;
		} else if (!isAdd && mIsFooterAdded) {
			removeFooterView(mFooterView);
			mIsFooterAdded = false;
		}
		// With a null adapter only the footer changes, and the adapter is not set again.
		if (adapter != null) {
			setAdapter(adapter);
		}
	}

	public View getFooterView() {
		return mFooterView;
	}

	@Override
	public RefreshHeader refreshHeader() {
		return mHeader;
	}
}
