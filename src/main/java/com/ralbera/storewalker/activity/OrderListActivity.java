/*
 * Shows the logged-in user's orders from the local database, filtered by a status picked from a
 * dropdown on the title bar. Pull-to-refresh, or resuming while the refresh preference flag is
 * set, starts a chain of network syncs. Each broadcast result starts the next step: orders, then
 * products, then websites. When the website result arrives, the list is reloaded from the database
 * and the refresh indicator is closed. Tapping an order passes it as a sticky event to the edit
 * screen or the detail screen. A RESULT_OK return from editing reloads the list.
 */
package com.ralbera.storewalker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.inject.Inject;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.api.IOrderDBApi;
import com.ralbera.storewalker.db.api.ITimeStampDBApi;
import com.ralbera.storewalker.db.model.OrderModel;
import com.ralbera.storewalker.db.model.TimeStampModel;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.http.HttpConstant;
import com.ralbera.storewalker.http.api.impl.GetCompanyProductListApi;
import com.ralbera.storewalker.http.api.impl.GetOrderListApi;
import com.ralbera.storewalker.http.api.impl.GetWebSiteApi;
import com.ralbera.storewalker.ui.MyListView;
import com.ralbera.storewalker.ui.callback.ListCallback;
import com.ralbera.storewalker.ui.list.adapter.OrderListAdapter;
import com.ralbera.storewalker.util.AlertDialogUtil;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class OrderListActivity extends BaseExActivity{
	
	@InjectView(R.id.activity_order_list_listView)
	MyListView mOrderListView;
	
	/**
	 * Server-side status values, parallel by index to mStatusArray: choosing label i in the dialog
	 * sets mSelectType to entry i, so both arrays must keep the same order and length. Index 0
	 * pairs with the all-orders label.
	 */
	private static String[] mStatusValueArray = { 
		"", "paying", "delivering", "finalPaying", "dealed", "finished", "auditing", "fail" 
	};
	
	/**
	 * Request code used to recognise the edit screen's result in onActivityResult.
	 */
	private final int KHH_REQUESTCODE_EDIT_ORDER = 10;
	
	private OrderListAdapter mAdapter = null;
	
	/**
	 * Backing list handed to the adapter once; setOrderListData clears and refills this same
	 * instance so the adapter keeps seeing it, so it must never be reassigned after initAdapter.
	 */
	private List<OrderModel> mOrderList = null;
	
	private OrderModel mSelectModel = null;
	
	@Inject
	ITimeStampDBApi mTimeStampDBApi;
	
	@Inject
	IOrderDBApi mOrderDBApi;
	
	/**
	 * Display labels for the status dialog, built in onCreate from string resources in the same
	 * order as mStatusValueArray.
	 */
	private String[] mStatusArray = null;
	
	/**
	 * Index of the selected status in both arrays; starts at 0 and is passed to the dialog as the
	 * checked item.
	 */
	private int mCurrentIndex;
	
	/**
	 * Status filter passed to getOrderList; null until the user first picks a status in the
	 * dialog.
	 */
	private String mSelectType = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already in place when the base class's onCreate
		// runs; this screen depends on results arriving in handleBroadcaster.
		mIsNeedRegistCast = true;
		super.onCreate(savedInstanceState);
		
		//初始化订单类型列表选项
		String allOrderText = getString(R.string.order_all_order);
		String[] tmpStatusArray = { 
				allOrderText,
				getString(R.string.order_status_paying), 
				getString(R.string.order_status_delivering), 
				getString(R.string.order_status_finalPaying), 
				getString(R.string.order_status_dealed), 
				getString(R.string.order_status_finished), 
				getString(R.string.order_status_auditing), 
				getString(R.string.order_status_fail)
		 };
		
		mStatusArray = tmpStatusArray ;
		// The layout must be set before initElment, because the list view and title views used
		// there come from it.
		setContentView(R.layout.activity_order_list);
		initElment();
	}
	
    /**
     * Order matters: the adapter and mOrderList are created in initListView before
     * setOrderListData uses them, and the title views exist once initTitle has run.
     */
    private void initElment()
    {
    	initTitle();
    	initDropDownTitle();
    	initListView();
    	setOrderListData();
    	// Resizes the title text view to wrap its content, replacing whatever layout params it
    	// had.
    	LinearLayout.LayoutParams tmpParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	mTitleNameView.setLayoutParams(tmpParams);
    }
    
    /**
     * The order goes to the edit screen as a sticky event rather than an intent extra. "is_edit"
     * is only put when true, so for a new order the extra is absent. The result code is later
     * matched in onActivityResult.
     */
    private void gotoEditOrderActivity(OrderModel model,boolean isEdit)
    {
    	Intent intent = new Intent(this, OrderProductEditActivity.class);
    	if( isEdit )
    	{
    		intent.putExtra("is_edit", isEdit);
    	}
    	eventBus.postSticky(model);
        startActivityForResult(intent, KHH_REQUESTCODE_EDIT_ORDER);
    }
    
    /**
     * Makes the whole title text area clickable; each tap reopens the status dialog with the
     * current choice checked.
     */
    private void initDropDownTitle()
    {
    	mTitleDropDownButton.setVisibility(View.VISIBLE);
    	mTitleTextLayout.setOnClickListener(new View.OnClickListener()
    	{
			
			@Override
			public void onClick(View v) {
				showChooseOrderStatusDialog(mCurrentIndex);
			}
		});
    }
    
    private void initListView()
    {
    	if( mOrderListView != null )
    	{
    		initAdapter();
    		// A pull starts the sync chain. It sends the stored "order_model" sync time only when
    		// a record exists and its time is positive, otherwise 0. For example, a missing record
    		// or a stored 0 both send 0.
    		mOrderListView.setonRefreshListener(new MyListView.OnRefreshListener() {
				
				@Override
				public void onRefresh() {
					TimeStampModel timeStampModel = mTimeStampDBApi.queryWithTblNameAndUserID("order_model", mUserPreferences.GetLastLoginUserId());
					if( timeStampModel != null && timeStampModel.getSync_time() > 0)
					{
						GetOrderListApi.getInstance(mContext).getOrderList(timeStampModel.getSync_time(), HttpConstant.HTTP_BROADCAST_MESSAGE_GET_ORDER_LIST);
					}
					else
					{
						GetOrderListApi.getInstance(mContext).getOrderList(0,HttpConstant.HTTP_BROADCAST_MESSAGE_GET_ORDER_LIST);
					}
				}
			});
    	}
    }
    
    /**
     * Builds the adapter over mOrderList, creating the list if needed. Nothing is created when the
     * list view is missing, and setOrderListData would then find mOrderList and mAdapter null.
     */
    private void initAdapter()
    {
    	if( mOrderListView != null )
    	{
    		if(mOrderList == null )
        	{
        		mOrderList = new ArrayList<OrderModel>();
        	}
    		mAdapter = new OrderListAdapter(this, mOrderList, new ListCallback() {
				
				@Override
				public <T> void onItemClick(T model) {
					if( model != null )
					{
						OrderModel orderModel = (OrderModel) model; 
						if( orderModel != null )
						{
							// Orders in "auditing" or "fail" status open the edit screen in edit
							// mode. Every other status, including a null one, opens the read-only
							// detail screen.
							if( orderModel.getOrder_status() != null && (orderModel.getOrder_status().equals("auditing") || orderModel.getOrder_status().equals("fail")) )
							{
								gotoEditOrderActivity(orderModel,true);
							}
							else
							{
								Intent intent = new Intent(OrderListActivity.this, OrderDetailActivity.class);
								eventBus.postSticky(orderModel);
						        startActivity(intent);
							}
						}
					}
				}
				
				// Long clicks are ignored in both callback forms.
				@Override
				public <T> void onItemLongClick(T model, int position,
						List<Integer> gotoBtnIds, boolean flag) {
				}
				
				@Override
				public <T> void onItemLongClick(T model) {
				}
			});
    		if( mAdapter != null )
    		{
    			mOrderListView.setAdapter(mAdapter);
    		}
    	}
    }
	
    /**
     * Reloads the last-logged-in user's orders for the current mSelectType. A null or empty result
     * still clears the list, so rows from a previous filter or sync do not stay on screen.
     */
    private void setOrderListData()
    {
    	long userId = mUserPreferences.GetLastLoginUserId();
 		List<OrderModel> list = mOrderDBApi.getOrderList(userId,mSelectType);
 		if( list != null && list.size() > 0 )
 		{
 			mOrderList.clear();
 			mOrderList.addAll(list);
 			mAdapter.notifyDataSetChanged();
 		}
 		else
 		{
 			mOrderList.clear();
 			mAdapter.notifyDataSetChanged();
 		}
    }
    
	@Override
	protected int getTitleViewResId() {
		return R.id.activity_order_list_title;
	}

	@Override
	protected void initTitleLeftButton() {
		setTitleButton(true, true, R.string.back, new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initTitleRightButton() {
		View.OnClickListener rightListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A blank OrderModel with isEdit false starts the create flow.
				gotoEditOrderActivity(new OrderModel(),false);
			}
		};
		setTitleButton(false, true,R.string.create, rightListener);
	}

	@Override
	protected int getTitleNameResId() {
		return R.string.order_all_order;
	}
	
	@Override
	protected void afterEditBackTips() {
	}
	
	/**
	 * Second and later steps of the sync chain started by a refresh: each case fires the next
	 * request and tags it with the next message.
	 */
	@Override
    protected void handleBroadcaster(EventResult eventResult) {
        if (eventResult == null) return ;
        int eventMsg = eventResult.getEventMsg();
        switch(eventMsg)
        {
        	case HttpConstant.HTTP_BROADCAST_MESSAGE_GET_ORDER_LIST:
        	{
        		// Unlike the order step, a product timestamp record is used even when its sync
        		// time is 0 or less; only a missing record falls back to 0.
        		TimeStampModel timeStampModel = mTimeStampDBApi.queryWithTblNameAndUserID("product", mUserPreferences.GetLastLoginUserId());
        		if( timeStampModel != null )
        		{
        			GetCompanyProductListApi.getInstance(this).getCompanyProductList(timeStampModel.getSync_time(),HttpConstant.HTTP_BROADCAST_MESSAGE_GET_PRODUCT_LIST);
        		}
        		else
        		{
        			GetCompanyProductListApi.getInstance(this).getCompanyProductList(0,HttpConstant.HTTP_BROADCAST_MESSAGE_GET_PRODUCT_LIST);
        		}
        		break;
        	}
        	case HttpConstant.HTTP_BROADCAST_MESSAGE_GET_PRODUCT_LIST:
        	{
        		TimeStampModel timeStampModel = mTimeStampDBApi.queryWithTblNameAndUserID("web_site", mUserPreferences.GetLastLoginUserId());
        		if( timeStampModel != null )
        		{
        			GetWebSiteApi.getInstance(this).getWebSite(timeStampModel.getSync_time(),0,1000,HttpConstant.HTTP_BROADCAST_GET_WEBSITE);
        		}
        		else
        		{
        			GetWebSiteApi.getInstance(this).getWebSite(0,0,1000,HttpConstant.HTTP_BROADCAST_GET_WEBSITE);
        		}
        		break;
        	}
        	case HttpConstant.HTTP_BROADCAST_GET_WEBSITE:
        	{
        		// The final step reloads from the database and closes the pull-to-refresh header
        		// only when the list reports refresh state 2 or 4.
        		setOrderListData();
        		if( mOrderListView.getRefreshState() == 2 || mOrderListView.getRefreshState() == 4 )
        		{
        			mOrderListView.onRefreshComplete();
        		}
        		break;
        	}
        }
    }
	
	/**
	 * Single-choice dialog over mStatusArray. Picking item `which` updates the title text, the
	 * filter value and the list, then closes the dialog. Cancel and back only dismiss it, leaving
	 * the selection unchanged.
	 */
	private void showChooseOrderStatusDialog(int currentIndex) {
        AlertDialogUtil.AlertDialogParams alertParam = new AlertDialogUtil.AlertDialogParams();
        alertParam.mTitleResId = R.string.choose_order_status;
        alertParam.mItems = mStatusArray;
        alertParam.mItemClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            	mCurrentIndex = which;
            	mTitleNameView.setText(mStatusArray[mCurrentIndex]);
            	mSelectType = mStatusValueArray[mCurrentIndex];
            	setOrderListData();
                dialog.dismiss();
            }
        };
        
        alertParam.mNegativeButtonResId = android.R.string.cancel;
        alertParam.mNegativeButtonClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null)
                    dialog.dismiss();
            }
        };
        alertParam.mOnCancelListener = new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (dialog != null)
                    dialog.dismiss();

            }
        };
        alertParam.mSingleCheckedItemIndex = currentIndex;
        AlertDialogUtil.singleChoseAlert(this, alertParam);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// Only RESULT_OK results are handled; a RESULT_OK from the edit screen reloads the list so
		// new or changed orders appear.
		if( RESULT_OK == resultCode )
		{
			switch( requestCode )
			{
				case KHH_REQUESTCODE_EDIT_ORDER:
				{
					setOrderListData();
					break;
				}
			}
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Sync only starts on resume when the stored preference asks for it; the timestamp rule
		// matches pull-to-refresh.
		if( mUserPreferences.getIsNeedRefresh() )
		{
			TimeStampModel timeStampModel = mTimeStampDBApi.queryWithTblNameAndUserID("order_model", mUserPreferences.GetLastLoginUserId());
			if( timeStampModel != null && timeStampModel.getSync_time() > 0)
			{
				GetOrderListApi.getInstance(mContext).getOrderList(timeStampModel.getSync_time(), HttpConstant.HTTP_BROADCAST_MESSAGE_GET_ORDER_LIST);
			}
			else
			{
				GetOrderListApi.getInstance(mContext).getOrderList(0,HttpConstant.HTTP_BROADCAST_MESSAGE_GET_ORDER_LIST);
			}
		}
	}
	
	/**
	 * Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK; activity
	 * contexts start it in their own task.
	 */
	public static void goToThisActivity(Context context)
    {
        Intent intent = new Intent();
        if( !(context instanceof Activity) )
        	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, OrderListActivity.class);
        context.startActivity(intent);
    }
}
