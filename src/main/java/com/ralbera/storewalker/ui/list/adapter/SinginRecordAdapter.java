/*
 * Lists sign-in records, each row showing the record's last-modified time, type and a location
 * built from province, city and detail address. A location icon, shown only when that address is
 * non-empty, opens BMapMapActivity with the three parts as extras. A detail button reports the row
 * position to SinginListCallBack and is visible only under the date check below. A second image
 * shows when the record has image paths.
 */
package com.ralbera.storewalker.ui.list.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.SinginRecordModel;
import com.ralbera.storewalker.activity.BMapMapActivity;
import com.ralbera.storewalker.ui.callback.SinginListCallBack;
import com.ralbera.storewalker.util.DateFormatUtil;

import java.util.List;

public class SinginRecordAdapter extends BaseAdapter {
	private Context mContext;
	private List<SinginRecordModel> mSinginRecordModels;
	private SinginListCallBack mCallBack;

	public SinginRecordAdapter(Context context, List<SinginRecordModel> SinginRecordModels,
			SinginListCallBack callBack) {
		this.mContext = context;
		this.mSinginRecordModels = SinginRecordModels;
		this.mCallBack = callBack;
	}

	@Override
	public int getCount() {
		return mSinginRecordModels == null ? 0 : mSinginRecordModels.size();
	}

	@Override
	public Object getItem(int position) {
		// A null or empty list yields null; otherwise the position is passed straight to the list.
		if (null != this.mSinginRecordModels && mSinginRecordModels.size() != 0) {
			return this.mSinginRecordModels.get(position);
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
		// The item is read before the row is inflated or recycled, so every bind uses the record
		// at this position.
		final SinginRecordModel item = mSinginRecordModels.get(position);
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.module_singin_record_item, null);
			holder.time = (TextView) convertView.findViewById(R.id.module_singin_record_item_time);
			holder.type = (TextView) convertView.findViewById(R.id.module_singin_record_item_type);
			holder.address = (TextView) convertView.findViewById(R.id.module_singin_record_item_address);
			holder.lookdetail = (Button) convertView.findViewById(R.id.module_singin_record_item_lookdetail);
			holder.img = (ImageView) convertView.findViewById(R.id.module_singin_record_item_iclocation);
			holder.isFullImg = (ImageView) convertView.findViewById(R.id.module_singin_record_item_img);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The last-modified time is formatted and converted back with dateToLong, the same
		// conversion later applied to the current date, so the two longs can be compared with ==.
		long downtime = DateFormatUtil.dateToLong(DateFormatUtil.getDateTimeFromLongTime(item.getLastModifiedDate()));
		holder.time.setText(DateFormatUtil.getDateFromLongTimeWithTime(item.getLastModifiedDate()));
		// getAddress runs twice, once for the test and once for the text; an empty result hides
		// the location icon so it cannot be tapped.
		if (!TextUtils.isEmpty(getAddress(item))) {
			holder.address.setText("位置:" + getAddress(item));
			holder.img.setVisibility(View.VISIBLE);
		} else {
			holder.address.setText("");
			holder.img.setVisibility(View.GONE);
		}
		holder.img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the separate province, city and location under the keys province, city
				// and detail_addr, not the joined address, and starts the map from the adapter's
				// context.
				Intent it=new Intent();
				it.putExtra("province", item.getProvince());
				it.putExtra("city", item.getCity());
				it.putExtra("detail_addr", item.getLocation());
				it.setClass(mContext, BMapMapActivity.class);
				mContext.startActivity(it);
			}
		});
		if (item.getType() != null) {
			holder.type.setText("类型:" + item.getType());
		} else {
			holder.type.setText("");
		}

		// the detail button is only shown for records modified today
		if (downtime == DateFormatUtil.dateToLong(DateFormatUtil.getCurrentSystemDate())) {
			holder.lookdetail.setVisibility(View.VISIBLE);
		} else {
			holder.lookdetail.setVisibility(View.GONE);
		}
		
		// The listener is set even while the button is hidden, and it sends only the position.
		holder.lookdetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCallBack.lookDetail(position);
			}
		});
		
		// A null or empty image path list hides the image marker.
		if (item.getImgPaths() != null && item.getImgPaths().size() != 0) {
			holder.isFullImg.setVisibility(View.VISIBLE);
		} else {
			holder.isFullImg.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Joins province, city and location with no separator, skipping null or empty parts; e.g.
	 * province "X", empty city and location "Y" give "XY", and all three missing give an empty
	 * string.
	 */
	private String getAddress(SinginRecordModel singinRecordModel){
		StringBuffer buffer=new StringBuffer();
		if (!TextUtils.isEmpty(singinRecordModel.getProvince())) {
			buffer.append(singinRecordModel.getProvince());
		}
		if (!TextUtils.isEmpty(singinRecordModel.getCity())) {
			buffer.append(singinRecordModel.getCity());
		}
		if (!TextUtils.isEmpty(singinRecordModel.getLocation())) {
			buffer.append(singinRecordModel.getLocation());
		}
		return buffer.toString();
	}
	
	/**
	 * One per inflated row, stored as that row's tag.
	 */
	private class Holder {
		TextView time, type, address;
		Button lookdetail;
		ImageView img,isFullImg;
	}

	
}
