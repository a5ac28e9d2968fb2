/*
 * Renders each VisitTypeModel as a scoring row. A row shows a bracketed group label, the field
 * text, a thumbnail of the first image in the comma-separated value, and the rate once one is set.
 * Row views are reused through a ViewHolder kept in the tag.
 */
package com.ralbera.storewalker.ui.site;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.common.base.BaseListAdapter;
import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.model.response.VisitTypeModel;

public class SiteRecordItemListAdapter extends BaseListAdapter<VisitTypeModel> {

  public SiteRecordItemListAdapter(Context context) {
    super(context);

  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = mInflater.inflate(R.layout.site_reord_detail_item, null);
      holder.mType = (TextView) convertView.findViewById(R.id.type);
      holder.mDescription = (TextView) convertView.findViewById(R.id.description);
      holder.mSiteImage = (ImageView) convertView.findViewById(R.id.site_image);
      holder.mScore = (TextView) convertView.findViewById(R.id.score);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    VisitTypeModel model = getItem(position);
    // INVISIBLE rather than GONE keeps the label's space, so rows whose group name was blanked by
    // the detail screen stay aligned under the first row of their group.
    if (TextUtils.isEmpty(model.getParentFieldName())) {
      holder.mType.setVisibility(View.INVISIBLE);
    } else {
      holder.mType.setVisibility(View.VISIBLE);
      holder.mType.setText("[" + model.getParentFieldName() + "]");
    }
    holder.mDescription.setText(model.getField());
    // A thumbnail is loaded only for image-type items with a non-empty first entry in value. For
    // value "abc,def" the URL is the thumbnail base followed by "abc.jpg"; a value of ",def" falls
    // to the default picture.
    if (model.getType().equals(EnumType.TYPE_IMAGE.getType()) && model.getValue() != null && !TextUtils.isEmpty(model.getValue().split(",", -1)[0])) {
      String imageURL = BaseHttpRestAPI.KHH_HTTP_REST_BASE_URL_THUMBNAIL_PIC_93 + model.getValue().split(",")[0] + ".jpg";
      loadImage(imageURL, holder.mSiteImage);
    } else {
      // The default image also clears a thumbnail left on a recycled row.
      holder.mSiteImage.setImageResource(R.drawable.default_100);
    }

    // A null rate means the item has not been scored yet, so its score text is hidden.
    if (model.getRate() == null) {
      holder.mScore.setVisibility(View.GONE);
    } else {
      holder.mScore.setVisibility(View.VISIBLE);
      holder.mScore.setText(model.getRate() + "分");
    }
    return convertView;
  }

  private static class ViewHolder {
    private TextView mType;
    private TextView mDescription;
    private ImageView mSiteImage;
    private TextView mScore;
  }

}
