/*
 * Binds PromotionCategory names to promotion_list_item rows.
 */
package com.ralbera.storewalker.ui.form;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.common.base.BaseListAdapter;
import com.ralbera.storewalker.model.response.PromotionCategory;

/**
 * Rows of application form classes, each showing the class name.
 */
public class PromotionListAdapter extends BaseListAdapter<PromotionCategory> {

	public PromotionListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView name;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.promotion_list_item, null);
			name = (TextView) convertView.findViewById(R.id.promotion_name);
			// The tag holds the TextView itself, with no holder class, since the row has one
			// field.
			convertView.setTag(name);
		} else {
			name = (TextView) convertView.getTag();
		}
		name.setText(getItem(position).getName());
		return convertView;
	}
}
