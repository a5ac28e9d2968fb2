/*
 * Binds a list of visit plans to recycled row views, showing the customer name, address, remark
 * and check-in details, and deciding which action buttons are shown and enabled. getView inflates
 * a row only when no recycled one is given, caches its children in a ViewHolder through
 * initContentView and the view tag, and on every call rebinds the data and the row, arrive, leave,
 * check and stock listeners to the current item. Button taps are forwarded to the callback, while
 * the two location icons open the map activity with province, city and address extras. Button
 * state depends on the version string in the user preferences and on comparing the plan's day with
 * today's date.
 */
package com.ralbera.storewalker.ui.list.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.activity.BMapMapActivity;
import com.ralbera.storewalker.db.model.VisitPlanModel;
import com.ralbera.storewalker.ui.callback.VisitPlanListCallBack;
import com.ralbera.storewalker.ui.site.EnumVersionType;
import com.ralbera.storewalker.util.DateFormatUtil;
import com.ralbera.storewalker.util.UserPreferences;

import java.util.List;

/**
 * 计划列表适配器
 */
public class VisitPlanListAdapter extends BaseAdapter {
	
	/**
	 * 列表适配器持有的上下文
	 */
	private Context mContext = null;
	
	/**
	 * 布局加载器
	 */
	private LayoutInflater mInflater = null;
	
	/**
	 * 数据列表
	 */
	private List<VisitPlanModel> mDataList = null;
	
	/**
	 * Receives row taps and button actions; the row tap calls it without a null check, while the
	 * button handlers check it first.
	 */
	private VisitPlanListCallBack mCallBack;
	/**
	 * Supplies the version string that decides the check button label and whether the arrive and
	 * leave buttons are hidden.
	 */
	private UserPreferences mUserPreferences;
	
	/**
	 * Keeps the given list itself, so later changes the caller makes to that list are what getView
	 * reads.
	 */
	public VisitPlanListAdapter(Context context, UserPreferences userPreferences, List<VisitPlanModel> dataList, VisitPlanListCallBack callBack) {
		mContext = context;
		mDataList = dataList;
		mCallBack = callBack;
		mInflater = LayoutInflater.from(mContext);
		this.mUserPreferences = userPreferences;
	}
	/**
	 * Returns the same list the adapter renders, not a copy.
	 */
	public List<VisitPlanModel> getmDataList() {
		return mDataList;
	}
	@Override
	public int getCount() {
		// A null list is treated as an empty one.
		return (mDataList == null) ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions return null instead of throwing.
		if (mDataList != null && position >= 0 && position < mDataList.size()) {
			return mDataList.get(position);
		} 
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it changes whenever items move in the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if (convertView == null) {
			
			convertView = mInflater.inflate(R.layout.module_visitplan_list_item, null);
			
			viewHolder = new ViewHolder();
			// Child lookups happen only for newly inflated rows; recycled rows get their holder
			// back from the tag.
			initContentView(position, convertView, viewHolder);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Indexes the list directly, relying on the list view passing positions below getCount.
		final VisitPlanModel item = mDataList.get(position);
		
		// Recreated on every bind so a recycled row reports its current position, not the one it
		// was first built for.
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCallBack.onItemClick(position);
			}
		});
		
		// This visibility can still be overridden below, where plans dated after today always hide
		// the edit buttons.
		if(item.isEdit){
			viewHolder.editButtonLayout.setVisibility(View.VISIBLE);
		}else{
			viewHolder.editButtonLayout.setVisibility(View.GONE);
		}
		
		if(item.getLocation_name() != null){
			String name = item.getLocation_name();
			// Important customers get a fixed string resource appended to their name.
			if(item.getImportant()){
				name += mContext.getString(R.string.important_customer);
			}
			
			viewHolder.customerNameView.setText(name);
		}else{
			viewHolder.customerNameView.setText("");
		}
		
		if(item.getHas_img()){
			viewHolder.hasPicImg.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift.
			viewHolder.hasPicImg.setVisibility(View.INVISIBLE);
		}
		
		// The map icon is shown only for a non-empty address, and its listener is replaced so it
		// opens the current item's location.
		if(item.getLocationAddress() != null && item.getLocationAddress().length() > 0){
			viewHolder.locationView.setText(item.getLocationAddress());
			viewHolder.btnLocation.setVisibility(View.VISIBLE);
			viewHolder.btnLocation.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent it = new Intent();
					// The displayed text comes from getLocationAddress, but the map receives the
					// separate province, city and address fields.
					it.putExtra("province", item.getLocation_province());
					it.putExtra("city", item.getLocation_city());
					it.putExtra("detail_addr", item.getLocation_address());
					it.setClass(mContext, BMapMapActivity.class);
					mContext.startActivity(it);
				}
			});
		}else{
			viewHolder.locationView.setText("");
			viewHolder.btnLocation.setVisibility(View.GONE);
		}
		if(item.getRemark() != null && item.getRemark().trim().length() > 0){
			viewHolder.noteView.setText(item.getRemark());
		}else{
			viewHolder.noteView.setText("");
		}
		// Check time and check location rows appear only once arrival has been recorded; the time
		// is formatted from check_date.
		if(item.getArrive_checked()){
			viewHolder.hasCheckImg.setVisibility(View.VISIBLE);
			viewHolder.checkTimelayout.setVisibility(View.VISIBLE);
			viewHolder.checkLocatelayout.setVisibility(View.VISIBLE);
			viewHolder.checkTimeView.setText(DateFormatUtil.getDateFromLongTimeWithTime(item.getCheck_date()));
			
			if(item.getCheckAddress() != null && item.getCheckAddress().length() > 0){
				viewHolder.checkLocateView.setText(item.getCheckAddress());
				viewHolder.btnCheckLocation.setVisibility(View.VISIBLE);
				viewHolder.btnCheckLocation.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent it = new Intent();
						it.putExtra("province", item.getCheck_province());
						it.putExtra("city", item.getCheck_city());
						it.putExtra("detail_addr", item.getCheck_address());
						it.setClass(mContext, BMapMapActivity.class);
						mContext.startActivity(it);
					}
				});
			}else{
				viewHolder.btnCheckLocation.setVisibility(View.GONE);
				viewHolder.checkLocateView.setText("");
			}
		}else{
			viewHolder.hasCheckImg.setVisibility(View.INVISIBLE);
			viewHolder.checkTimelayout.setVisibility(View.GONE);
			viewHolder.checkLocatelayout.setVisibility(View.GONE);
		}
		
		// These values are provisional: the date comparison at the end of getView sets the enabled
		// state of both buttons again.
		viewHolder.btnArriveCheck.setEnabled(!item.getArrive_checked());
		viewHolder.btnLeaveCheck.setEnabled(!item.getLeave_checked());
		
		viewHolder.btnArriveCheck.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mCallBack != null){
					mCallBack.onClickArriveCheck(item);
				}
			}
		});
		
		viewHolder.btnLeaveCheck.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mCallBack != null){
					mCallBack.onClickLeaveCheck(item);
				}
			}
		});
		// For one fixed version name, the check button gets its own label and the arrive and leave
		// buttons are hidden; other versions label it by whether the plan is already checked.
		if (mUserPreferences.getBangVersion() != null && mUserPreferences.getBangVersion().equals("临汾定制版")) {
			viewHolder.btnCheck.setText(mContext.getString(R.string.pandian_up));
			viewHolder.btnArriveCheck.setVisibility(View.GONE);
			viewHolder.btnLeaveCheck.setVisibility(View.GONE);
		}else{
			if(item.getHas_checked()){
				viewHolder.btnCheck.setText(mContext.getString(R.string.detail_view));
			}else{
				viewHolder.btnCheck.setText(mContext.getString(R.string.website_check));
			}
		}
		// A second version type, compared after trimming, also hides the arrive and leave buttons
		// but keeps the normal check label.
		if (!TextUtils.isEmpty(mUserPreferences.getBangVersion())) {
			if (mUserPreferences.getBangVersion().trim().equals(EnumVersionType.TYPE_ZHONGCE.getVersionType())) {
				viewHolder.btnArriveCheck.setVisibility(View.GONE);
				viewHolder.btnLeaveCheck.setVisibility(View.GONE);
			}
		}
		
		viewHolder.btnCheck.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mCallBack != null){
					mCallBack.onClickCheck(item);
				}
			}
		});
		viewHolder.btnPandian.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mCallBack != null){
					// The second argument is true when stock has not been taken yet.
					mCallBack.onClickPandian(item,!item.getHas_stocked());
				}
			}
		});
		// Both sides go through dateToLong, so a plan dated later than today hides the edit
		// buttons even when isEdit is set.
		if(item.getDay() > DateFormatUtil.dateToLong(DateFormatUtil.getCurrentSystemDate())){
			viewHolder.editButtonLayout.setVisibility(View.GONE);
		}
		// A plan with stock taken always gets an enabled view label; otherwise the stock-taking
		// label is enabled only for today or later.
		if (item.getHas_stocked()) {
			viewHolder.btnPandian.setText("查看库存");
			viewHolder.btnPandian.setEnabled(true);
		}else {
			if(item.getDay() < DateFormatUtil.dateToLong(DateFormatUtil.getCurrentSystemDate())){
				viewHolder.btnPandian.setText("盘点库存");
				viewHolder.btnPandian.setEnabled(false);
				
			}else{
				viewHolder.btnPandian.setText("盘点库存");
				viewHolder.btnPandian.setEnabled(true);
				
			}
		}
		// Past plans: arrive and leave are disabled, and check stays enabled only if already done,
		// so its details can be opened. Today or later: check is enabled and arrive or leave is
		// disabled only once recorded, e.g. arrived but not left gives arrive off and leave on.
		if(item.getDay() < DateFormatUtil.dateToLong(DateFormatUtil.getCurrentSystemDate())){
			viewHolder.btnArriveCheck.setEnabled(false);
			viewHolder.btnLeaveCheck.setEnabled(false);
			if(item.getHas_checked()){
				viewHolder.btnCheck.setEnabled(true);
			}else{
				viewHolder.btnCheck.setEnabled(false);
				
			}
		}else{
			viewHolder.btnArriveCheck.setEnabled(true);
			viewHolder.btnCheck.setEnabled(true);
			viewHolder.btnLeaveCheck.setEnabled(true);
			if(item.getArrive_checked()){
				viewHolder.btnArriveCheck.setEnabled(false);
			}else{
				viewHolder.btnArriveCheck.setEnabled(true);
			}
			
			if(item.getLeave_checked()){
				viewHolder.btnLeaveCheck.setEnabled(false);
			}else{
				viewHolder.btnLeaveCheck.setEnabled(true);
			}
		}
		
		return convertView;
	}
	
	
	/**
	 * Looks up every child view once per inflated row; when the position falls outside the list it
	 * returns without looking anything up.
	 */
	private void initContentView(int position, View parentView, ViewHolder viewHolder) {
		
		if (parentView == null || mDataList == null || position < 0 || position >= mDataList.size()) {
			return;
		}
		
		viewHolder.customerNameView = (TextView)parentView.findViewById(R.id.module_visit_item_txt_cutomer);
		viewHolder.hasCheckImg = (ImageView)parentView.findViewById(R.id.module_visit_item_btn_check);
		viewHolder.hasPicImg = (ImageView)parentView.findViewById(R.id.module_visit_item_btn_picture);
		viewHolder.locationView = (TextView)parentView.findViewById(R.id.module_visit_item_location_value);
		viewHolder.btnLocation = (ImageView)parentView.findViewById(R.id.module_visit_item_btn_locate);
		viewHolder.btnCheckLocation = (ImageView)parentView.findViewById(R.id.module_visit_item_btn_check_locate);
		viewHolder.checkTimelayout = (RelativeLayout)parentView.findViewById(R.id.module_visit_item_layout_check_time);
		viewHolder.checkTimeView = (TextView)parentView.findViewById(R.id.module_visit_item_check_time_value);
		viewHolder.checkLocatelayout = (RelativeLayout)parentView.findViewById(R.id.module_visit_item_layout_check_locate);
		viewHolder.checkLocateView = (TextView)parentView.findViewById(R.id.module_visit_item_check_locate);
		
		viewHolder.noteView = (TextView)parentView.findViewById(R.id.module_visit_item_remark_value);
		viewHolder.editButtonLayout = (LinearLayout)parentView.findViewById(R.id.item_btn_layout);
		
		viewHolder.btnArriveCheck = (Button)parentView.findViewById(R.id.btn_arrive_check);
		viewHolder.btnCheck = (Button)parentView.findViewById(R.id.btn_website_check);
		viewHolder.btnLeaveCheck = (Button)parentView.findViewById(R.id.btn_leave_check);
		viewHolder.btnPandian = (Button)parentView.findViewById(R.id.btn_pandian_kucun);
		viewHolder.mItemContent = (LinearLayout)parentView.findViewById(R.id.module_visit_item_content);
	}
	
	/**
	 * Holds a row's child views so recycled rows skip findViewById.
	 */
	public static class ViewHolder {
		TextView customerNameView;
		ImageView hasCheckImg;
		ImageView hasPicImg;
		TextView locationView;
		ImageView btnLocation;
		ImageView btnCheckLocation;
		RelativeLayout checkTimelayout;
		TextView checkTimeView;
		RelativeLayout checkLocatelayout;
		TextView checkLocateView;
		TextView noteView;
		LinearLayout editButtonLayout;
		Button btnArriveCheck;
		Button btnLeaveCheck;
		Button btnCheck;
		Button btnPandian;
		LinearLayout mItemContent;
	}
}
