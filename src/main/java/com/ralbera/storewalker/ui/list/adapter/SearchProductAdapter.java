/*
 * Shows search results as rows with a product name and a parenthesised code, and hands the tapped
 * ProductModel to a ClickListener. The list comes from the constructor and can be swapped with
 * updateList, which triggers a redraw. A null list reports zero rows.
 */
package com.ralbera.storewalker.ui.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.model.ProductModel;

import java.util.List;

/**
 * <p>Title: SearchProductAdapter.java</p>
 * <p>Description: 搜索商品适配器</p>
 */
public class SearchProductAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<ProductModel> mDataList = null;
	private ClickListener mListener;
	
	public SearchProductAdapter(Context context,List<ProductModel> mProductModels,ClickListener mListener){
		this.mDataList = mProductModels;
		this.mContext = context;
		this.mListener = mListener;
	}
	
	
	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a missing list or any index outside 0..size-1.
		if (null != this.mDataList && position >= 0 && position < this.mDataList.size()) {
			return this.mDataList.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A new row is inflated from the context and its two text views are cached in a Holder tag
		// for reuse by recycled rows.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.module_searchproduct_item, null);
			holder.productNameView = (TextView) convertView.findViewById(R.id.product_name);
			holder.codeView = (TextView) convertView.findViewById(R.id.code);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final ProductModel item = mDataList.get(position);
		if (item == null) {
			convertView = null;
		} else {
			// The listener captures this row's item, so a recycled row passes the product it now
			// shows rather than an earlier one.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mListener.onClick(item);
				}
			});
			if (item.getProduct_name() != null) {
				holder.productNameView.setText(item.getProduct_name());
			} else {
				holder.productNameView.setText("");
			}
			// A code such as A12 is shown as (A12); a null code leaves the field empty.
			if (item.getCode() != null) {
				String code = "("+item.getCode()+")";
				holder.codeView.setText(code);
			} else {
				holder.codeView.setText("");
			}
		}

		return convertView;
	}
	
	public void updateList(List<ProductModel> productModels) {
		this.mDataList = productModels;
		this.notifyDataSetChanged();
	}

	class Holder {
		public TextView productNameView, codeView;
	}
	
	/**
	 * Receives the whole ProductModel of the tapped row, not its position.
	 */
	public interface ClickListener{
		public void onClick(ProductModel item);
	}

}
