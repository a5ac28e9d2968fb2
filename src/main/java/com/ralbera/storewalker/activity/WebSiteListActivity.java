/*
 * Lists the sites of the last logged-in company from the local database, with database search
 * through the search bar and paged loading from the server through GetWebSiteApi in pages of
 * PAGE_SIZE. Every network request answers with an HTTP_BROADCAST_GET_WEBSITE event;
 * handleBroadcaster then reloads the full company list from the database, decides from the total
 * count whether more pages remain, and advances mLoadedPage. A stored sync timestamp for table
 * "web_site" switches requests to ones that pass that time; without one, page 0 is requested with
 * 0 as the first argument. Tapping a row posts it as a sticky event and then either returns it to
 * the caller (when started with "is_select_website") or opens WebSiteDetailActivity.
 */
package com.ralbera.storewalker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.inject.Inject;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.api.IWebSiteDBApi;
import com.ralbera.storewalker.db.api.impl.TimeStampDBApi;
import com.ralbera.storewalker.db.model.TimeStampModel;
import com.ralbera.storewalker.db.model.WebSiteModel;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.http.HttpConstant;
import com.ralbera.storewalker.http.api.impl.GetWebSiteApi;
import com.ralbera.storewalker.ui.MyListView;
import com.ralbera.storewalker.ui.SearchBarModule;
import com.ralbera.storewalker.ui.callback.ListCallback;
import com.ralbera.storewalker.ui.callback.SearchbarModuleCallback;
import com.ralbera.storewalker.ui.list.adapter.WebSiteListAdapter;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class WebSiteListActivity extends BaseExActivity
{
    @InjectView(R.id.activity_website_list_activity_linearLayout_searchbar_container)
    LinearLayout mSearchBarLayout;
    @InjectView(R.id.activity_website_listView)
    MyListView   mWebSiteListView;
    @Inject
    IWebSiteDBApi mWebSiteDBApi;

    /**
     * Full list shown when the search text is empty; reloaded from the database on every website
     * broadcast.
     */
    private List<WebSiteModel> mWebSiteList    = null;
    private WebSiteListAdapter mAdapter        = null;
    /**
     * True when this screen was started to pick a site for the caller rather than to browse.
     */
    private boolean            mIsSelectWebSite= false;

	@Inject
    TimeStampDBApi mTimeStampDBApi;
    /**
     * Page index for the next load-more request; handleBroadcaster increases it only when it
     * decides more rows remain.
     */
    private int					mLoadedPage				= 0;
	private static final int	PAGE_SIZE				= 1000;
    /**
     * Total count reported by the last broadcast, used by both the load-more guard and the
     * end-of-data check.
     */
    private int                 mTotalNum               = 0; 
	/**
	 * Request code that marks a result coming back from CreateWebsiteActivity.
	 */
	private static final int mRquestCode = 3;
	/**
	 * Blocks load-more requests; pull-to-refresh sets it and each website broadcast sets it again.
	 */
	private boolean 			isNoMore				= false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        mIsNeedRegistCast = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_website_list_activity);
        initElment();

        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
            }
        });
    }
    
    /**
     * Called only from onActivityResult after a site is created; it sets status 2 and requests the
     * first page, and the list is updated when the broadcast arrives.
     */
    private void getFirstDataAndChangeState()
    {
    	if ( mWebSiteListView != null )
    	{
    		mWebSiteListView.changeListViewRefreshStatus(2);
    		
    		  
    		TimeStampModel syncTimeStamModel = mTimeStampDBApi.queryWithTblNameAndUserID("web_site", mUserPreferences.GetLastLoginUserId());
            if ( syncTimeStamModel != null )
            	GetWebSiteApi.getInstance(WebSiteListActivity.this).getAddWebSite(syncTimeStamModel.getSync_time(), 0, PAGE_SIZE, HttpConstant.HTTP_BROADCAST_GET_WEBSITE);
            else
            	GetWebSiteApi.getInstance(WebSiteListActivity.this).getWebSite(0,0,PAGE_SIZE, HttpConstant.HTTP_BROADCAST_GET_WEBSITE);
    	}
    	
    }

    private void initElment()
    {
        initTitle();
        // Defaults to false, so a plain launch opens the detail screen when a row is tapped.
        mIsSelectWebSite = getIntent().getBooleanExtra("is_select_website", false);
        
        // Loaded from the database before the adapter is built, so cached sites appear at once; no
        // network request is made during onCreate.
        mWebSiteList = mWebSiteDBApi.getWebSiteModelList(mUserPreferences.GetLastLoginCompanyId());
        
        initSearch();
        initListView();
    }

    private void initSearch()
    {
    	if ( mSearchBarLayout != null)
    	{
    		SearchBarModule _searchBarModule = new SearchBarModule(this);
    		if ( _searchBarModule != null )
    		{
    			View view = _searchBarModule.create(new SearchbarModuleCallback()
    			{
    				
    				@Override
    				public void onTextChanged(String content)
    				{
    					// The load-more footer is hidden on every text change so it does not
    					// appear under search results; handleBroadcaster is the only place that
    					// shows it again.
    					mWebSiteListView.getFooterView().setVisibility(View.GONE);
    					doFilter(content);
    				}

					@Override
					public void onButtonSingleClick(View v)
					{
					}
    			}, R.string.website_search_hint);

    			mSearchBarLayout.addView(view);
    		}
    	}
    }

    private void doFilter(String searchKey)
    {
        if (mWebSiteList == null) return;
        try
        {
            // An empty or null key restores the company-wide list, while a search is scoped by
            // user id rather than company id.
            if (searchKey == null || searchKey.length() <= 0)
            {
                mAdapter.updateList(mWebSiteList);
                return;
            }

            List<WebSiteModel> _list = mWebSiteDBApi.searchWebsiteList(mUserPreferences.GetLastLoginUserId(), searchKey);

            mAdapter.updateList(_list);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void initListView()
    {
    	if ( mWebSiteListView != null)
    	{
    		mWebSiteListView.setCacheColorHint(0);
    		
			// Load-more is enabled and its listener set before initAdapter runs, and the footer is
			// added only after the adapter exists, because setAddFootView receives that adapter.
			mWebSiteListView.setLoadMore(true);
			mWebSiteListView.setOnLoadingMoreListener(new MyListView.LoadingMoreListener()
			{
				@Override
				public void onLoadingMore()
				{
					// Example: with mTotalNum 2500 the bound is 2500 / 1000 + 1 = 3, so pages 0 to
					// 3 pass this check, and isNoMore can still block any of them.
					if ( !isNoMore && mLoadedPage <= mTotalNum / PAGE_SIZE + 1 )
					{
						TimeStampModel syncTimeStamModel = mTimeStampDBApi.queryWithTblNameAndUserID("web_site", mUserPreferences.GetLastLoginUserId());
						// With a timestamp, load-more calls getWebSite with the sync time and the
						// current page, not getAddWebSite as refresh and the create path do.
						if ( syncTimeStamModel != null )
							GetWebSiteApi.getInstance(WebSiteListActivity.this).getWebSite(syncTimeStamModel.getSync_time(), mLoadedPage, PAGE_SIZE, HttpConstant.HTTP_BROADCAST_GET_WEBSITE);
						else
							GetWebSiteApi.getInstance(WebSiteListActivity.this).getWebSite(0,0,PAGE_SIZE, HttpConstant.HTTP_BROADCAST_GET_WEBSITE);
					}
				}
			});
    		
    		//初始化adapter
			initAdapter();
    		
    		//增添表脚
			mWebSiteListView.setAddFootView(true,mAdapter);
    		
    		mWebSiteListView.setonRefreshListener(new MyListView.OnRefreshListener()
            {
                @Override
                public void onRefresh()
                {
                	// Set before the request so load-more cannot fire while the refresh is
                	// pending; the broadcast decides its next value.
                	isNoMore = true;
                	TimeStampModel syncTimeStamModel = mTimeStampDBApi.queryWithTblNameAndUserID("web_site", mUserPreferences.GetLastLoginUserId());
                	if ( syncTimeStamModel != null )
                		GetWebSiteApi.getInstance(WebSiteListActivity.this).getAddWebSite(syncTimeStamModel.getSync_time(), 0, PAGE_SIZE, HttpConstant.HTTP_BROADCAST_GET_WEBSITE);
                	else
                    	GetWebSiteApi.getInstance(WebSiteListActivity.this).getWebSite(0,0,PAGE_SIZE, HttpConstant.HTTP_BROADCAST_GET_WEBSITE);
                }
            });
    	}
    }
    
	

    private void initAdapter()
    {
    	if ( mWebSiteListView != null)
    	{
    		// Falls back to an empty list so the adapter never starts with null rows.
    		if (mWebSiteList == null)
    			mWebSiteList = new ArrayList<WebSiteModel>();

    		mAdapter = new WebSiteListAdapter(WebSiteListActivity.this, mWebSiteList, new ListCallback()
    		{

    			@Override
    			public <T> void onItemClick(T model)
    			{
    				WebSiteModel _model = (WebSiteModel) model;
    				// Posted before the branch so both the caller and WebSiteDetailActivity, which
    				// reads it with getStickyEvent, can get the tapped site.
    				eventBus.postSticky(_model);
    				if ( mIsSelectWebSite == true )
    					exit(false);
    				else
    				{
    					Intent detailIntent = new Intent(WebSiteListActivity.this, WebSiteDetailActivity.class);
    					if ( detailIntent != null )
    					{
    						startActivity(detailIntent);
    					}
    				}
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
    		
    		if ( mAdapter != null )
    			mWebSiteListView.setAdapter(mAdapter);
    		
    	}

    }


    @Override
    protected int getTitleViewResId()
    {
        return R.id.activity_website_list_title;
    }

    @Override
    protected void initTitleLeftButton()
    {
        setTitleDefaultLeftButton();
    }

    @Override
    protected void initTitleRightButton()
    {
    	setTitleButton(false, true, R.string.new_create, new View.OnClickListener()
	    {
	        @Override
	        public void onClick(View v)
	        {
				Intent intent = new Intent(WebSiteListActivity.this, CreateWebsiteActivity.class);
				// Its result is handled in onActivityResult, which matches on this request code.
				startActivityForResult(intent, mRquestCode);

	        }
	    });
    }

    @Override
    protected int getTitleNameResId()
    {
        return R.string.website_manager;
    }

    @Override
    protected void handleBroadcaster(EventResult eventResult)
    {
        if ( eventResult == null )
            return;
        
		int eventMsg = eventResult.getEventMsg();
		
		// Overwritten by every event that reaches this method, including events the switch
		// ignores.
		mTotalNum = eventResult.getTotalNum();
		
		switch ( eventMsg )
		{
			case HttpConstant.HTTP_BROADCAST_GET_WEBSITE:
				// The whole company list is read again instead of a page being appended, so the
				// size checks below count every row stored so far.
				mWebSiteList = mWebSiteDBApi.getWebSiteModelList(mUserPreferences.GetLastLoginCompanyId());
				
				// Example with PAGE_SIZE 1000 and mTotalNum 2500: 1000 stored rows and page 0 pass
				// all four checks, so the footer shows and the page becomes 1; 800 stored rows
				// trip the size < PAGE_SIZE check and loading stops.
				if ( mWebSiteList.size() == 0 || (mWebSiteList.size() < PAGE_SIZE) || (mLoadedPage * PAGE_SIZE >= mTotalNum) || (mWebSiteList.size()>=mTotalNum) )
				{
					mWebSiteListView.getFooterView().setVisibility(View.GONE);
					isNoMore = true;
				}
				else
				{
	    			mWebSiteListView.getFooterView().setVisibility(View.VISIBLE);
					isNoMore = false;
	    			mLoadedPage ++;
				}
				
				mAdapter.updateList(mWebSiteList);
				
				// Completes the refresh from either state 2 or 4, whether the request came from
				// creation, pull-to-refresh or load-more.
				if ( (mWebSiteListView.getRefreshState() == 2 || mWebSiteListView.getRefreshState() == 4) )
                	mWebSiteListView.onRefreshComplete();
				
				break;
		}


    }

    /**
     * Only exit(false) is called here; the launch intent is returned with RESULT_OK so the caller
     * can match the result, while the site itself travels on the event bus.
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
    
    @Override
	protected void afterEditBackTips()
	{
			
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 是否请求成功,如果成功则刷新
		if (requestCode == mRquestCode && resultCode == RESULT_OK) {
			// The new site shows up only once the resulting broadcast reloads the list from the
			// database.
			getFirstDataAndChangeState();
		}
		// The base handler is called for every result, including the ones handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
