/*
 * Feeds a list view one row per RackingModel, reusing row views through a ViewHolder kept in each
 * row's tag. The adapter keeps the list it was given rather than a copy of it, and getCount treats
 * a null list as empty.
 */
package com.ralbera.storewalker.ui.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.RackingModel;

import java.util.List;

/**
 * 货架列表适配器: one row per shelf, its name and a mark once it has been uploaded.
 */
public class PDRackingAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;

	private List<RackingModel> mDataList = null;

	public PDRackingAdapter(Context context, List<RackingModel> dataList) {
		mInflater = LayoutInflater.from(context);
		mDataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the list view never asks getItem or getView for a
		// position.
		return (mDataList == null) ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's position doubles as its id, so an id does not follow its item when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated once and its two child views are cached in the tag; a recycled row
		// takes the holder back from the tag and skips the lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.module_pandian_up_item, null);
			viewHolder = new ViewHolder();
			viewHolder.upView = (CheckBox) convertView.findViewById(R.id.checkbox);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.phonename);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		RackingModel item = mDataList.get(position);
		// Set on every bind, because a recycled row still carries the check state of the item it
		// showed before.
		viewHolder.upView.setChecked(item.isIsup());
		viewHolder.nameView.setText(item.getName());
		return convertView;
	}

	static class ViewHolder {
		CheckBox upView;
		TextView nameView;
	}
}
