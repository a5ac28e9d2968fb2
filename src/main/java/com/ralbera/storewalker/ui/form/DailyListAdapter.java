/*
 * Renders each DailyModel as a list row with its formatted creation time, its detail text and a
 * thumbnail of its first attachment. Row views are recycled through a ViewHolder kept in the
 * view's tag. Images load with one shared option set that uses the default_84 drawable for empty,
 * failed and pending loads, caches in memory and on disk, and decodes as RGB_565.
 */
package com.ralbera.storewalker.ui.form;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.common.base.BaseListAdapter;
import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.model.response.DailyModel;
import com.ralbera.storewalker.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class DailyListAdapter extends BaseListAdapter<DailyModel> {

	public DailyListAdapter(Context context) {
		super(context);
		// 初始化加载图片的参数
		mDisplayImageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_84)
				.showImageOnFail(R.drawable.default_84)
				.showStubImage(R.drawable.default_84).resetViewBeforeLoading(false)
				.delayBeforeLoading(100).cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated only when there is no view to recycle; otherwise its holder comes
		// back from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.daily_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.mDailyImage = (ImageView) convertView
					.findViewById(R.id.daily_image);
			viewHolder.mTimestamp = (TextView) convertView
					.findViewById(R.id.timestamp);
			viewHolder.mWorkCondition = (TextView) convertView
					.findViewById(R.id.work_condition);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		DailyModel dailyModel = getItem(position);
		viewHolder.mTimestamp.setText(StringUtils.dateFormat3(dailyModel.getCreatedDate()));
		viewHolder.mWorkCondition.setText(dailyModel.getDetail());
		
		if(dailyModel != null && dailyModel.getAttachments() != null && !dailyModel.getAttachments().isEmpty()){
			// The thumbnail URL is KHH_HTTP_REST_BASE_URL_THUMBNAIL_PIC_68, then the first
			// attachment id, then ".jpg"; an attachment "abc" gives the base URL followed by
			// "abc.jpg".
			loadImage(BaseHttpRestAPI.KHH_HTTP_REST_BASE_URL_THUMBNAIL_PIC_68 
					+ dailyModel.getAttachments().get(0) + ".jpg",
					viewHolder.mDailyImage, mDisplayImageOptions);
		}else{
			// A recycled row would otherwise keep the previous item's picture, so rows without
			// attachments are reset to the default image.
			viewHolder.mDailyImage.setImageResource(R.drawable.default_84);
		}
		return convertView;
	}

	/**
	 * Holds the row's child views so that recycled rows skip the findViewById lookups.
	 */
	private static class ViewHolder {
		ImageView mDailyImage;
		TextView mTimestamp;
		TextView mWorkCondition;
	}
}
