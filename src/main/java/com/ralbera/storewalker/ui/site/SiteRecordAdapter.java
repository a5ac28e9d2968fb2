/*
 * Binds each SiteRecordListModel into a site_record_item row, reusing recycled rows through a
 * ViewHolder stored in the view's tag. The name line reads "name(code)" and the address line joins
 * province, city and street. The date line carries a visit-date label, and a check icon is shown
 * only for records that have been rated.
 */
package com.ralbera.storewalker.ui.site;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.common.base.BaseListAdapter;
import com.ralbera.storewalker.db.model.SiteRecordListModel;
import com.ralbera.storewalker.util.StringUtils;

public class SiteRecordAdapter extends BaseListAdapter<SiteRecordListModel> {

  public SiteRecordAdapter(Context context) {
    super(context);

  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // A null convertView means a new row, so the layout is inflated once and its child views are
    // cached in the tag; recycled rows skip both findViewById lookups.
    if (convertView == null) {
      convertView = mInflater.inflate(R.layout.site_record_item, null);

      holder = new ViewHolder();
      holder.mSiteName = (TextView) convertView.findViewById(R.id.site_name);
      holder.mSiteAddress = (TextView) convertView.findViewById(R.id.site_address);
      holder.mSiteTimestamp = (TextView) convertView.findViewById(R.id.site_timestamp);
      holder.mSiteCheck = (ImageView) convertView.findViewById(R.id.site_check);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    SiteRecordListModel model = getItem(position);
    holder.mSiteName.setText(model.getLocationName() + "(" + model.getLocationCode() + ")");
    holder.mSiteAddress.setText(getAddress(model));
    holder.mSiteTimestamp.setText("巡店日期 :" + StringUtils.dateFormat(model.getCheckDate()));
    // Both branches are needed because a recycled row may still show the icon from an earlier
    // rated record.
    if (model.getHasRated()) {
      holder.mSiteCheck.setVisibility(View.VISIBLE);
    } else {
      holder.mSiteCheck.setVisibility(View.GONE);
    }

    return convertView;
  }

  private static class ViewHolder {
    private TextView mSiteName;
    private TextView mSiteAddress;
    private TextView mSiteTimestamp;
    private ImageView mSiteCheck;
  }

  /**
   * The three parts are appended with no separators, so a province "P", city "C" and address "12
   * Road" come out as "PC12 Road".
   */
  private String getAddress(SiteRecordListModel siteRecordListModel) {
    StringBuffer mStringBuffer = new StringBuffer();
    mStringBuffer.append(siteRecordListModel.getLocationProvince()).append(siteRecordListModel.getLocationCity()).append(siteRecordListModel.getLocationAddress());
    return mStringBuffer.toString();
  }

}
