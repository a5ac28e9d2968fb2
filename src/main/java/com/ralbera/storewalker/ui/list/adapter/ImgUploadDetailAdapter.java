/*
 * Lists image-upload records, one row per ImgUploadModel showing its time and temp text. Rows are
 * recycled through a Holder stored in each view's tag, so findViewById runs only when a row is
 * first inflated.
 */
package com.ralbera.storewalker.ui.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbera.storewalker.ImgUploadModel;
import com.ralbera.storewalker.R;

import java.util.List;

public class ImgUploadDetailAdapter extends BaseAdapter {

	private List<ImgUploadModel> imgUploadModels;

	private Context mContext;

	public ImgUploadDetailAdapter(Context mContext,
			List<ImgUploadModel> imgUploadModels) {
		this.imgUploadModels = imgUploadModels;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		if (imgUploadModels != null) {
			return imgUploadModels.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return imgUploadModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id, so an id identifies a record only while the list
		// order is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImgUploadModel imgUploadModel = imgUploadModels.get(position);
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.module_imgupload_item, null);
			holder.time = (TextView) convertView
					.findViewById(R.id.module_imgupload_item_time);
			holder.temp = (TextView) convertView
					.findViewById(R.id.module_imgupload_item_temp);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Null values are written as empty text so that a recycled row does not keep the previous
		// record's values.
		if (imgUploadModel.getTime() != null) {
			holder.time.setText(imgUploadModel.getTime());
		} else {
			holder.time.setText("");
		}
		if (imgUploadModel.getTemp() != null) {
			holder.temp.setText(imgUploadModel.getTemp());
		} else {
			holder.temp.setText("");
		}

		return convertView;
	}

	class Holder {
		TextView time;
		TextView temp;
	}

}
