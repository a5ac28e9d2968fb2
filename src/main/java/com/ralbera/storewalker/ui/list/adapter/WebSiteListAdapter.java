/*
 * Shows a list of site records, each row giving name with code, contact and address, with fixed
 * placeholder texts when contact or address is empty. getView reuses a recycled row when given one
 * but looks up the child views again on every call, since no holder is cached. Row taps pass the
 * WebSiteModel itself to the callback. updateList swaps in a new list and asks the list view to
 * redraw.
 */
package com.ralbera.storewalker.ui.list.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.model.WebSiteModel;
import com.ralbera.storewalker.ui.callback.ListCallback;

import java.util.List;

/**
 * 网点清单列表适配器
 */
public class WebSiteListAdapter extends BaseAdapter {
	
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
	private List<WebSiteModel> mDataList = null;
	/**
	 * Notified with the tapped model rather than its position, and called without a null check.
	 */
	private ListCallback mCallBack;
	
	public WebSiteListAdapter(Context context, List<WebSiteModel> dataList, ListCallback callBack) {
		mContext = context;
		mDataList = dataList;
		mCallBack = callBack;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return (mDataList == null) ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		if (mDataList != null && position >= 0 && position < mDataList.size()) {
			return mDataList.get(position);
		} 
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.module_website_list_item, null);
		} 
		
		// Runs on every call, so child views are searched again even for recycled rows.
		initContentView(position, convertView);
		
		return convertView;
	}
	
	private void initContentView(int position, View parentView) {
		
		// Out-of-range positions and null items leave the row showing whatever it held before.
		if (parentView == null || mDataList == null || position < 0 || position >= mDataList.size()) {
			return;
		}
		final WebSiteModel item = mDataList.get(position);
		if(item == null){
			return;
		}
		
		TextView websiteNameView = (TextView)parentView.findViewById(R.id.module_website_item_txt_nameandcode);
		TextView addressView = (TextView)parentView.findViewById(R.id.module_website_item_txt_address);
		TextView telView = (TextView)parentView.findViewById(R.id.module_website_item_txt_tel);
		// Replaced on each bind so a recycled row reports its current item.
		parentView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCallBack.onItemClick(item);
				
			}
		});
		
		// Name "A" with code "7" gives "A(7)"; a null name gives "(7)"; both null give an empty
		// string.
		String nameandcode = "";
		if(item.getSite_name() != null){
			nameandcode += item.getSite_name();
		}
		
		if(item.getSite_no() != null){
			nameandcode += "(" + item.getSite_no() + ")";
		}
		websiteNameView.setText(nameandcode);
		if(!TextUtils.isEmpty(item.getContact())){
			telView.setText(item.getContact());
		}else{
			telView.setText("电话号码为空");
		}
		
		if(!TextUtils.isEmpty(item.getLocationAddress())){
			addressView.setText(item.getLocationAddress());
		}else{
			addressView.setText("地址为空");
		}
	}
	
	/**
	 * Replaces the list reference; null is accepted and shows as an empty list through getCount.
	 */
	public void updateList( List<WebSiteModel> websiteList ){
		mDataList = websiteList;
		notifyDataSetChanged();
	}
}
