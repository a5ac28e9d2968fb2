/*
 * Shows a list of OrderModel entries as order rows, reusing recycled rows and rebinding each one
 * on every getView call. initContentView looks up the row's views and fills in the date, customer
 * site name, order number, total and remark. It maps the order status code to a string resource on
 * the status button and forwards row clicks to the ListCallback with that row's order.
 */
package com.ralbera.storewalker.ui.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.model.OrderModel;
import com.ralbera.storewalker.ui.callback.ListCallback;
import com.ralbera.storewalker.util.DateFormatUtil;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {

	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private List<OrderModel> mDataList = null;
	private ListCallback mCallBack;
	
	public OrderListAdapter(Context context,List<OrderModel> data,ListCallback callBack){
		mContext = context;
		mDataList = data;
		mCallBack = callBack;
		mInflater = LayoutInflater.from(mContext);
	}
	
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	public Object getItem(int position) {
		// Out-of-range positions or a null list give null rather than throwing.
		return mDataList != null && position >= 0 && position < mDataList.size() ? 
				mDataList.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Rows are inflated only when no recycled view is offered; either way the row is rebound
		// just below.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.module_order_list_item,null);
		}
		
		initContentView(position,convertView);
		
		return convertView;
	}
	
	private void initContentView(int position,View parentView){
		// Guards against a null row, a null list or an out-of-range position, in which case the
		// row is returned without being bound.
		if(parentView != null && mDataList!= null && position >= 0 && position < mDataList.size()){
			
			final OrderModel item = mDataList.get(position);
			if(item != null){
				
				TextView orderDateView = (TextView)parentView.findViewById(R.id.module_order_item_txt_date);
				TextView customerNameView = (TextView)parentView.findViewById(R.id.module_order_item_customer_value);
				Button orderStatusView = (Button)parentView.findViewById(R.id.module_order_item_btn_status);
				TextView orderNoView = (TextView)parentView.findViewById(R.id.module_order_item_number_value);
				TextView orderTotalView = (TextView)parentView.findViewById(R.id.module_order_item_total_value);
				RelativeLayout notelayout=(RelativeLayout)parentView.findViewById(R.id.module_order_item_layout_remark);
				TextView noteView = (TextView)parentView.findViewById(R.id.module_order_item_remark_value);
				// The listener captures this position's order, so rebinding a recycled row
				// replaces it with a listener for the new order.
				parentView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mCallBack.onItemClick(item);
					}
				});
				// Dates of zero or below are treated as unset and shown blank.
				if(item.getOrder_date() > 0){
					orderDateView.setText(DateFormatUtil.getDateFromLongTimeWithTime(item.getOrder_date()));
				}else{
					orderDateView.setText("");
				}
				// The customer name comes from the linked site model; a missing model or a missing
				// name clears the field.
				if(item.getWebSiteModel() != null && item.getWebSiteModel().getSite_name()!=null){
					customerNameView.setText(item.getWebSiteModel().getSite_name());
				}else{
					customerNameView.setText("");
				}
				if(item.getOrder_no()!= null){
					orderNoView.setText(item.getOrder_no());
				}else{
					orderNoView.setText("");
				}
				
				// The total is shown exactly as String.valueOf renders it, with no currency
				// formatting.
				orderTotalView.setText(String.valueOf(item.getOrder_total()));
				// The remark row is hidden with GONE, collapsing its space, when the remark is
				// null or only whitespace.
				if(item.getOrder_remark() != null && item.getOrder_remark().trim().length() > 0){
					notelayout.setVisibility(View.VISIBLE);
					noteView.setText(item.getOrder_remark());
				}else{
					notelayout.setVisibility(View.GONE);
					noteView.setText("");
				}
				// Each of the seven known status codes maps to its own string resource; an
				// unrecognized non-null code sets no text, and a null status is shown as finished.
				if(item.getOrder_status() != null){
					
					if(item.getOrder_status().equals("dealed")){
						orderStatusView.setText(mContext.getString(R.string.order_status_dealed));
					}else if(item.getOrder_status().equals("delivering")){
						orderStatusView.setText(mContext.getString(R.string.order_status_delivering));
					}else if(item.getOrder_status().equals("finalPaying")){
						orderStatusView.setText(mContext.getString(R.string.order_status_finalPaying));
					}else if(item.getOrder_status().equals("finished")){
						orderStatusView.setText(mContext.getString(R.string.order_status_finished));
					}else if(item.getOrder_status().equals("paying")){
						orderStatusView.setText(mContext.getString(R.string.order_status_paying));
					}else if(item.getOrder_status().equals("auditing")){
						orderStatusView.setText(mContext.getString(R.string.order_status_auditing));
					}else if(item.getOrder_status().equals("fail")){
						orderStatusView.setText(mContext.getString(R.string.order_status_fail));
					}
				}else{
					orderStatusView.setText(mContext.getString(R.string.order_status_finished));
				}
			}
		}
	}

}
