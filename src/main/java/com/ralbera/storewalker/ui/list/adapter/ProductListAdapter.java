/*
 * Backs a product list with checkable rows: updateList supplies the products and a sale-mode flag
 * and triggers a redraw, and getView fills each recycled row from a ProductModel. Checking a row
 * writes the new state into that ProductModel and forwards it, with the flag, to the
 * ProductAdapterCallback. Tapping a row reports its position to the same callback. Until
 * updateList is called the list is null and the adapter reports zero rows.
 */
package com.ralbera.storewalker.ui.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.model.ProductModel;

import java.util.List;

/**
 * <p>Title: ProductListAdapter.java</p>
 */
public class ProductListAdapter extends BaseAdapter {

	/**
	 * 上下文对象
	 */
	private Context mContext = null;

	/**
	 * inflater
	 */
	private LayoutInflater mInflater = null;
	
	/**
	 * Receives row taps and check changes; it is called without a null check, so the constructor
	 * must be given a non-null callback.
	 */
	private ProductAdapterCallback mCallBack;
	
	/**
	 * datalist
	 */
	private List<ProductModel> mDataList = null;

	/**
	 * 是否是在售拜访
	 */
	private boolean isNowSale;
	
	/**
	 * Leaves the data list null, so rows appear only after updateList supplies one; the inflater
	 * is built once from the context and reused for every row.
	 */
	public ProductListAdapter(Context context,boolean isNowSale,ProductAdapterCallback callBack) {
		mContext = context;
		mCallBack=callBack;
		mInflater = LayoutInflater.from(mContext);
		this.isNowSale=isNowSale;
	}

	@Override
	public int getCount() {
		// A null list (before updateList) counts as zero rows rather than failing.
		int count = 0;
		if (this.mDataList == null) {
			// do nothing
		} else {
			count = this.mDataList.size();
		}
		
		return count;
	}

	@Override
	public Object getItem(int arg0) {
		Object object = null;
		// Returns null both when no list is set and when the index is outside 0..size-1, e.g.
		// index 5 on a 5-item list.
		if (null == this.mDataList) {
			
		} else if (arg0 < 0 || arg0 >= this.mDataList.size()) {
		
		} else {
			object = this.mDataList.get(arg0);
		}
		return object;
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so the same product can get a different id after
		// updateList reorders the list.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		
		// A new row is inflated and its views are looked up once; the Holder saved as the tag lets
		// recycled rows skip findViewById.
		if (convertView == null) {
			
			convertView = mInflater.inflate(R.layout.module_productlist_item, null);

			holder = new Holder();
			
			// 商品名
			holder.productNameView = (TextView) convertView.findViewById(R.id.module_productlist_item_txt_name);
			
			holder.productNo=(TextView) convertView.findViewById(R.id.module_productlist_item_txt_no);
			// 单价
			holder.priceunitView = (TextView) convertView.findViewById(R.id.module_productlist_item_unitprice);
			// 单位
			holder.unit1View = (TextView) convertView.findViewById(R.id.module_productlist_item_unit);
			
			holder.standardView = (TextView) convertView.findViewById(R.id.module_productlist_item_standard);

			// 单位
			holder.unit2View = (TextView) convertView.findViewById(R.id.module_productlist_item_unit2);
			
			// 数量
			holder.totalnumView = (TextView) convertView
					.findViewById(R.id.module_productlist_item_totalnum);
			// 单位
			holder.unit3View = (TextView) convertView.findViewById(R.id.module_productlist_item_unit3);
			// checkbox
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Listeners are replaced on every bind so that a recycled row reports this position and
		// this item, not those of the row it last showed.
		final ProductModel item = this.mDataList.get(position);
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCallBack.onItemClick(position);
			}
		});
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean ischecked) {
				item.setIs_checked(ischecked);
				mCallBack.onCheckChange(arg0, item, ischecked, isNowSale);
			} 
		});
		
		// The new listener is already attached, so if the recycled box's state differs, this call
		// invokes it for this item with its own stored value.
		holder.checkBox.setChecked(item.getIs_checked());
		if (item.getProduct_name() != null) {
			String productName = item.getProduct_name();
			holder.productNameView.setText(productName);
		} else {
			holder.productNameView.setText("");
		}
		
		if (item.getCode() != null) {
			String code="("+item.getCode()+")";
			holder.productNo.setText(code);
		} else {
			holder.productNo.setText("");
		}
		
		// Only a positive price is shown; zero or negative leaves the field blank.
		if (item.getProduct_price() > 0) {
			double Price = item.getProduct_price();
			holder.priceunitView.setText(String.valueOf(Price));
		} else {
			holder.priceunitView.setText("");
		}

		// One unit string labels all three unit fields, and a null unit blanks all three.
		if (item.getProduct_uint() != null) {
			String Unit = item.getProduct_uint();
			holder.unit1View.setText(String.valueOf(Unit));
			holder.unit2View.setText(String.valueOf(Unit));
			holder.unit3View.setText(String.valueOf(Unit));
		} else {
			holder.unit1View.setText("");
			holder.unit2View.setText("");
			holder.unit3View.setText("");
		}
		
		if (item.getProduct_standard() != null) {
			String standard = item.getProduct_standard();
			holder.standardView.setText(String.valueOf(standard));
		} else {
			holder.standardView.setText("");
		}
		
		// The count comes from getProduct_no; zero or less shows as blank, e.g. 3 shows "3" and 0
		// shows nothing.
		if (item.getProduct_no() > 0) {
			holder.totalnumView.setText(String.valueOf(item.getProduct_no()));
		} else {
			holder.totalnumView.setText("");
		}
		return convertView;
	}

	private static class Holder {
		TextView productNameView; // 商品名
		TextView productNo; //商品Code;
		TextView priceunitView; // 单价
		TextView unit1View; // 单位
		TextView standardView; //规格
		TextView unit2View; // 单位
		TextView totalnumView; // 数量
		TextView unit3View; // 单位
		CheckBox checkBox;
	}

	/**
	 * Implemented by the owner of the list; onCheckChange gets the toggled ProductModel after its
	 * checked state is updated, plus the adapter's current isNowSale.
	 */
	public interface ProductAdapterCallback{
		public void onCheckChange(CompoundButton buttonView, ProductModel holder,
				boolean ischecked,boolean isNowSale);
		public void onItemClick(int position);
	}
	
	/**
	 * Replaces both the list reference and the sale flag, then asks the view to redraw; the new
	 * flag applies to check changes from then on.
	 */
	public void updateList(List<ProductModel> mProductList,boolean isNowSale) {
		this.isNowSale=isNowSale;
		this.mDataList=mProductList;
		this.notifyDataSetChanged();
	}
}
