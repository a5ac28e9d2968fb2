/*
 * Shows the warehouses stored in the local database and lets the user pick one. Typing in the
 * search bar swaps the adapter's rows between a database search and the full cached list in
 * mWarehouseModels. Pull-to-refresh, or a first load that finds no usable local rows, asks
 * GetWarehouseApi for data, and the result arrives later as an HTTP_BROADCAST_GET_WAREHOUSE event
 * that reloads the list from the database. Tapping a row posts the model as a sticky event-bus
 * event and finishes with RESULT_OK, so the caller reads the choice from the bus rather than from
 * the result intent.
 */
package com.ralbera.storewalker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.inject.Inject;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.api.IWarehouseDBApi;
import com.ralbera.storewalker.db.model.WarehouseModel;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.http.HttpConstant;
import com.ralbera.storewalker.http.api.impl.GetWarehouseApi;
import com.ralbera.storewalker.ui.MyListView;
import com.ralbera.storewalker.ui.SearchBarModule;
import com.ralbera.storewalker.ui.callback.ListCallback;
import com.ralbera.storewalker.ui.callback.SearchbarModuleCallback;
import com.ralbera.storewalker.ui.list.adapter.WarehouseAdapter;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class WareHouseListActivity extends BaseExActivity
{
	/**
	 * Source of both the full warehouse list and the search results shown by the adapter.
	 */
	@Inject
	IWarehouseDBApi mWarehouseDBApi;

	@InjectView(R.id.searchbar_container)
	LinearLayout mSearchBarLayout;
	@InjectView(R.id.warehouse_listView)
	MyListView mWarehouseListView;

	/**
	 * Full unfiltered list, restored whenever the search text is cleared; replaced on the first
	 * load and again on each warehouse broadcast.
	 */
	private List<WarehouseModel> mWarehouseModels;
	private WarehouseAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Set before super.onCreate so the flag is already in place when the base class runs its
		// own setup.
		mIsNeedRegistCast = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_warehouse_list);

		initElment();

		// Posted to the handler so the database read, and any network request it starts, run after
		// onCreate has returned and the list view and adapter exist.
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				getFirstListData();
			}
		});
	}

	private void initElment()
	{
		initTitle();
		initSearch();
		initListView();
	}

	private void initSearch()
	{
		final int _hint = R.string.warehouse_search_hint;
		SearchBarModule _searchBarModulxe = new SearchBarModule(this);
		View view = _searchBarModulxe.create(new SearchbarModuleCallback()
		{

			@Override
			public void onTextChanged(String content)
			{
				doFilter(content);
			}

			@Override
			public void onButtonSingleClick(View v)
			{
			}
		}, _hint);

		mSearchBarLayout.addView(view);
	}

	private void doFilter(String searchKey)
	{
		// After initAdapter this field is at least an empty list, so this only skips filtering
		// that would run before initialisation.
		if (mWarehouseModels == null) return;
		try
		{
			// A non-empty key runs a database search scoped to the last logged-in user, while an
			// empty key puts back the cached list; for example, typing "a" and then deleting it
			// shows every warehouse again.
			if (searchKey != null && searchKey.length() > 0)
			{
				List<WarehouseModel> _list = mWarehouseDBApi.searchwarehouseList(mUserPreferences.GetLastLoginUserId(), searchKey);
				mAdapter.updateList(_list);
			}
			else
			{
				mAdapter.updateList(mWarehouseModels);
			}
		}
		catch (Exception e)
		{
			// A failed search is only printed, and the adapter keeps whatever rows it showed
			// before.
			e.printStackTrace();
		}
	}

	private void initListView()
	{
		// A cache colour hint of 0 makes the list's scrolling cache background transparent.
		mWarehouseListView.setCacheColorHint(0);
		initAdapter();
		mWarehouseListView.setonRefreshListener(new MyListView.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// The response is not used here; the rows are picked up in handleBroadcaster when
				// the matching broadcast arrives.
				new GetWarehouseApi(WareHouseListActivity.this).getWarehouseList(HttpConstant.HTTP_BROADCAST_GET_WAREHOUSE);

			}
		});
	}

	private void getFirstListData()
	{
		// Status 2 is set before loading starts; status 3 is set only when local rows are used,
		// and handleBroadcaster completes the refresh otherwise.
		mWarehouseListView.changeListViewRefreshStatus(2);
		mWarehouseModels = mWarehouseDBApi.getwarehouseModelList();
		// Local rows are used only if at least one exists and the static flag from
		// OrderProductEditActivity is not set; an empty table or a raised flag both go to the
		// network.
		if (mWarehouseModels != null && mWarehouseModels.size() > 0 && !OrderProductEditActivity.isNeedRefreshWarehouse)
		{
			mAdapter.updateList(mWarehouseModels);
			mWarehouseListView.changeListViewRefreshStatus(3);
		}
		else
		{
			new GetWarehouseApi(WareHouseListActivity.this).getWarehouseList(HttpConstant.HTTP_BROADCAST_GET_WAREHOUSE);
		}
	}

	private void initAdapter()
	{
		// On first creation the list is still null here, so the adapter starts with an empty list
		// until getFirstListData fills it.
		if (mWarehouseModels == null)
		{
			mWarehouseModels = new ArrayList<WarehouseModel>();
		}

		mAdapter = new WarehouseAdapter(this, mWarehouseModels, new ListCallback()
		{
			@Override
			public <T> void onItemClick(T model)
			{
				WarehouseModel mWarehouseModel = (WarehouseModel) model;
				// Posted as sticky so the event stays available to a subscriber that reads it
				// after this activity has finished.
				eventBus.postSticky(mWarehouseModel);
				exit(false);
			}

			@Override
			public <T> void onItemLongClick(T model)
			{
			}

			@Override
			public <T> void onItemLongClick(T model, int position, List<Integer> versionIdList, boolean isClickTop)
			{
			}
		});

		mWarehouseListView.setAdapter(mAdapter);

	}

	@Override
	protected int getTitleViewResId()
	{
		return R.id.warehouse_title;
	}

	@Override
	protected void initTitleLeftButton()
	{
		setTitleDefaultLeftButton();
	}

	@Override
	protected void initTitleRightButton()
	{
		mTitleRightButton.setVisibility(View.GONE);
	}

	@Override
	protected int getTitleNameResId()
	{
		return R.string.warehouse;
	}

	@Override
	protected void handleBroadcaster(EventResult eventResult)
	{
		int eventMsg = eventResult.getEventMsg();
		if (eventMsg == HttpConstant.HTTP_BROADCAST_GET_WAREHOUSE)
		{
			// Reads the whole list again from the database instead of using the event's data.
			mWarehouseModels = mWarehouseDBApi.getwarehouseModelList();
			// If the database is still empty, the adapter keeps its old rows and the static
			// refresh flag stays set, so the next open fetches from the network again.
			if (mWarehouseModels != null && mWarehouseModels.size() > 0)
			{
				mAdapter.updateList(mWarehouseModels);
				OrderProductEditActivity.isNeedRefreshWarehouse = false;
			}

			// The refresh is completed only from states 2 or 4, which covers both the first load
			// and a pull-to-refresh.
			if ((mWarehouseListView.getRefreshState() == 2 || mWarehouseListView
					.getRefreshState() == 4))
			{
				mWarehouseListView.onRefreshComplete();
			}
		}
	}

	@Override
	protected void afterEditBackTips()
	{

	}

	/**
	 * Only exit(false) is called in this class; it echoes the launch intent back with RESULT_OK,
	 * or sets RESULT_OK alone if there is no intent.
	 */
	protected void exit(boolean cancle)
	{
		if (cancle) setResult(RESULT_CANCELED);
		else
		{
			Intent _intent = this.getIntent();
			if (_intent == null) setResult(RESULT_OK);
			else
				setResult(RESULT_OK, _intent);
		}
		this.finish();
	}
}
