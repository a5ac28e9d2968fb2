/*
 * Submits a finished visit as a form-style POST to the visit check-on endpoint, either as a visit
 * plan with its inspection field values or as a delayed visit record. Each submit method checks
 * its model and builds the body with the matching createEntity. It gives createUrl the location id
 * and then the visit plan id, and starts HttpIntentService through this class's own context.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ralbera.storewalker.db.model.DelayVisitFieldValueModel;
import com.ralbera.storewalker.db.model.DelayVisitModel;
import com.ralbera.storewalker.db.model.InspectFieldEXModel;
import com.ralbera.storewalker.db.model.VisitPlanEXModel;
import com.ralbera.storewalker.db.model.VisitPlanModel;
import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;
import com.ralbera.storewalker.util.DateFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class VisitPlanSubmitApi extends BaseHttpRestAPI {
	
	private Context mContext;
	
	private VisitPlanSubmitApi(Context context) {
		super(context);
		mContext = context;
	}
	
	public static VisitPlanSubmitApi getInstance(Context context) {
		return new VisitPlanSubmitApi(context);
	}

	/**
	 * Returns quietly when the plan or its inner VisitPlanModel is missing; otherwise a request
	 * always goes out, since createEntity never returns null.
	 */
	public void visitSubmit(VisitPlanEXModel visitPlan, int broadcast_resultCode) {
		if(visitPlan == null || visitPlan.mVisitPlanModel == null)
			return;
		List<String> param = new ArrayList<String>();
		param.add(String.valueOf(visitPlan.mVisitPlanModel.getLocation_id()));
		param.add(String.valueOf(visitPlan.mVisitPlanModel.getVisitplan_id()));
		String entity = createEntity(visitPlan);
		if(entity != null){
			Intent intent = new Intent(mContext,HttpIntentService.class);
			intent.putExtra("http_broadcast_original_callback", broadcast_resultCode);
			String url = createUrl(param);
			intent.putExtra("http_url", url);
			intent.putExtra("http_method", "POST");
			intent.putExtra("http_put_extra", entity);
			intent.putExtra("http_response_type", "http_response_type_json");
			mContext.startService(intent);
		}
	}
	

	@Override
	protected String getMethod() {
		return "visitFinishedCheckOn";
	}
	
	private String createEntity(VisitPlanEXModel visitPlan){
		VisitPlanModel tmp = visitPlan.mVisitPlanModel;
		StringBuffer stringbuffer = new StringBuffer();
		// Each part is optional and prefixed with "&". The remark is URI-encoded, while the image
		// string is appended unencoded as stored on the model.
		if(tmp.getRemark() != null && tmp.getRemark().length() > 0)
			stringbuffer.append("&").append("memo").append("=").append(Uri.encode(tmp.getRemark()));
		if(tmp.getImg_url() != null && tmp.getImg_url().length() > 0)
			stringbuffer.append("&").append("file://").append("imgs").append("=").append(tmp.getImg_url());
		if(visitPlan.mInspectFieldEXList != null && visitPlan.mInspectFieldEXList.size() > 0){
			for (int i = 0; i < visitPlan.mInspectFieldEXList.size(); i++) {
				InspectFieldEXModel model = visitPlan.mInspectFieldEXList.get(i);
				// A field needs both its definition and a non-null value to be sent, and an empty
				// string value still counts.
				if(model.mInspectField != null && model.mValue != null){
					// Indices come from the list position i, not from a running count, so skipped
					// entries leave gaps: with three fields where the second has no value, the
					// body holds fieldAndValues[0] and fieldAndValues[2].
					stringbuffer.append("&").append("fieldAndValues[" + i + "].id").append("=").append(model.mInspectField.getField_id());
					stringbuffer.append("&").append("fieldAndValues[" + i + "].value").append("=").append(Uri.encode(model.mValue));
				}
			}
		}
		return stringbuffer.toString();
	}
	
	/**
	 * Only a null model is rejected. The model's own id travels as the "saveId" extra rather than
	 * in the body, next to the caller's broadcast code.
	 */
	public void delayVisitSubmit(DelayVisitModel delayVisitModel, String img_urls,List<DelayVisitFieldValueModel> values, int broadcast_result) {
		if(delayVisitModel == null)
			return;
		List<String> param = new ArrayList<String>();
		param.add(String.valueOf(delayVisitModel.getLocation_id()));
		param.add(String.valueOf(delayVisitModel.getVisitplan_id()));
		String entity = createEntity(delayVisitModel, img_urls,values);
		if(entity != null){
			Intent intent = new Intent(mContext,HttpIntentService.class);
			intent.putExtra("saveId", delayVisitModel.getId());
			intent.putExtra("http_broadcast_original_callback", broadcast_result);
			String url = createUrl(param);
			intent.putExtra("http_url", url);
			intent.putExtra("http_method", "POST");
			intent.putExtra("http_put_extra", entity);
			intent.putExtra("http_response_type", "http_response_type_json");
			mContext.startService(intent);
		}
	}
	
	private String createEntity(DelayVisitModel tmp,String img_urls,List<DelayVisitFieldValueModel> values) {
		StringBuffer stringbuffer = new StringBuffer();
		if(tmp.getContent() != null && tmp.getContent().length() > 0)
			stringbuffer.append("&").append("memo").append("=").append(Uri.encode(tmp.getContent()));
		// tmpStoreTime carries the model's time as converted by DateFormatUtil.dateToLong, and it
		// is sent whenever the time is non-null, even if it is empty.
		if(tmp.getTime() != null)
			stringbuffer.append("&").append("tmpStoreTime").append("=").append(DateFormatUtil.dateToLong(tmp.getTime()));
		if(img_urls != null && img_urls.length() > 0)
			stringbuffer.append("&").append("file://").append("imgs").append("=").append(img_urls);
		if(values != null && values.size() > 0){
			for (int i = 0; i < values.size(); i++) {
				DelayVisitFieldValueModel model = values.get(i);
				// A value is sent only for a non-zero field id and a non-null value, and the same
				// position-based indexing as above applies, so gaps are possible.
				if(model.getVisit_field_id() != 0&& model.getVisit_field_value() !=null){
					stringbuffer.append("&").append("fieldAndValues[" + i + "].id").append("=").append(model.getVisit_field_id());
					stringbuffer.append("&").append("fieldAndValues[" + i + "].value").append("=").append(Uri.encode(model.getVisit_field_value()));
				}
			}
		}
		return stringbuffer.toString();
	}

}
