/*
 * Draws each check item as a row with an optional group label, a description and a thumbnail that
 * either previews uploaded images or asks for a new photo. Both tap outcomes are handed to the
 * TakePictureListener given at construction. The activity fills the list through setList, and the
 * adapter writes each item's upload flag as the row is drawn.
 */
package com.ralbera.storewalker.ui.site;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.common.base.BaseListAdapter;
import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.model.response.VisitTypeModel;

public class SiteVisitingListAdapter extends BaseListAdapter<VisitTypeModel> {

    public SiteVisitingListAdapter(Context context,TakePictureListener pictureListener) {
        super(context);
        this.mPictureListener = pictureListener;
    }
    
    private TakePictureListener mPictureListener;
    
    /**
     * Both methods receive the adapter position; onPreviewListener also gets the item's
     * comma-separated image ids split into an array.
     */
    public interface TakePictureListener{
		public abstract void onTakePictureListener(int position);
		public abstract void onPreviewListener(int position,String []imageUrls);
	}

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	// 优化listview
        final ViewHolder viewHolder;
        // Rows are recycled, and every branch below resets visibility, text, image and click
        // listener, so a reused view carries nothing from its previous item.
        if(null == convertView) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.site_visiting_item, null);
            viewHolder.mType =  (TextView) convertView.findViewById(R.id.type);
            viewHolder.mDescription =  (TextView) convertView.findViewById(R.id.description);
            viewHolder.mSiteImage = (ImageView) convertView.findViewById(R.id.site_image);
            viewHolder.mUpload = (Button) convertView.findViewById(R.id.upload);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final VisitTypeModel visitTypeModel = getItem(position);
        // 判断parent的显隐
        if(TextUtils.isEmpty(visitTypeModel.getParentFieldName())){
        	viewHolder.mType.setVisibility(View.INVISIBLE);
        }else{
        	viewHolder.mType.setVisibility(View.VISIBLE);
        	viewHolder.mType.setText("[" + visitTypeModel.getParentFieldName() + "]");
        }
        
        viewHolder.mDescription.setText(visitTypeModel.getField());
        // An image item counts as uploaded only when its value exists and the first comma entry is
        // non-empty; a value of "" or ",x" falls to the add-photo branch.
        if(visitTypeModel.getType().equals(EnumType.TYPE_IMAGE.getType()) && (visitTypeModel.getValue() != null) && !TextUtils.isEmpty(visitTypeModel.getValue().split(",", -1)[0])){
        	visitTypeModel.setUpload(true);
        	// The thumbnail URL is the base thumbnail constant, then the first image id, then
        	// ".jpg".
        	loadImage(BaseHttpRestAPI.KHH_HTTP_REST_BASE_URL_THUMBNAIL_PIC_93 + visitTypeModel.getValue().split(",")[0] + ".jpg", viewHolder.mSiteImage);
        	viewHolder.mSiteImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 if(null != mPictureListener){ //预览
						 // Split without a limit, so trailing empty entries are dropped before the
						 // ids are handed to preview.
						 String[] imageUrls = visitTypeModel.getValue().split(",");
						 mPictureListener.onPreviewListener(position , imageUrls);
					 }
				}
			});
        }else{
        	visitTypeModel.setUpload(false);
			viewHolder.mSiteImage.setImageResource(R.drawable.add_picture_cube_selelct);
			viewHolder.mSiteImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 if(null != mPictureListener){
						 mPictureListener.onTakePictureListener(position);
					 }
				}
			});
        }
		viewHolder.mUpload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
     
        return convertView;
    }

	private static class ViewHolder {
        private TextView mType;
        private TextView mDescription;
        private ImageView mSiteImage;
        private Button mUpload;
    }

}
