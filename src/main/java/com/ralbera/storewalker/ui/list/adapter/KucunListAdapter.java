/*
 * Shows product rows for a stock count, each with a name, a code in parentheses, a specification
 * and a quantity field. In edit mode the field is editable, and a TextWatcher writes what the user
 * types back into the product's product_no in the shared list. Otherwise the field is disabled and
 * shows the product's stock text. The EditText carries its row position as a tag so the watcher
 * can find the product it belongs to.
 */
package com.ralbera.storewalker.ui.list.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.model.ProductModel;

import java.util.List;

public class KucunListAdapter extends BaseAdapter {

	private Context mContext;

	private List<ProductModel> mProductList;
	
	private boolean isEdit;
	
	public KucunListAdapter(Context mContext, List<ProductModel> mProductList,boolean isEdit) {
		this.mContext = mContext;
		this.mProductList = mProductList;
		this.isEdit=isEdit;
	}

	public int getCount() {
		if (mProductList == null) {
			return 0;
		}
		return mProductList.size();
	}

	public Object getItem(int position) {
		if (mProductList == null) {
			return null;
		}
		return mProductList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ProductModel product = mProductList.get(position);
		// A new row is inflated on every call and convertView is not reused, so each row gets
		// exactly one watcher, bound to its own position.
		Holder holder = new Holder();
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.module_pandian_kucun_item, null);
		holder.name = (TextView) convertView
				.findViewById(R.id.module_pandian_kucun_name);
		holder.code = (TextView) convertView
				.findViewById(R.id.module_pandian_kucun_code);
		holder.guige = (TextView) convertView
				.findViewById(R.id.module_pandian_kucun_guige);
		holder.num = (EditText) convertView
				.findViewById(R.id.module_pandian_kucun_num);
		// MyWatcher reads this tag to know which product to update.
		holder.num.setTag(position);
		convertView.setTag(holder);
		// A positive count is shown; zero or less leaves the field empty.
		if (product.getProduct_no() > 0) {
			holder.num.setText(String.valueOf(product.getProduct_no()));
		} else {
			holder.num.setText("");
		}
		if (product.getProduct_name() != null) {
			holder.name.setText(product.getProduct_name());
		} else {
			holder.name.setText("");
		}
		if (product.getCode() != null) {
			holder.code.setText("(" + product.getCode() + ")");
		} else {
			holder.code.setText("()");
		}
		if (product.getProduct_standard() != null) {
			holder.guige.setText(product.getProduct_standard());
		} else {
			holder.guige.setText("");
		}
		// Read-only mode replaces the count set above with the product's stock text.
		if(!isEdit){
			if(product.getStock()!=null){
				holder.num.setText(product.getStock());
			}else{
				holder.num.setText("");
			}
		}
		if(!isEdit){
			holder.num.setEnabled(false);
		}
		// The watcher is added after all the setText calls, so filling the row does not write back
		// into the product list.
		holder.num.addTextChangedListener(new MyWatcher(holder));
		return convertView;
	}

	public class Holder {
		TextView name;
		TextView code;
		TextView guige;
		EditText num;

	}

	class MyWatcher implements TextWatcher {

		Holder holder;

		public MyWatcher(Holder holder) {
			this.holder = holder;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// A non-blank value is parsed as a double; blank text, or text that is not a number
			// yet (a lone "."), stores 0.
			if (s.toString() != null && s.toString().trim().length() > 0) {
				// The tag set in getView maps this field back to its index in mProductList.
				int position = (Integer) holder.num.getTag();
				try {
					mProductList.get(position).setProduct_no(
							Double.parseDouble(s.toString()));
				} catch (NumberFormatException e) {
					mProductList.get(position).setProduct_no(0);
				}
			} else {
				int position = (Integer) holder.num.getTag();
				mProductList.get(position).setProduct_no(0);
			}
		}

	}

}
