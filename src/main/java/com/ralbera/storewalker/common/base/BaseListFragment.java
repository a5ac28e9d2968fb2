/*
 * Loads a list page by page into a BaseListAdapter, with optional pull-to-refresh and a footer
 * that shows loading progress or an item count. startTask writes the page number and size into
 * mRequestParams and calls the subclass's doGetData. onTaskComplete then merges the results into
 * the adapter, decides whether more pages remain, and advances mLoadedPage. The scroll listener
 * calls startTask(false) when the last row comes into view, while pull-to-refresh restarts from
 * the first page. ensureUi looks up the list through getContentView, which returns null here, so a
 * subclass must override it and create mListAdapter before results arrive.
 */
package com.ralbera.storewalker.common.base;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullRefreshListDataListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.util.UserPreferences;

import java.util.HashMap;
import java.util.List;

public abstract class BaseListFragment<T> extends BaseFragment implements
		AdapterView.OnItemClickListener {
	/**
	 * 首页
	 */
	protected static final int BEGIN_PAGE = 0;

	/**
	 * 每页显示的条数
	 */
	protected static final int PAGE_SIZE = 20;

	protected RelativeLayout mLayoutFooter;
	protected TextView mTxtListFooter;
	protected ProgressBar mFooterProgressBar;

	protected ListView mListView;
	protected PullToRefreshListView mPullToRefreshListView;
	protected BaseListAdapter<T> mListAdapter;
	protected HashMap<String, Object> mParams = new HashMap<>();

	// 是否已加载全部数据
	protected boolean mIsNoMore;

	protected int mLoadedPage;
	private static final String KEY_IS_NO_MORE = "is-no-more";
	private static final String KEY_LOADED_PAGES = "loaded-pages";
	private boolean mShowPageFloating = false;
	private boolean mFragmentCached = false;

	protected boolean mPagingDisabled = false;
	protected UserPreferences mUserPreferences;

	private boolean mIsNeedingClearList = false;

	private boolean mPullToRefreshEnabled = true;
	private boolean mIsPullToRefreshing = false;
	
	protected void hideFooter(){
		mFooterProgressBar.setVisibility(View.GONE);
		mTxtListFooter.setText("");
		mLayoutFooter.setVisibility(View.GONE);
	}
	protected void showFooter(){
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mTxtListFooter.setText("");
		mLayoutFooter.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns null when the fragment is detached or the count is zero; otherwise it formats the
	 * count into the count_hint string.
	 */
	protected String buildListCountPrompt(int savedCnt) {
		if (getActivity() == null || !isAdded() || savedCnt == 0) {
			return null;
		}
		String tmp = String.format(mActivity.getString(R.string.count_hint),
				savedCnt);
		return tmp;
	}

	protected void ensureUi() {
		mLayoutFooter = (RelativeLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.list_footer, null, false);
		mTxtListFooter = (TextView) mLayoutFooter.findViewById(R.id.txt_footer);
		mFooterProgressBar = (ProgressBar) mLayoutFooter
				.findViewById(R.id.footer_progress);

		// With pull-to-refresh enabled, the inner ListView is taken from the
		// PullToRefreshListView, so both fields point at the same list.
		if (mPullToRefreshEnabled) {
			mPullToRefreshListView = (PullToRefreshListView) getContentView()
					.findViewById(R.id.list);
			mListView = mPullToRefreshListView.getRefreshableView();

			if (mPullToRefreshListView != null
					&& mOnRefreshListener != null){				
				mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener);;
			}
		} else {
			mListView = (ListView) getContentView().findViewById(R.id.list);
		}
		mListView.setDivider(null);

		// A fragment marked as cached does not get the footer added here.
		if (!isFragmentCached()) {
			mListView.addFooterView(mLayoutFooter, null, false);
		}
		// A long press stores the row position in the adapter and consumes the event;
		// resetPosition clears it again.
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mListAdapter == null) {
					return false;
				} else {
					mListAdapter.setPosition(position);					
				}
				return true;
			}
		});
		// Tracks vertical drag distance for mPTRListDataListener. It always returns false, so the
		// list still scrolls normally.
		mListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int action = event.getAction();

				switch (action) {
				case MotionEvent.ACTION_DOWN: {
					final float x = event.getX();
					final float y = event.getY();
					// The start point is reset only for the first gesture or after a gesture that
					// reached the threshold. Shorter drags therefore add up: two 100 px upward
					// drags give -200 and trigger on the second release.
					if (posY == 0) {
						mStartPosY = posY;
					} else if (posY != 0 && mMoveOffsetReached) {
						mStartPosY = posY;
					}

					lastTouchX = x;
					lastTouchY = y;
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					final float x = event.getX();
					final float y = event.getY();
					final float dx = x - lastTouchX;
					final float dy = y - lastTouchY;

					posX += dx;
					posY += dy;

					lastTouchX = x;
					lastTouchY = y;
					break;
				}
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL: {

					// 根据抬手时的纵向移动距离通知监听者上滑或下滑
					lastMoveDistance = (int) (posY - mStartPosY);
					if (mPTRListDataListener != null
							&& lastMoveDistance < -150 && mLastVisibleCount >= 1
							&& mLastVisibleCount >= getMinCount()) {
						mPTRListDataListener.onOneItemScrollDown();
						mMoveOffsetReached = true;
					} else if (mPTRListDataListener != null
							&& lastMoveDistance > 150) {
						mPTRListDataListener.onOneItemScrollUp();
						mMoveOffsetReached = true;
					} else {
						mMoveOffsetReached = false;
					}
					
				}
				default:
					break;
				}
				return false;
			}
		});

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (getActivity() == null) {
					return;
				}
				mFirstVisibleItem = firstVisibleItem;
				mLastVisibleCount = firstVisibleItem + visibleItemCount;

				// Fires on every scroll callback while the first row is off screen, not just once.
				if (firstVisibleItem > 0) {
					if (mPTRListDataListener != null) {
						mPTRListDataListener.onFirstItemGone();
					}

				}

				// 滚动到底部时加载下一页
				if (!mIsNoMore
						&& firstVisibleItem > 0
						&& firstVisibleItem + visibleItemCount == totalItemCount
						&& !isPullToRefreshing()) {
					startTask(false);
				}

				// 1-based page of the last visible row: 45 rows gives 45 / 20 + 1 = 3, clamped to
				// mTotalPage when that is positive.
				int curVisiblePage = mLastVisibleCount / PAGE_SIZE + 1;
				if (curVisiblePage > mTotalPage && mTotalPage > 0) {
					curVisiblePage = mTotalPage;
				}
			}
		});
	}

	/**
	 * Hook for the minimum visible-row count before a drag-up gesture is reported; 0 means any
	 * list with at least one visible row qualifies.
	 */
	protected int getMinCount() {
		return 0;
	}

	protected void startTask(boolean bFromFirstPage) {
		startTask(bFromFirstPage, false);
	}
	
	protected void startTask(boolean bFromFirstPage, boolean bUsingCache) {
		
		// Without paging, a normal load empties the list and shows the loading view, and sends no
		// page parameters. A pull-to-refresh takes the paged branch even when paging is disabled.
		if (mPagingDisabled && !isPullToRefreshing()) {
			clearListData();
			setLoadingView();
		} else {
			if (bFromFirstPage) {
				mLoadedPage = BEGIN_PAGE;
				if (mIsNeedingClearList) {
					clearListData();
				}
				mLayoutFooter.setVisibility(View.GONE);
			}
			// Set while the request is in flight, so the scroll listener cannot start a second
			// load; onTaskComplete clears it only when a full page arrived and more remain.
			mIsNoMore = true;
			// The page index sent is the count of pages already loaded, which starts at BEGIN_PAGE
			// 0. The request parameters are the ones the subclasses' requests send.
			mRequestParams.put("page.page", mLoadedPage);
			mRequestParams.put("page.size", PAGE_SIZE);
		}
		doGetData(bUsingCache);
	}

	int mFirstVisibleItem;
	int mLastVisibleCount;
	int mTotalPage;
	
	/**
	 * Subclasses fetch data here. Paging only moves forward once onTaskComplete receives the
	 * results, since that is where mLoadedPage grows and mIsNoMore is cleared.
	 */
	protected abstract void doGetData(boolean bUsingCache);

	protected void onTaskComplete(List<T> list, int totalCount) {

		// During a pull-to-refresh the old rows stay visible until the new results arrive, and are
		// cleared just before the new rows are added.
		if (mPullToRefreshEnabled && isPullToRefreshing()) {
			setPullToRefreshing(false);
			onPTRRefreshComplete();
			clearListData();
		}else{
			removeLoadingEmptyView();
		}
		if (mIsNeedingClearList) {
			clearListData();
			mIsNeedingClearList = false;
			removeLoadingEmptyView();
		}

		mLayoutFooter.setVisibility(View.VISIBLE);
		if (list != null) {
			checkUpdatedItem(list);

			if (mPagingDisabled) {
				mFooterProgressBar.setVisibility(View.GONE);
				int savedCnt = list.size();
				String tmp = buildListCountPrompt(savedCnt);
				mTxtListFooter.setText(tmp);
				mLayoutFooter.setVisibility(View.VISIBLE);
			} else {

				int savedCnt = list.size();
				// mLoadedPage is checked before it is incremented. With totalCount 45: page 0
				// brings 20 rows and 0 < 45, so the page becomes 1. Page 1 brings 20 rows and 20 <
				// 45, so it becomes 2. Page 2 brings 5 rows, fewer than PAGE_SIZE, so loading
				// stops.
				if (savedCnt != 0 && savedCnt >= PAGE_SIZE && mLoadedPage * PAGE_SIZE < totalCount) {
					mIsNoMore = false;
					mFooterProgressBar.setVisibility(View.VISIBLE);
					mFooterProgressBar.incrementProgressBy(1);
					mFooterProgressBar.invalidate();
					mTxtListFooter.setText(R.string.loading);
					mLoadedPage++;
				} else {
					mIsNoMore = true;
					mFooterProgressBar.setVisibility(View.GONE);
					String tmp = buildListCountPrompt(mListAdapter.getCount());
					mTxtListFooter.setText("" + tmp);
					mLayoutFooter.setVisibility(View.GONE);
				}
			}
		}
		// An empty adapter hides the footer and stops further loads, whatever the branch above
		// decided.
		if (mListAdapter.getCount() < 1) {
			mIsNoMore = true;
			mLayoutFooter.setVisibility(View.GONE);
		}
	}

	/**
	 * Empties the list the adapter returns and refreshes the views.
	 */
	protected void clearListData() {
		List<T> list = mListAdapter.getList();
		if (list != null) {
			list.clear();
		}
		mListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mLoadedPage = 0;
		mIsNoMore = true;

		mUserPreferences = new UserPreferences(mContext);

		// On restore, a missing page count defaults to 1, unlike onCreate's 0.
		if (savedInstanceState != null) {
			mIsNoMore = savedInstanceState.getBoolean(KEY_IS_NO_MORE, true);
			mLoadedPage = savedInstanceState.getInt(KEY_LOADED_PAGES, 1);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (outState != null) {
			outState.putBoolean(KEY_IS_NO_MORE, mIsNoMore);
			outState.putInt(KEY_LOADED_PAGES, mLoadedPage);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The pull-to-refresh view is created before the base class builds its view; subclasses
		// can supply their own through onCreatePullToRefreshListView.
		if (mPullToRefreshEnabled)
			mPullToRefreshListView = onCreatePullToRefreshListView(inflater,
					savedInstanceState);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected View getContentView() {
		return null;
	}

	/**
	 * The first batch replaces the adapter's list and later batches are appended. Returns the
	 * number of rows received, or 0 for a null or empty batch or a missing adapter.
	 */
	protected int checkUpdatedItem(List<T> list) {
		if (mListAdapter == null || list == null || list.size() == 0) {
			return 0;
		}
		List<T> tmpList = mListAdapter.getList();
		if (tmpList == null || tmpList.size() < 1) {
			mListAdapter.setList(list);
		} else {
			mListAdapter.addList(list);
		}

		return list.size();
	}

	public boolean resetPosition() {
		if (mListAdapter.getPosition() != ListView.INVALID_POSITION) {			
			mListAdapter.setPosition(ListView.INVALID_POSITION);
			return true;
		}
		return false;
	}

	protected PullToRefreshListView onCreatePullToRefreshListView(
			LayoutInflater inflater, Bundle savedInstanceState) {
		return new PullToRefreshListView(getActivity());
	}

	public PullToRefreshListView getPullToRefreshListView() {
		// Returns null when pull-to-refresh is disabled, even if a view was created.
		return mPullToRefreshEnabled ? mPullToRefreshListView : null;
	}

	public void setPullToRefreshListView(
			PullToRefreshListView pullToRefreshListView) {
		this.mPullToRefreshListView = pullToRefreshListView;
	}

	public boolean isPullToRefreshEnabled() {
		return mPullToRefreshEnabled;
	}

	public void setPullToRefreshEnabled(boolean enabled) {
		mPullToRefreshEnabled = enabled;
	}

	public boolean isShowPageFloating() {
		return mShowPageFloating;
	}

	public void setShowPageFloating(boolean bShow) {
		mShowPageFloating = bShow;
	}

	/**
	 * @return true data loading and show once only, without paging
	 */
	public boolean isPagingDisabled() {
		return mPagingDisabled;
	}

	/**
	 * Set data showing once only, without paging data loading
	 * 
	 * @param pagingDisabled
	 *            ensure data loading once only when set true.
	 */
	public void setPagingDisabled(boolean pagingDisabled) {
		mPagingDisabled = pagingDisabled;
	}

	/**
	 * @return Return current OnRefreshListener
	 */
	public PullToRefreshBase.OnRefreshListener<ListView> getOnRefreshListener() {
		return mOnRefreshListener;
	}

	/**
	 * Set OnRefreshListener to be active
	 * 
	 * @param onRefreshListener
	 */
	public void setOnRefreshListener(
			PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener) {
		mOnRefreshListener = onRefreshListener;
	}

	/**
	 * The refreshing flag is set first so that startTask takes the paged branch and the scroll
	 * listener does not also load more. The "last updated" label is then stamped with the current
	 * date and time before the reload.
	 */
	private PullToRefreshBase.OnRefreshListener<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {

			setPullToRefreshing(true);

			String label = DateUtils.formatDateTime(mContext
					.getApplicationContext(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			mPullToRefreshListView.getLoadingLayoutProxy()
					.setLastUpdatedLabel(label);
			refreshData(true);

			if (mPTRListDataListener != null) {
				mPTRListDataListener.onListRefresh();
			}
		}
	};

	/**
	 * The server is asked for page 0, with mLoadedPage reset to BEGIN_PAGE as startTask does for a
	 * first-page load.
	 */
	protected void onRefreshList() {
		// Does nothing when pull-to-refresh is disabled. Unlike startTask, it does not clear the
		// list or hide the footer; onTaskComplete clears the list because the refreshing flag is
		// set.
		if (mPullToRefreshEnabled) {
			mIsPullToRefreshing = true;
			if (!mPagingDisabled) {
				mLoadedPage = BEGIN_PAGE;
				mRequestParams.put("page.page", mLoadedPage);
				mRequestParams.put("page.size", PAGE_SIZE);
			}

			doGetData(false);
		}
	}

	/**
	 * Both values restart from the first page without the cache; false additionally shows the
	 * footer first.
	 */
	protected synchronized void refreshData(boolean bFromFirstPage) {
		if (!bFromFirstPage) {
			// refresh footer for progress loading
			mLayoutFooter.setVisibility(View.VISIBLE);
		}

		startTask(true, false);
	}

	public final void onPTRRefreshComplete() {
		if (mPullToRefreshEnabled && mPullToRefreshListView != null) {
			mPullToRefreshListView.onRefreshComplete();
		}
	}

	protected PullRefreshListDataListener mPTRListDataListener;

	/**
	 * setting listener for a list view data is changed by pull to refresh
	 * 
	 * @param listDataListener
	 */
	public void setPullRefreshListDataListener(
			PullRefreshListDataListener listDataListener) {
		mPTRListDataListener = listDataListener;
	}

	/**
	 * These flag accessors are synchronized on the fragment, the same lock refreshData holds.
	 */
	public synchronized boolean isPullToRefreshing() {
		return mIsPullToRefreshing;
	}

	public synchronized void setPullToRefreshing(boolean isRefreshing) {
		this.mIsPullToRefreshing = isRefreshing;
	}

	/**
	 * Touch-tracking state kept by the touch listener across gestures; posX and posY add up every
	 * move and are never reset.
	 */
	private float lastTouchX = 0;
	private float lastTouchY = 0;
	private float posX = 0;
	private float posY = 0;
	private int lastMoveDistance = 0;
	private float mStartPosY = 0;
	private boolean mMoveOffsetReached = false;

	public boolean isFragmentCached() {
		return mFragmentCached;
	}
	public void setFragmentCached(boolean mFragmentCached) {
		this.mFragmentCached = mFragmentCached;
	}

	
}
