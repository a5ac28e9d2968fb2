/*
 * Lists pending upload records of several model types in one mixed list, building every row from a
 * single layout. getView reuses rows through a Holder kept in the view's tag. It then picks a
 * branch by the item's runtime type (image upload, visit, inspection, arrive or leave check, or
 * order) to decide which of the time, type, site, address and total sections are visible and what
 * they say. getAllAddress joins province, city and address for the two types that carry them.
 * Because rows are recycled, each branch sets the visibility of all five sections and the picture
 * icon, so no row keeps another type's layout.
 */
package com.ralbera.storewalker.ui.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.model.DelayArriveOrLeaveCheckModel;
import com.ralbera.storewalker.db.model.DelayInspectModel;
import com.ralbera.storewalker.db.model.DelayOrderModel;
import com.ralbera.storewalker.db.model.DelayVisitModel;
import com.ralbera.storewalker.db.model.ImageUploadModel;

import java.util.List;

public class PhoneSaveAdapter extends BaseAdapter {

	private Context mContext=null;
	/**
	 * Holds objects of mixed types; getView handles ImageUploadModel, DelayVisitModel,
	 * DelayInspectModel, DelayArriveOrLeaveCheckModel and DelayOrderModel, and leaves a row
	 * holding any other type as it was.
	 */
	private List<Object> models=null;
	
	public PhoneSaveAdapter(Context context,List<Object> models){
		this.mContext=context;
		this.models=models;
	}
	
	@Override
	public int getCount() {
		return models==null?0:models.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list gives null; otherwise the position must be in range for List.get.
		return models==null?null:models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder=null;
		// On first use of a row, the layout is inflated and every child view is looked up once and
		// stored in a Holder tagged on the view, so later reuse skips findViewById.
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.module_phonesave_upload_item, null);
			holder.timelayout = (RelativeLayout)convertView.findViewById(R.id.module_phonesave_upload_layout_time);
			holder.typelayout = (RelativeLayout)convertView.findViewById(R.id.module_phonesave_upload_layout_type);
			holder.websitelayout = (RelativeLayout)convertView.findViewById(R.id.module_phonesave_upload_layout_website);
			holder.addresslayout = (RelativeLayout)convertView.findViewById(R.id.module_phonesave_upload_layout_qiandao);
			holder.totalsumlayout = (RelativeLayout)convertView.findViewById(R.id.module_phonesave_upload_layout_totalsum);
			
			holder.time = (TextView)convertView.findViewById(R.id.module_phonesave_upload_txt_time);
			holder.isImage = (ImageView)convertView.findViewById(R.id.module_phonesave_upload_img_pic);
			holder.type = (TextView)convertView.findViewById(R.id.module_phonesave_upload_txt_type);
			holder.website = (TextView)convertView.findViewById(R.id.module_phonesave_upload_txt_website);
			holder.address = (TextView)convertView.findViewById(R.id.module_phonesave_upload_txt_qiandao);
			holder.totalsum = (TextView)convertView.findViewById(R.id.module_phonesave_upload_txt_totalsum);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		
		final Object obj =  models.get(position);
		
		if(obj instanceof ImageUploadModel){
			ImageUploadModel imageuploadModel = (ImageUploadModel)obj;
			
			// A whattype of imageupload marks a plain image upload: it always shows the picture
			// icon and the image upload label, with no site, address or total.
			if(imageuploadModel.getWhattype().equals("imageupload")){
				holder.timelayout.setVisibility(View.VISIBLE);
				holder.typelayout.setVisibility(View.VISIBLE);
				holder.websitelayout.setVisibility(View.GONE);
				holder.addresslayout.setVisibility(View.GONE);
				holder.totalsumlayout.setVisibility(View.GONE);
				holder.isImage.setVisibility(View.VISIBLE);
				holder.time.setText(imageuploadModel.getTime());
				holder.type.setText(mContext.getString(R.string.imageupload));
			}else{
				holder.timelayout.setVisibility(View.VISIBLE);
				holder.typelayout.setVisibility(View.VISIBLE);
				holder.websitelayout.setVisibility(View.GONE);
				holder.addresslayout.setVisibility(View.GONE);
				holder.totalsumlayout.setVisibility(View.GONE);
				if(imageuploadModel.getIsimage()){
					holder.isImage.setVisibility(View.VISIBLE);
				}else{
					holder.isImage.setVisibility(View.GONE);
				}
				holder.time.setText(imageuploadModel.getTime());		
				// Type code 1 maps to the singin string, 2 to singout, and any other value to the
				// qiandao string.
				if(imageuploadModel.getType().equals("1")){
					holder.type.setText(mContext.getString(R.string.singin));
				}else if(imageuploadModel.getType().equals("2")){
					holder.type.setText(mContext.getString(R.string.singout));
				}else{
					holder.type.setText(mContext.getString(R.string.qiandao));
				}
				holder.time.setText(imageuploadModel.getTime());
			}
		}else if(obj instanceof DelayVisitModel){
			// Visit records show the site name but no address or total, and the picture icon
			// follows the record's isimage flag.
			DelayVisitModel visitModel = (DelayVisitModel)obj;
			
			holder.timelayout.setVisibility(View.VISIBLE);
			holder.typelayout.setVisibility(View.VISIBLE);
			holder.websitelayout.setVisibility(View.VISIBLE);
			holder.addresslayout.setVisibility(View.GONE);
			holder.totalsumlayout.setVisibility(View.GONE);
			if(visitModel.getIsimage()){
				holder.isImage.setVisibility(View.VISIBLE);
			}else{
				holder.isImage.setVisibility(View.GONE);
			}
			// A null website name clears the previous text in a recycled row.
			if(visitModel.getWebsite_name()!= null){
				holder.website.setText(visitModel.getWebsite_name());
			}else{
				holder.website.setText("");
			}
			holder.time.setText(visitModel.getTime());		
			holder.type.setText(mContext.getString(R.string.visit_check));
		}else if(obj instanceof DelayInspectModel){
			// Inspection records show the site and address sections but no total.
			DelayInspectModel inspectModel = (DelayInspectModel)obj;
			
			holder.timelayout.setVisibility(View.VISIBLE);
			holder.typelayout.setVisibility(View.VISIBLE);
			holder.websitelayout.setVisibility(View.VISIBLE);
			holder.addresslayout.setVisibility(View.VISIBLE);
			holder.totalsumlayout.setVisibility(View.GONE);
			if(inspectModel.getIsimage()){
				holder.isImage.setVisibility(View.VISIBLE);
			}else{
				holder.isImage.setVisibility(View.GONE);
			}
			holder.time.setText(inspectModel.getTime());		
			holder.type.setText(mContext.getString(R.string.inspection));
			if(inspectModel.getWebsite_name()!=null){
				holder.website.setText(inspectModel.getWebsite_name());
			}else{
				holder.website.setText("");
			}
			String detailAddress = getAllAddress(inspectModel.getProvince(),inspectModel.getCity(),inspectModel.getAddress());
			// An empty address clears the old address text, though this branch still shows the
			// address layout.
			if(detailAddress != null && detailAddress.length() > 0){
				holder.address.setText(detailAddress);
			}else{
				holder.address.setText("");
			}
		}else if(obj instanceof DelayArriveOrLeaveCheckModel){
			// Arrive and leave checks always show the picture icon; the address section appears
			// only when some part of the joined address is non-empty.
			DelayArriveOrLeaveCheckModel model = (DelayArriveOrLeaveCheckModel)obj;
			
			holder.timelayout.setVisibility(View.VISIBLE);
			holder.typelayout.setVisibility(View.VISIBLE);
			holder.websitelayout.setVisibility(View.VISIBLE);
			holder.totalsumlayout.setVisibility(View.GONE);
			holder.isImage.setVisibility(View.VISIBLE);
			
			String detailAddress = getAllAddress(model.getProvince(),model.getCity(),model.getAddress());
			if(detailAddress != null && detailAddress.length() > 0){
				holder.addresslayout.setVisibility(View.VISIBLE);
				holder.address.setText(detailAddress);
			}else{
				holder.addresslayout.setVisibility(View.GONE);
			}
			holder.time.setText(model.getTime());
			// The is_arrive flag chooses between the arrive label and the leave label.
			if(model.getIs_arrive()){
				holder.type.setText(mContext.getString(R.string.arrive_check));
			}else{
				holder.type.setText(mContext.getString(R.string.leave_check));
			}
			holder.website.setText(model.getWebsitename());
		}else if(obj instanceof DelayOrderModel){
			// Order records are the only type that shows the total section; isedit picks the
			// update label over the upload label.
			DelayOrderModel model = (DelayOrderModel)obj;
			
			holder.timelayout.setVisibility(View.VISIBLE);
			holder.typelayout.setVisibility(View.VISIBLE);
			holder.websitelayout.setVisibility(View.VISIBLE);
			holder.totalsumlayout.setVisibility(View.VISIBLE);
			holder.addresslayout.setVisibility(View.GONE);
			if(model.getIsimage()){
				holder.isImage.setVisibility(View.VISIBLE);
			}else{
				holder.isImage.setVisibility(View.GONE);
			}
			if(!model.getIsedit()){
				holder.type.setText(mContext.getString(R.string.order_upload));
			}else{
				holder.type.setText(mContext.getString(R.string.order_update));
			}
			holder.time.setText(model.getTime());		
			holder.totalsum.setText(model.getTotal());
			holder.website.setText(model.getWebsitename());
		}
		
		return convertView;
	}
	
	/**
	 * Joins the non-empty parts with no separator; for example, ("A", null, "C") gives "AC". With
	 * all parts missing it returns an empty string, never null.
	 */
	private String getAllAddress(String province,String city,String area){
		StringBuffer stringBuffer = new StringBuffer();
		if(province != null && province.length() > 0){
			stringBuffer.append(province);
		}
		if(city != null && city.length() > 0){
			stringBuffer.append(city);
		}
		if(area != null && area.length() > 0){
			stringBuffer.append(area);
		}
		return stringBuffer.toString();
	}
	
	/**
	 * Caches one row's child views; it is created once per inflated row and read back from the
	 * view tag on reuse.
	 */
	public class Holder{
	    TextView time = null;
		RelativeLayout timelayout;
		TextView website = null;
		RelativeLayout websitelayout;
		TextView type = null;
		RelativeLayout typelayout;
		TextView address = null;
		RelativeLayout addresslayout;
		TextView totalsum = null;
		RelativeLayout totalsumlayout;
		ImageView isImage = null;
	}

}
