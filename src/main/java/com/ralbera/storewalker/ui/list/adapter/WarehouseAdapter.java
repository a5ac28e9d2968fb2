/*
 * Lists WarehouseModel rows as a name followed by the code in brackets, and reports a tap on a row
 * to the ListCallback given at construction, passing that row's model. updateList swaps the whole
 * list and redraws it.
 */
package com.ralbera.storewalker.ui.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.model.WarehouseModel;
import com.ralbera.storewalker.ui.callback.ListCallback;

import java.util.List;

/**
 * 仓库列表适配器
 */
public class WarehouseAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;

	private List<WarehouseModel> mDataList = null;
	private ListCallback mCallBack;

	public WarehouseAdapter(Context context, List<WarehouseModel> dataList, ListCallback callBack) {
		mDataList = dataList;
		mCallBack = callBack;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return (mDataList == null) ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused without a holder, so the text view is looked up again on every bind.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.module_warehouse_item, null);
		}
		final WarehouseModel item = mDataList.get(position);

		// A new listener is set on each bind so that a recycled row reports the item it now shows,
		// not the one it was built for.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mCallBack.onItemClick(item);
			}
		});

		// "名称(编号)"
		String nameandcode = "";
		// Example: name "A" with code "01" gives "A(01)"; a null or empty code leaves "A"; a null
		// name with code "01" gives "(01)".
		if (item.getWarehouse_name() != null) {
			nameandcode += item.getWarehouse_name();
		}
		if (item.getWarehouse_code() != null && item.getWarehouse_code().length() > 0) {
			nameandcode += "(" + item.getWarehouse_code() + ")";
		}
		((TextView) convertView.findViewById(R.id.nameandcode)).setText(nameandcode);

		return convertView;
	}

	public void updateList(List<WarehouseModel> list) {
		// Keeps the given reference rather than a copy; a null list then shows as empty through
		// getCount.
		mDataList = list;
		notifyDataSetChanged();
	}
}
