/*
 * Binds each String item, a server image id, to a grid cell by building a thumbnail URL and
 * passing it to the base adapter's loadImage. The inflated cell itself is cast to ImageView, so
 * the root of grid_image_item must be an ImageView.
 */
package com.ralbera.storewalker.ui.site;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.common.base.BaseListAdapter;
import com.ralbera.storewalker.http.BaseHttpRestAPI;

/**
 * 评分页的图片网格：每项为服务器图片 id，显示其缩略图
 */
public class ImageAdapter extends BaseListAdapter<String> {

  public ImageAdapter(Context context) {
    super(context);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = mInflater.inflate(R.layout.grid_image_item, null);
    }
    // Example: id "abc" gives the thumbnail base URL immediately followed by "abc.jpg", with no
    // separator added.
    loadImage(BaseHttpRestAPI.KHH_HTTP_REST_BASE_URL_THUMBNAIL_PIC_93 + getItem(position) + ".jpg", (ImageView) convertView);
    return convertView;
  }

}
