/*
 * Binds ApprovalFieldResponse items to rows holding a name and a value TextView. The layout is
 * picked by the constructor, so subclasses can pass their own.
 */
package com.ralbera.storewalker.ui.form;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.common.base.BaseListAdapter;
import com.ralbera.storewalker.model.response.ApprovalFieldResponse;

/**
 * The fields of one application form in a list row: name and value (PleaseApprovalListAdapter
 * shows them in its own row layout).
 */
public class PromotionFormItemAdapter extends BaseListAdapter<ApprovalFieldResponse> {

	/**
	 * Every row of one adapter uses this layout, so a recycled row always carries the ViewHolder
	 * set below.
	 */
	private final int mLayout;

	public PromotionFormItemAdapter(Context context) {
		this(context, R.layout.promotion_form_dynamic_item);
	}

	protected PromotionFormItemAdapter(Context context, int layout) {
		super(context);
		mLayout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflated without a parent, so the root's layout_ attributes are not applied.
			convertView = mInflater.inflate(mLayout, null);
			viewHolder = new ViewHolder();
			viewHolder.mName = (TextView) convertView.findViewById(R.id.name);
			viewHolder.mValue = (TextView) convertView.findViewById(R.id.value);
			// The holder spares the two lookups when a row is recycled.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ApprovalFieldResponse field = getItem(position);
		viewHolder.mName.setText(field.getName());
		viewHolder.mValue.setText(field.getValue());
		return convertView;
	}

	private static class ViewHolder {
		TextView mName;
		TextView mValue;
	}
}
