package com.ralbera.storewalker.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralbera.storewalker.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A ListView with a pull-down refresh header (layout head) and an optional load-more footer
 * (layout list_footer).
 * Refresh states: 0 release to refresh, 1 pull to refresh, 2 refreshing, 3 done, 4 loading.
 * Screens set 2 by hand when they start a request themselves, and close states 2 and 4 with
 * onRefreshComplete.
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface LoadingMoreListener {
		void onLoadingMore();
	}

	private static final int RELEASE_TO_REFRESH = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;
	private static final int LOADING = 4;

	// the header follows the finger at a third of its move
	private static final int RATIO = 3;

	private LinearLayout mHeadView;
	private ImageView mArrowImageView;
	private ProgressBar mProgressBar;
	private TextView mTipsTextView;
	private TextView mLastUpdatedTextView;
	private int mHeadContentHeight;

	private View mFooterView;
	private boolean mIsFooterAdded;

	private int mState = DONE;
	private boolean mIsRecored;
	private int mStartY;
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
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeadView = (LinearLayout) inflater.inflate(R.layout.head, this, false);
		mArrowImageView = (ImageView) mHeadView.findViewById(R.id.head_arrowImageView);
		mProgressBar = (ProgressBar) mHeadView.findViewById(R.id.head_progressBar);
		mTipsTextView = (TextView) mHeadView.findViewById(R.id.head_tipsTextView);
		mLastUpdatedTextView = (TextView) mHeadView.findViewById(R.id.head_lastUpdatedTextView);

		measureView(mHeadView);
		mHeadContentHeight = mHeadView.getMeasuredHeight();
		mHeadView.setPadding(0, -mHeadContentHeight, 0, 0);
		addHeaderView(mHeadView, null, false);

		mFooterView = inflater.inflate(R.layout.list_footer, this, false);
		((TextView) mFooterView.findViewById(R.id.txt_footer)).setText("正在加载...");

		setOnScrollListener(this);
		changeHeaderViewByState();
	}

	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int childHeightSpec;
		if (p.height > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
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
		if (scrollState == SCROLL_STATE_IDLE && mIsLoadMore && mIsFooterAdded
				&& mLoadingMoreListener != null && mState != REFRESHING && mState != LOADING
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
				if (mState == PULL_TO_REFRESH) {
					mState = DONE;
					changeHeaderViewByState();
				} else if (mState == RELEASE_TO_REFRESH) {
					mState = REFRESHING;
					changeHeaderViewByState();
					onRefresh();
				}
				mIsRecored = false;
				break;

			case MotionEvent.ACTION_MOVE:
				int tempY = (int) event.getY();
				if (!mIsRecored && mFirstItemIndex == 0) {
					mIsRecored = true;
					mStartY = tempY;
				}
				if (mIsRecored && mState != REFRESHING && mState != LOADING) {
					int pulled = (tempY - mStartY) / RATIO;
					if (mState == RELEASE_TO_REFRESH) {
						setSelection(0);
						if (pulled < mHeadContentHeight && pulled > 0) {
							mState = PULL_TO_REFRESH;
							changeHeaderViewByState();
						} else if (pulled <= 0) {
							mState = DONE;
							changeHeaderViewByState();
						}
					} else if (mState == PULL_TO_REFRESH) {
						setSelection(0);
						if (pulled >= mHeadContentHeight) {
							mState = RELEASE_TO_REFRESH;
							changeHeaderViewByState();
						} else if (pulled <= 0) {
							mState = DONE;
							changeHeaderViewByState();
						}
					} else if (mState == DONE && pulled > 0) {
						mState = PULL_TO_REFRESH;
						changeHeaderViewByState();
					}
					if (mState == PULL_TO_REFRESH || mState == RELEASE_TO_REFRESH) {
						mHeadView.setPadding(0, pulled - mHeadContentHeight, 0, 0);
					}
				}
				break;
			}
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

	/**
	 * Pull-down refresh works once a listener is set.
	 */
	public void setonRefreshListener(OnRefreshListener refreshListener) {
		mRefreshListener = refreshListener;
		mIsRefreshable = true;
	}

	private void onRefresh() {
		if (mRefreshListener != null) {
			mRefreshListener.onRefresh();
		}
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
		if (adapter != null) {
			setAdapter(adapter);
		}
	}

	public View getFooterView() {
		return mFooterView;
	}
}
