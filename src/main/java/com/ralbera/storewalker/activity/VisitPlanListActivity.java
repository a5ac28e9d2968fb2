/*
 * Shows one day's visit plans for the last logged-in user, read from the local database, and
 * reloads them from the server when a child screen returns OK, the user pulls to refresh, or a
 * refresh flag is set on resume. mMonthDownModel holds the day being shown, and each reload path
 * requests that day's plan list. In handleBroadcaster, a true list result chains a request for the
 * current month's day plans, and setVisitListData redraws from the database only when that reply
 * arrives or the list result is false. Row taps open sign-in/out, stock-count, detail or
 * site-visiting screens, the choice depending on the stored version string.
 */
package com.ralbera.storewalker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.inject.Inject;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.api.IVisitPlanDBApi;
import com.ralbera.storewalker.db.api.IVisitPlanDayDBApi;
import com.ralbera.storewalker.db.api.impl.TimeStampDBApi;
import com.ralbera.storewalker.db.model.MonthDownModel;
import com.ralbera.storewalker.db.model.TimeStampModel;
import com.ralbera.storewalker.db.model.VisitPlanModel;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.eventbus.VisitDateEventResult;
import com.ralbera.storewalker.http.HttpConstant;
import com.ralbera.storewalker.http.api.impl.GetDayVisitPlanApi;
import com.ralbera.storewalker.http.api.impl.GetVisitPlanApi;
import com.ralbera.storewalker.http.api.impl.GetWebSiteApi;
import com.ralbera.storewalker.ui.MyRefreshLayout;
import com.ralbera.storewalker.ui.broadcast.LocationBroadCastReceiver;
import com.ralbera.storewalker.ui.callback.VisitPlanListCallBack;
import com.ralbera.storewalker.ui.list.adapter.VisitPlanListAdapter;
import com.ralbera.storewalker.ui.manager.MyLocationManager;
import com.ralbera.storewalker.ui.site.ConstantDef;
import com.ralbera.storewalker.ui.site.EnumVersionType;
import com.ralbera.storewalker.ui.site.SiteVisitingActivity;
import com.ralbera.storewalker.util.DateFormatUtil;
import com.ralbera.storewalker.util.LocationDialogReturn;
import com.ralbera.storewalker.util.MyLocationUtil;
import com.ralbera.storewalker.util.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 拜访列表
 */
public class VisitPlanListActivity extends BaseExActivity {


	/**
	 * Page states for changePageType: loading hides both the list and the empty layout, list shows
	 * only the list, and no-plan shows only the empty layout.
	 */
	private static final int KHH_VISITPLAN_LIST_PAGE_TYPE_LOADING = 0;
	private static final int KHH_VISITPLAN_LIST_PAGE_TYPE_LIST = 1;
	private static final int KHH_VISITPLAN_LIST_PAGE_TYPE_NO_PLAN = 2;
	@InjectView(value = R.id.activity_visitplan_list_listView)
	ListView mVisitPlanListView;
	@InjectView(value = R.id.activity_visitplan_list_no_visitplan_layout)
	RelativeLayout mNoVisitPlanLayout;
	@InjectView(value = R.id.activity_visitplan_list_no_visitplan)
	ImageView mNoVisitPlanImageView;
	@InjectView(value = R.id.visitplan_list_refresh_layout)
	MyRefreshLayout refreshRelativeLayout;
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on these and on
	 * ConstantDef.REQUEST_CODE_SITE_VISITING to decide how to reload.
	 */
	private final int KHH_REQUESTCODE_CALENDAR = 100;//拜访日历
	private final int KHH_REQUESTCODE_DETAIL = 101;//查看线路的详情
	private final int KHH_REQUESTCODE_CREATERECORD = 102;//创建拜访记录
	private final int KHH_REQUESTCODE_SIGN = 103;//签到/签离
	private final int KHH_PANDIAN_KUCUN = 104;//盘点库存
	/**
	 * Backing list shared with the adapter; it is created once in initAdapter and afterwards only
	 * cleared and refilled, so the adapter always holds the same instance.
	 */
	private List<VisitPlanModel> mVisitPlanList = null;
	/**
	 * Day currently displayed; when it is null, the reload paths fall back to today's date.
	 */
	private MonthDownModel mMonthDownModel = null;
	/**
	 * Row last opened in the detail screen; it is also posted as a sticky event for that screen.
	 */
	private VisitPlanModel mSelectVisitPlanModel = null;
	private VisitPlanListAdapter mAdapter = null;
	@Inject
	IVisitPlanDayDBApi mVisitPlanDayDBApi;
	@Inject
	IVisitPlanDBApi mVisitPlanDBApi;
	private LocationDialogReturn mDialogReturn = null;
	private LocationBroadCastReceiver mReceiver = null;
	@Inject
	TimeStampDBApi mTimeStampDBApi;//时间戳
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mIsNeedRegistCast = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visitplan_list);
		initElment();
	}
	private void initElment(){
		initTitle();
		mMonthDownModel = mVisitPlanDayDBApi.getMonthDownModel(UserPreferences.getInstance(this).GetLastLoginUserId(), DateFormatUtil.dateToLong(DateFormatUtil.getCurrentSystemDate()));
		// Must run before setVisitListData, which fills mVisitPlanList and notifies mAdapter, and
		// both are created in initAdapter.
		initListView();
		setVisitListData();
	}
	private void getParamFromIntent(){
		mMonthDownModel = eventBus.getStickyEvent(MonthDownModel.class);
	}
	private void setVisitListData(){
		if(mMonthDownModel != null){
			// Re-reads the day record for the held day, so the route name and line id come from
			// the database after a sync.
			MonthDownModel dayModel = mVisitPlanDayDBApi.getMonthDownModel(mUserPreferences.GetLastLoginUserId(), mMonthDownModel.getDay());
			// A day with no route has no day record: the held model (its date) stays.
			if(dayModel != null){
				mMonthDownModel = dayModel;
			}
			mTitleNameView.setText(mMonthDownModel.getDateLineName());
			// Plans are looked up by user, day and line id; a null or empty result shows the empty
			// page and leaves the old rows in the hidden list.
			List<VisitPlanModel> visitPlanModels = mVisitPlanDBApi.getVisitPlanModelList(mUserPreferences.GetLastLoginUserId(), mMonthDownModel.getDay(), mMonthDownModel.getLine_id());
			if(visitPlanModels != null && visitPlanModels.size() > 0){
				changePageType(KHH_VISITPLAN_LIST_PAGE_TYPE_LIST);
				// Clearing and then adding keeps the adapter's list instance, so
				// notifyDataSetChanged is enough to redraw.
				mVisitPlanList.clear();
				mVisitPlanList.addAll(visitPlanModels);
				mAdapter.notifyDataSetChanged();
			} else {
				changePageType(KHH_VISITPLAN_LIST_PAGE_TYPE_NO_PLAN);
			}
		}else {
			changePageType(KHH_VISITPLAN_LIST_PAGE_TYPE_NO_PLAN);
		}
	}
	private void initListView() {
		// If the list view was not injected, neither the adapter nor the refresh listener is set.
		if(mVisitPlanListView != null){
			//1.设置adapter
			initAdapter();
			//2.设置下拉刷新
			refreshRelativeLayout.setOnRefreshListener(new MyRefreshLayout.OnRefreshListener() {

				@Override
				public void onRefresh() {
					VisitDateEventResult event = new VisitDateEventResult();
					// A pull before any day record exists creates a model for today, so the
					// request carries a date; this model has no line id.
					if(mMonthDownModel == null){
						mMonthDownModel = new MonthDownModel();
						mMonthDownModel.setDay(DateFormatUtil.dateToLong(DateFormatUtil.getCurrentSystemDate()));
					}
					event.setDate(mMonthDownModel.getDay());
					eventBus.postSticky(event);
					// The reply arrives in handleBroadcaster as HTTP_BROADCAST_GET_VISITPLAN_LIST.
					GetVisitPlanApi.getInstance(mContext).getVisitPlan(mMonthDownModel.getDay(), HttpConstant.HTTP_BROADCAST_GET_VISITPLAN_LIST);
				}
			});
		}
	}
	private void initAdapter() {
		if(mVisitPlanListView != null){
			if(mVisitPlanList == null){
				mVisitPlanList = new ArrayList<VisitPlanModel>();
			}
			mAdapter = new VisitPlanListAdapter(this, mUserPreferences, mVisitPlanList, new VisitPlanListCallBack() {

				@Override
				public void onClickLeaveCheck(VisitPlanModel model) {
					// Sign-out opens ArriveCheckActivity in leave mode; its OK result returns
					// under KHH_REQUESTCODE_SIGN and triggers a reload. The extra key is spelled
					// "locaitonId" here and in onClickArriveCheck.
					Intent checkIntent = new Intent(VisitPlanListActivity.this,ArriveCheckActivity.class);
					checkIntent.putExtra("visitId", model.getVisitplan_id());
					checkIntent.putExtra("locaitonId", model.getLocation_id());
					checkIntent.putExtra("arriveOrleave", "leave");
					checkIntent.putExtra("websitename", model.getLocation_name());
					startActivityForResult(checkIntent, KHH_REQUESTCODE_SIGN);
				}

				@Override
				public void onClickCheck(VisitPlanModel model) {
						// Branches on the bound version string. One fixed value opens the rack
						// screen without waiting for a result. A trimmed value equal to the
						// ZHONGCE type goes to site visiting. Any other value, including null,
						// opens the plan detail. Only the second test trims.
						if (mUserPreferences.getBangVersion() != null && mUserPreferences.getBangVersion().equals("\u4e34\u6c7e\u5b9a\u5236\u7248"))
						{
							// DateUtils.isToday reads the plan's day as epoch milliseconds.
							boolean flag = DateUtils.isToday(model.getDay());
							Intent intent = new Intent(VisitPlanListActivity.this, PDRacking.class);
							intent.putExtra("locationId", model.getLocation_id());
							intent.putExtra("date", DateFormatUtil.getDateTimeFromLongTime(model.getDay()));
							intent.putExtra("isToday", flag);
							startActivity(intent);
						}
						else if (!TextUtils.isEmpty(mUserPreferences.getBangVersion()) && mUserPreferences.getBangVersion().trim()
								.equals(EnumVersionType.TYPE_ZHONGCE.getVersionType())){
							// SiteVisitingActivity gets the row as a sticky event, and its result
							// comes back under REQUEST_CODE_SITE_VISITING.
							eventBus.postSticky(model);
							SiteVisitingActivity.goToThisActivityForResult(mActivity, ConstantDef.REQUEST_CODE_SITE_VISITING);
						} else {
							mSelectVisitPlanModel = model;
							eventBus.postSticky(mSelectVisitPlanModel);
							Intent detailIntent = new Intent(VisitPlanListActivity.this,VisitPlanActivity.class);
							startActivityForResult(detailIntent, KHH_REQUESTCODE_DETAIL);
						}
				}

				@Override
				public void onClickArriveCheck(VisitPlanModel model) {
					Intent checkIntent = new Intent(VisitPlanListActivity.this,ArriveCheckActivity.class);
					checkIntent.putExtra("visitId", model.getVisitplan_id());
					checkIntent.putExtra("locaitonId", model.getLocation_id());
					checkIntent.putExtra("arriveOrleave", "arrive");
					checkIntent.putExtra("websitename", model.getLocation_name());
					startActivityForResult(checkIntent, KHH_REQUESTCODE_SIGN);
				}

				@Override
				public void onClickPandian(VisitPlanModel model, boolean isPandianClick) {
					//盘点库存
					Intent pankucun = new Intent(VisitPlanListActivity.this, PDKucunActivity.class);
					// is_edit carries which action was tapped; visitplanid sends the row's
					// getId(), not the getVisitplan_id() that the sign screens receive.
					pankucun.putExtra("is_edit", isPandianClick);
					pankucun.putExtra("locationId", model.getLocation_id());
					pankucun.putExtra("date", DateFormatUtil.getDateTimeFromLongTime(model.getDay()));
					pankucun.putExtra("visitplanid", model.getId());//拜访计划id
					startActivityForResult(pankucun, KHH_PANDIAN_KUCUN);
				}

				@Override
				public void onItemClick(int position) {
					// With six or more rows, tapping the last row stacks the list from the bottom
					// and keeps it scrolled to the end so the expanded row stays visible. For
					// example, with 6 rows, position 5 pins to the bottom and position 4 restores
					// normal mode.
					if(mAdapter.getmDataList() != null && mAdapter.getmDataList().size()>= 6){
						// 点击最后一项时列表贴底显示
						if(position == mAdapter.getmDataList().size()-1){
							mVisitPlanListView.setStackFromBottom(true);
							mVisitPlanListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
						}else{
							mVisitPlanListView.setStackFromBottom(false);
							mVisitPlanListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
						}
					}else{
						mVisitPlanListView.setStackFromBottom(false);
						mVisitPlanListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
					}
					// The expand state changes before the redraw, so the adapter sees the new
					// isEdit flags.
					changeItemStatus(position);
					mAdapter.notifyDataSetChanged();
				}
			});
			if(mAdapter != null){
				mVisitPlanListView.setAdapter(mAdapter);
			}
		}

	}
	/**
	 * Keeps at most one row expanded: the tapped row flips and all others are closed. For rows 0–2
	 * with row 1 open, tapping 1 closes all rows, and tapping 2 leaves only row 2 open.
	 */
	private void changeItemStatus(int postion) {
		VisitPlanModel model = null;
		for(int i=0;i<mVisitPlanList.size();i++){
			model = mVisitPlanList.get(i);
			if(postion == i){
				model.isEdit = !model.isEdit;
			}else{
				model.isEdit = false;
			}
		}
	}
	/**
	 * 初始化页面
	 */
	private void changePageType(int type){
		// Unknown types leave the visibility unchanged.
		switch (type) {
		case KHH_VISITPLAN_LIST_PAGE_TYPE_LOADING:
			mNoVisitPlanLayout.setVisibility(View.GONE);
			mVisitPlanListView.setVisibility(View.GONE);
			break;
		case KHH_VISITPLAN_LIST_PAGE_TYPE_LIST:
			mNoVisitPlanLayout.setVisibility(View.GONE);
			mVisitPlanListView.setVisibility(View.VISIBLE);
			break;
		case KHH_VISITPLAN_LIST_PAGE_TYPE_NO_PLAN:
			mNoVisitPlanLayout.setVisibility(View.VISIBLE);
			mVisitPlanListView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK skip the reload and also skip super.onActivityResult.
		if(Activity.RESULT_OK == resultCode){
			switch (requestCode) {
			case KHH_REQUESTCODE_CALENDAR:
				// The calendar leaves the chosen day as a sticky MonthDownModel; if none is there,
				// the method returns before the super call.
				mMonthDownModel = eventBus.getStickyEvent(MonthDownModel.class);
				if(mMonthDownModel != null){
					// Hides both views until the reply arrives and setVisitListData picks the list
					// or the empty page.
					changePageType(KHH_VISITPLAN_LIST_PAGE_TYPE_LOADING);
					VisitDateEventResult event = new VisitDateEventResult();
					event.setDate(mMonthDownModel.getDay());
					eventBus.postSticky(event);
					GetVisitPlanApi.getInstance(mContext).getVisitPlan(mMonthDownModel.getDay(), HttpConstant.HTTP_BROADCAST_GET_VISITPLAN_LIST);
				}else{
					return;
				}
				
				break;
			case KHH_REQUESTCODE_DETAIL:
				if(mMonthDownModel != null){
					// Puts the refresh layout into state 2, one of the two states (2 or 4) in
					// which handleBroadcaster calls onRefreshComplete once data arrives.
					refreshRelativeLayout.changeListViewRefreshStatus(2);
					VisitDateEventResult event = new VisitDateEventResult();
					event.setDate(mMonthDownModel.getDay());
					eventBus.postSticky(event);
					GetVisitPlanApi.getInstance(mContext).getVisitPlan(mMonthDownModel.getDay(), HttpConstant.HTTP_BROADCAST_GET_VISITPLAN_LIST);
				}else{
					return;
				}
				break;
			case KHH_REQUESTCODE_CREATERECORD:
				// After a record is created, the display resets to today's day record, dropping
				// any day chosen in the calendar.
				mMonthDownModel = mVisitPlanDayDBApi.getMonthDownModel(UserPreferences.getInstance(this).GetLastLoginUserId(), DateFormatUtil.dateToLong(DateFormatUtil.getCurrentSystemDate()));
				if(mMonthDownModel != null){
					GetVisitPlanApi.getInstance(mContext).getVisitPlan(mMonthDownModel.getDay(), HttpConstant.HTTP_BROADCAST_GET_VISITPLAN_LIST);
					
				}
				// The store list is resynced whether or not a day record for today exists.
				getWebsiteList(); //刷新门店列表
				break;
			case KHH_REQUESTCODE_SIGN:
				VisitDateEventResult event = new VisitDateEventResult();
				if(mMonthDownModel != null){
					event.setDate(mMonthDownModel.getDay());
					eventBus.postSticky(event);
					GetVisitPlanApi.getInstance(mContext).getVisitPlan(mMonthDownModel.getDay(), HttpConstant.HTTP_BROADCAST_GET_VISITPLAN_LIST);
				}else {
					// With no held day, the request falls back to today's system date and no
					// sticky date event is posted.
					GetVisitPlanApi.getInstance(mContext).getVisitPlan(DateFormatUtil.getCurrentSystemDate(), HttpConstant.HTTP_BROADCAST_GET_VISITPLAN_LIST);
				}
				break;
			case ConstantDef.REQUEST_CODE_SITE_VISITING:
				// 拜访
				mMonthDownModel = mVisitPlanDayDBApi.getMonthDownModel(UserPreferences.getInstance(this).GetLastLoginUserId(), DateFormatUtil.dateToLong(DateFormatUtil.getCurrentSystemDate()));
				if (mMonthDownModel != null){
					GetVisitPlanApi.getInstance(mContext).getVisitPlan(mMonthDownModel.getDay(), HttpConstant.HTTP_BROADCAST_GET_VISITPLAN_LIST);
				}
				break;
			case KHH_PANDIAN_KUCUN:
				// After a stock count, the list is only redrawn from the local database, with no
				// server request.
				setVisitListData();
				break;
			default:
				break;
			}
			// Reached only for OK results that break out of the switch, not for the early returns.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	/**
	 * 跳转到日历界面
	 */
	@Override
	protected void initTitleLeftButton() {
		// The left title button opens the calendar, and the chosen day comes back under
		// KHH_REQUESTCODE_CALENDAR.
		setTitleButton(true, true, R.string.calendar,new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent calendatIntent = new Intent(VisitPlanListActivity.this,VisitCalendarActivity.class);
				startActivityForResult(calendatIntent, KHH_REQUESTCODE_CALENDAR);

			}
		});
	}
	/**
	 * 跳转到创建拜访记录界面
	 */
	@Override
	protected void initTitleRightButton() {
		View.OnClickListener buttonOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				//跳转到创建拜访记录界面
				Intent createRecordIntent = new Intent(VisitPlanListActivity.this,CreateVisitRecord.class);
				startActivityForResult(createRecordIntent, KHH_REQUESTCODE_CREATERECORD);
			}
		};
		setTitleButton(false, true, R.string.create , buttonOnClickListener);
		
	}
	@Override
	protected int getTitleViewResId() {
		return R.id.activity_visitplan_list_title;
	}
	@Override
	protected int getTitleNameResId() {
		// The title text is set at runtime from the day's route name in setVisitListData.
		return -1;
	}
	@Override
	protected void handleBroadcaster(final EventResult eventResult) {
		if(eventResult != null){
			int event = eventResult.getEventMsg();
			switch (event) {
			case HttpConstant.HTTP_BROADCAST_GET_VISITPLAN_LIST:
				// A failed request only ends the refresh animation, and the list keeps its
				// previous content.
				if (eventResult.getErrorCode() == HttpConstant.HTTP_BROADCAST_ERROR_CODE_REQUEST_FAIL) {
					refreshRelativeLayout.onRefreshComplete();
				} else {
					// Clears the flag so the next onResume does not request again.
					mUserPreferences.setIsNeedRefresh(false);
					boolean result = eventResult.getResult();
					// A true result chains a day-plan request for the current system year and
					// month, not the displayed day's month; the list redraws when that reply
					// arrives.
					if (result) {
						VisitDateEventResult event1 = new VisitDateEventResult();
						event1.setYear(DateFormatUtil.getCurrentSystemYear());
						event1.setMonth(DateFormatUtil.getCurrentSystemMonth());
						eventBus.postSticky(event1);
						GetDayVisitPlanApi.getInstance(this).getVisitPlan(DateFormatUtil.getCurrentSystemYear(), DateFormatUtil.getCurrentSystemMonth(), HttpConstant.HTTP_BROADCAST_GET_DAY_VISITPLAN_LIST);


					} else {
						// A false result redraws from the database at once.
						setVisitListData();
						// The refresh is completed only when the layout is in state 2 or 4.
						if (refreshRelativeLayout.getRefreshState() == 2
								|| refreshRelativeLayout.getRefreshState() == 4) {
							refreshRelativeLayout.onRefreshComplete();
						}
					}
				}
				break;
			case HttpConstant.HTTP_BROADCAST_GET_DAY_VISITPLAN_LIST:
				if (eventResult.getErrorCode() == HttpConstant.HTTP_BROADCAST_ERROR_CODE_REQUEST_FAIL) {
					refreshRelativeLayout.onRefreshComplete();
				} else {
					// The day records have been refreshed, so setVisitListData re-reads the day
					// record before loading its plans.
					setVisitListData();
					if (refreshRelativeLayout.getRefreshState() == 2
							|| refreshRelativeLayout.getRefreshState() == 4) {
						refreshRelativeLayout.onRefreshComplete();
					}
				}

				break;
			default:
				break;
			}
		}

	}

	@Override
	protected void afterEditBackTips() {

	}

	private void refreshLocation() {
		MyLocationManager locationManager = MyLocationManager.getInstance(getApplicationContext());
		if (locationManager != null) {
			locationManager.startLocationService();
		}
	}

	/**
	 * Only the address-success message is handled. It needs all four dialog views to be present,
	 * then shows the refresh button, hides the progress bar, enables the button and writes the
	 * address.
	 */
	public void handleBroadcast(Intent intent) {
		if (null == intent) {
			return;
		}
		int type = LocationBroadCastReceiver.getMessage(intent);
		switch (type) {
		case LocationBroadCastReceiver.SIGNIN_MESSAGE_TYPE_LOCATION_GET_ADDRESS_SUCCESS:
			if(mDialogReturn != null && mDialogReturn.mBtnRefresh != null && mDialogReturn.mLocationBar != null && mDialogReturn.mLocationText != null && mDialogReturn.mButton != null){
				mDialogReturn.mBtnRefresh.setVisibility(View.VISIBLE);
				mDialogReturn.mLocationBar.setVisibility(View.GONE);
				mDialogReturn.mButton.setEnabled(true);
				String address = getAddress();
				if (address != null) {
					mDialogReturn.mLocationText.setText(address);
				}
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Joins province, city and street with no separator, treating each null as empty; for example
	 * "A", null and "B" give "AB". It returns null only when the preferences are missing.
	 */
	private String getAddress() {
		if (mUserPreferences == null) {
			return null;
		}

		// 获取需要的地址信息
		String province = mUserPreferences.getLocationAddressProvince();
		if (province == null) {
			province = "";
		}
		String city = mUserPreferences.getLocationAddressCity();
		if (city == null) {
			city = "";
		}
		String street = mUserPreferences.getLocationAddress();
		if (street == null) {
			street = "";
		}
		String address = province + city + street;
		return address;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared in handleBroadcaster once a non-failed list reply arrives.
		if (mUserPreferences.getIsNeedRefresh()) {
			// 判断是否需要更新数据,true需要更新,false不需要更新
			VisitDateEventResult event = new VisitDateEventResult();
			if(mMonthDownModel != null){
				event.setDate(mMonthDownModel.getDay());
				eventBus.postSticky(event);
				GetVisitPlanApi.getInstance(mContext).getVisitPlan(mMonthDownModel.getDay(), HttpConstant.HTTP_BROADCAST_GET_VISITPLAN_LIST);
			}else {
				GetVisitPlanApi.getInstance(mContext).getVisitPlan(DateFormatUtil.getCurrentSystemDate(), HttpConstant.HTTP_BROADCAST_GET_VISITPLAN_LIST);
			}
		}

		// The receiver is registered on each resume and removed in onPause, so location broadcasts
		// arrive only while the screen is in front.
		mReceiver = LocationBroadCastReceiver.register(this);
	}
	@Override
	protected void onPause() {
		// Stops the map manager before unregistering the receiver and calling super.
		MyLocationUtil manager = MyLocationUtil.getInstance(getApplicationContext());
		if (null != manager) {
			manager.stopBMapManager();
		}
		if (null != mReceiver) {
			LocationBroadCastReceiver.unRegister(this, mReceiver);
		}
		
		super.onPause();
	}
	private void getWebsiteList() {
		// A stored sync time for the "web_site" table selects an incremental fetch from that time;
		// otherwise a full fetch starts from 0L. Both pass the same 0 and 1000 arguments, and the
		// reply code HTTP_BROADCAST_GET_WEBSITE falls to the default case in handleBroadcaster.
		TimeStampModel model = mTimeStampDBApi.queryWithTblNameAndUserID("web_site", mUserPreferences.GetLastLoginUserId());
		if (model != null) {
			// 如果有 则增量更新
			GetWebSiteApi.getInstance(mContext).getAddWebSite(model.getSync_time(), 0, 1000, HttpConstant.HTTP_BROADCAST_GET_WEBSITE);
		} else {
			// 否则全量更新
			GetWebSiteApi.getInstance(mContext).getWebSite(0L, 0, 1000, HttpConstant.HTTP_BROADCAST_GET_WEBSITE);
		}

	}
}
