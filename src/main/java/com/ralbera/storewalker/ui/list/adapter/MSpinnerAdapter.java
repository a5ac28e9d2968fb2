/*
 * Supplies spinner entries, one text row per MyAddModel showing its name, and reuses rows through
 * a Holder kept in the view tag.
 */
package com.ralbera.storewalker.ui.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.dao.MyAddModel;

import java.util.List;

public class MSpinnerAdapter extends BaseAdapter {

	private List<MyAddModel> spinnerList;
	private Context mContext;

	public MSpinnerAdapter(List<MyAddModel> spinnerList, Context mContext) {
		this.spinnerList = spinnerList;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// The list must not be null, since size is called on it directly.
		return spinnerList.size();
	}

	@Override
	public Object getItem(int position) {
		return spinnerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		String item = spinnerList.get(pos).getName();
		
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.spinnertextitem, null);
			Holder mHolder = new Holder();
			mHolder.text=(TextView)convertView.findViewById(R.id.spinnertextitem_text);
			convertView.setTag(mHolder);
		}
		// The holder is read from the tag for both fresh and recycled rows, so only the text
		// changes per position.
		Holder mHolder = (Holder) convertView.getTag();
		mHolder.text.setText(item);
		return convertView;
	}
	private class Holder{
		TextView text;
	}

}
