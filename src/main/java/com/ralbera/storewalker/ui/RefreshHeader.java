/*
 * Holds the pull-down header view, its natural height and the refresh state for MyListView and
 * MyRefreshLayout. The owners set states from touches and size the header through its top padding.
 * setState redraws the arrow, spinner and tip for each state, and Owner gives screens read, set
 * and complete calls as default methods.
 */
package com.ralbera.storewalker.ui;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralbera.storewalker.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The pull-down refresh header (layout head) of MyListView and MyRefreshLayout, and their refresh
 * state: 0 release to refresh, 1 pull to refresh, 2 refreshing, 3 done, 4 loading.
 */
final class RefreshHeader {

	static final int RELEASE_TO_REFRESH = 0;
	static final int PULL_TO_REFRESH = 1;
	static final int REFRESHING = 2;
	static final int DONE = 3;
	static final int LOADING = 4;

	// the header follows the finger at a third of its move
	static final int RATIO = 3;

	final View mHeadView;
	/**
	 * The pull threshold used by the owners, and the amount of negative top padding that hides the
	 * header.
	 */
	final int mHeadContentHeight;
	/**
	 * Package-visible so the owners read it directly; changed only through setState.
	 */
	int mState;
	private final ImageView mArrowImageView;
	private final ProgressBar mProgressBar;
	private final TextView mTipsTextView;
	private final TextView mLastUpdatedTextView;

	RefreshHeader(ViewGroup parent) {
		mHeadView = LayoutInflater.from(parent.getContext()).inflate(R.layout.head, parent, false);
		mArrowImageView = (ImageView) mHeadView.findViewById(R.id.head_arrowImageView);
		mProgressBar = (ProgressBar) mHeadView.findViewById(R.id.head_progressBar);
		mTipsTextView = (TextView) mHeadView.findViewById(R.id.head_tipsTextView);
		mLastUpdatedTextView = (TextView) mHeadView.findViewById(R.id.head_lastUpdatedTextView);
		// Measured without limits before any layout, so the height is known at once;
		// setState(DONE) below then starts the header hidden.
		mHeadView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		mHeadContentHeight = mHeadView.getMeasuredHeight();
		setState(DONE);
	}

	/** What the screens call on a view with this header (MyListView, MyRefreshLayout). */
	interface Owner {
		RefreshHeader refreshHeader();

		default int getRefreshState() {
			return refreshHeader().mState;
		}

		/** Sets the refresh state by hand and shows it in the header. */
		default void changeListViewRefreshStatus(int state) {
			refreshHeader().setState(state);
		}

		/** Closes the header and stamps the time of this update. */
		default void onRefreshComplete() {
			refreshHeader().complete();
		}
	}

	/** Sets the state and shows the header as it has it. */
	void setState(int state) {
		// Stored before the switch, so an unknown value stays the state while the header is drawn
		// as DONE.
		mState = state;
		switch (state) {
		// These states leave the padding to the owners, who set it from the pull; the arrow turns
		// 180 degrees for release.
		case RELEASE_TO_REFRESH:
		case PULL_TO_REFRESH:
			mArrowImageView.setVisibility(View.VISIBLE);
			mArrowImageView.setRotation(state == RELEASE_TO_REFRESH ? 180 : 0);
			mProgressBar.setVisibility(View.GONE);
			mTipsTextView.setText(state == RELEASE_TO_REFRESH ? "松开刷新" : "下拉刷新");
			break;
		case REFRESHING:
		case LOADING:
			// Zero padding shows the whole header while the work runs.
			mHeadView.setPadding(0, 0, 0, 0);
			mArrowImageView.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.VISIBLE);
			mTipsTextView.setText(state == REFRESHING ? "正在刷新..." : "正在加载...");
			break;
		case DONE:
		default:
			mHeadView.setPadding(0, -mHeadContentHeight, 0, 0);
			mArrowImageView.setVisibility(View.VISIBLE);
			mArrowImageView.setRotation(0);
			mProgressBar.setVisibility(View.GONE);
			mTipsTextView.setText("下拉刷新");
			break;
		}
	}

	/** Closes the header and stamps the time of this update. */
	@SuppressLint("SimpleDateFormat")
	void complete() {
		// Formatted in the device's default time zone, just before the header closes.
		mLastUpdatedTextView.setText("最近更新:" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		setState(DONE);
	}
}
