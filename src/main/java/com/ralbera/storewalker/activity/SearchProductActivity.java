/*
 * Product picker with live search. The starting intent supplies isNowSale and warehouseid, which
 * together choose one of four IProductDBApi search queries. Each change of the search bar text
 * runs doFilter, and the results replace the adapter's list. Every query also receives the static
 * OrderProductEditActivity.nowSaleProductModels list and the last login company id from user
 * preferences. Tapping a row posts the chosen ProductModel as a sticky event on the event bus and
 * finishes with RESULT_OK, returning the starting intent unchanged.
 */
package com.ralbera.storewalker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.inject.Inject;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.api.IProductDBApi;
import com.ralbera.storewalker.db.api.impl.TimeStampDBApi;
import com.ralbera.storewalker.db.model.ProductModel;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.ui.SearchBarModule;
import com.ralbera.storewalker.ui.callback.SearchbarModuleCallback;
import com.ralbera.storewalker.ui.list.adapter.SearchProductAdapter;
import com.ralbera.storewalker.ui.search.ProductQuickSearchTable;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class SearchProductActivity extends BaseExActivity {
    
	@InjectView(R.id.search_listView) ListView mProductListView;
	@InjectView(R.id.linearLayout_searchbar_container) LinearLayout mSearchBarLayout;
	
	/**
	 * Created in onCreate; doFilter runs only while it is non-null.
	 */
	private ProductQuickSearchTable mQuickSearchTbl = null;
	private List<ProductModel> mProductList = null;
	private SearchProductAdapter mAdapter = null;
    /**
     * Both flags are read once from the intent in getIntentParams. A warehouseid of 0, which is
     * also the default when the extra is missing, selects the queries without a warehouse.
     */
    private boolean isNowSale;
    private long warehouseid;
    @Inject IProductDBApi mProductDBApi;
    @Inject TimeStampDBApi mTimeStampDBApi;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchproduct);
        
        mQuickSearchTbl = new ProductQuickSearchTable();
        
        // The intent is read before initElment, so both flags are set before any search text can
        // arrive.
        getIntentParams();
        
        initElment();
    }

	private void getIntentParams() {
        Intent intent=getIntent();
        isNowSale = intent.getBooleanExtra("isNowSale", false);
        warehouseid = intent.getLongExtra("warehouseid", 0);
    }
	
	private void initElment() {
		initTitle();
        initSearch();
        initListView();
    }
	
    private void initSearch() {
        if (mSearchBarLayout != null) {
            SearchBarModule searchBarModule = new SearchBarModule(this);

            if (searchBarModule != null) {
                // Only text changes matter here; the button callback is left empty.
                View view = searchBarModule.create(new SearchbarModuleCallback() {
                    @Override
                    public void onButtonSingleClick(View v) {
                    }

                    @Override
                    public void onTextChanged(String text) {
                        doFilter(text);
                    }
                }, R.string.product_search_hint);

                mSearchBarLayout.addView(view);
            }
        }
    }

	private void initListView() {
        if (mProductListView != null) {
        	mProductListView.setFastScrollEnabled(true);
        	// A cache color hint of 0 (transparent) stops the list from painting a solid color
        	// behind its rows while scrolling.
        	mProductListView.setCacheColorHint(0);
            initAdapter();
        }
    }

	private void initAdapter() {
		if (mProductListView != null) {
	    	if (mProductList == null) {
	    		// The adapter starts with an empty list; later results arrive through updateList
	    		// rather than by changing this field.
	    		mProductList = new ArrayList<ProductModel>();
	    	}
	    	
	    	mAdapter = new SearchProductAdapter(this, mProductList, new SearchProductAdapter.ClickListener() {
				@Override
				public void onClick(ProductModel model) {
				    // The chosen model is sent as a sticky event, not as an intent extra, so the
				    // caller must read it from the event bus; the intent goes back as it came in.
				    eventBus.postSticky(model);
				    Intent intent = getIntent();
				    if (intent == null) {
				        setResult(RESULT_OK);
				    } else {
				        setResult(RESULT_OK, intent);
				    }
                    finish();
				}
			});
			mProductListView.setAdapter(mAdapter);
		}
	}
	
	/**
	 * Null or empty text passes null to the adapter. Otherwise the two flags pick the query: for
	 * example, isNowSale true with warehouseid 7 uses getWarehosueDisplaySearchList with warehouse
	 * 7, while isNowSale false with warehouseid 0 uses getOtherSearchList. Any exception is caught
	 * and printed, so a failed query does not end the screen.
	 */
	private void doFilter(String text) {
		if (mQuickSearchTbl != null && mProductList != null) {
			try {
				if (text != null && text.length() > 0) {
				    List<ProductModel> filtedList = null;
				    if (isNowSale) {
                        if(warehouseid == 0){
                            filtedList = mProductDBApi.getNowSaleSearchList(OrderProductEditActivity.nowSaleProductModels, mUserPreferences.GetLastLoginCompanyId(), text);
                        }
                        else{
                            filtedList = mProductDBApi.getWarehosueDisplaySearchList(OrderProductEditActivity.nowSaleProductModels, warehouseid, mUserPreferences.GetLastLoginCompanyId(), text);
                        }
				    }

				    else {
                        if(warehouseid == 0){
                            filtedList = mProductDBApi.getOtherSearchList(OrderProductEditActivity.nowSaleProductModels, mUserPreferences.GetLastLoginCompanyId(), text);
                        }
                        else{
                            filtedList = mProductDBApi.getWarehouseDisplayOtherSearchList(OrderProductEditActivity.nowSaleProductModels, warehouseid, mUserPreferences.GetLastLoginCompanyId(), text);
                        }  
				    }
				    mAdapter.updateList(filtedList);
				} else {
				    mAdapter.updateList(null);
				}
			} catch (Exception e) {
			    e.printStackTrace();
			}
		}
	}
	
	@Override
    protected void handleBroadcaster(EventResult eventResult) {
    }
	
    /**
     * @brief 退出画面。
     * @param isCancle 是否取消本画面。
     */
    protected void exit(boolean isCancle) {
        if (isCancle) {
            setResult(RESULT_CANCELED);
        } else {
            Intent intent = getIntent();
            if (intent == null) {
                setResult(RESULT_OK);
            } else {
                setResult(RESULT_OK, intent);
            }
        }
        finish();
    }

	@Override
    protected int getTitleViewResId() {
        return R.id.title;
    }

    @Override
    protected void afterEditBackTips() {
    };
    
    @Override
    protected void initTitleLeftButton() {
        // The back button finishes without setting a result, so unless a row was picked first, the
        // caller gets Android's default RESULT_CANCELED.
        setTitleButton(true, true, R.string.back, new View.OnClickListener() {
            public void onClick(final View v) {
                finish();
            }
        });
    }

    @Override
    protected void initTitleRightButton() {
        setTitleButton(false, false, R.string.cancel, new View.OnClickListener() {
            public void onClick(final View v) {
            }
        });
    }

    @Override
    protected int getTitleNameResId() {
        return R.string.search;
    }
}
