package com.ralbera.storewalker.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralbera.storewalker.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Pull-to-refresh layout of the visit plan list: a vertical layout whose content (the list, or
 * the page shown when there is no plan) can be pulled down to show the refresh header (layout
 * head, as MyListView has) and released to refresh.
 * Refresh states as in MyListView: 0 release to refresh, 1 pull to refresh, 2 refreshing,
 * 3 done, 4 loading. The screen sets 2 by hand when it starts a request itself, and closes
 * states 2 and 4 with onRefreshComplete.
 */
public class MyRefreshLayout extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int RELEASE_TO_REFRESH = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;
	private static final int LOADING = 4;

	// the header follows the finger at a third of its move
	private static final int RATIO = 3;

	private View mHeadView;
	private ImageView mArrowImageView;
	private ProgressBar mProgressBar;
	private TextView mTipsTextView;
	private TextView mLastUpdatedTextView;
	private int mHeadContentHeight;

	private int mState = DONE;
	private int mStartY;
	private int mTouchSlop;
	private OnRefreshListener mRefreshListener;

	public MyRefreshLayout(Context context) {
		super(context);
		init(context);
	}

	public MyRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeadView = LayoutInflater.from(context).inflate(R.layout.head, this, false);
		mArrowImageView = (ImageView) mHeadView.findViewById(R.id.head_arrowImageView);
		mProgressBar = (ProgressBar) mHeadView.findViewById(R.id.head_progressBar);
		mTipsTextView = (TextView) mHeadView.findViewById(R.id.head_tipsTextView);
		mLastUpdatedTextView = (TextView) mHeadView.findViewById(R.id.head_lastUpdatedTextView);
		mHeadView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeadContentHeight = mHeadView.getMeasuredHeight();
		// The header goes first; the children of the layout file are added after it.
		addView(mHeadView, 0);
		changeHeaderViewByState();
	}

	/**
	 * Whether the shown content is scrolled to its top, so that a pull down means refresh.
	 */
	private boolean isContentAtTop() {
		for (int i = 1; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.VISIBLE) {
				continue;
			}
			if (child instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) child;
				return list.getChildCount() == 0
						|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
			}
			return true;
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mRefreshListener == null || mState == REFRESHING || mState == LOADING) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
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
		if (mRefreshListener == null || mState == REFRESHING || mState == LOADING) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = (int) event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			int pulled = ((int) event.getY() - mStartY) / RATIO;
			if (pulled >= mHeadContentHeight) {
				mState = RELEASE_TO_REFRESH;
			} else if (pulled > 0) {
				mState = PULL_TO_REFRESH;
			} else {
				mState = DONE;
			}
			changeHeaderViewByState();
			if (mState != DONE) {
				mHeadView.setPadding(0, pulled - mHeadContentHeight, 0, 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mState == RELEASE_TO_REFRESH) {
				mState = REFRESHING;
				changeHeaderViewByState();
				mRefreshListener.onRefresh();
			} else {
				mState = DONE;
				changeHeaderViewByState();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void changeHeaderViewByState() {
		switch (mState) {
		case RELEASE_TO_REFRESH:
			mArrowImageView.setVisibility(View.VISIBLE);
			mArrowImageView.setRotation(180);
			mProgressBar.setVisibility(View.GONE);
			mTipsTextView.setText("松开刷新");
			break;
		case PULL_TO_REFRESH:
			mArrowImageView.setVisibility(View.VISIBLE);
			mArrowImageView.setRotation(0);
			mProgressBar.setVisibility(View.GONE);
			mTipsTextView.setText("下拉刷新");
			break;
		case REFRESHING:
		case LOADING:
			mHeadView.setPadding(0, 0, 0, 0);
			mArrowImageView.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.VISIBLE);
			mTipsTextView.setText(mState == REFRESHING ? "正在刷新..." : "正在加载...");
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

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		mRefreshListener = refreshListener;
	}

	public int getRefreshState() {
		return mState;
	}

	/**
	 * Sets the refresh state by hand and shows it in the header.
	 */
	public void changeListViewRefreshStatus(int state) {
		mState = state;
		changeHeaderViewByState();
	}

	/**
	 * Closes the header and stamps the time of this update.
	 */
	@SuppressLint("SimpleDateFormat")
	public void onRefreshComplete() {
		mState = DONE;
		mLastUpdatedTextView.setText("最近更新:" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		changeHeaderViewByState();
	}
}
