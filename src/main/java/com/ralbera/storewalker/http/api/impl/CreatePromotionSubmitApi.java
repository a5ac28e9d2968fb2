package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;
import com.ralbera.storewalker.model.response.PromotionTypeListModel;
import com.ralbera.storewalker.model.response.PromotonTypeModel;

import java.util.ArrayList;
import java.util.List;

public class CreatePromotionSubmitApi extends BaseHttpRestAPI {

	private Context mContext = null;

	@Override
	protected String getMethod() {

		return "applicationForm";
	}

	private CreatePromotionSubmitApi(Context context) {

		super(context);
		mContext = context;
	}

	public static CreatePromotionSubmitApi getInstance(Context context) {

		return new CreatePromotionSubmitApi(context);
	}

	public void promotionSubmit(long modelId, List<String> imageUrls,
			PromotionTypeListModel model, int callback) {

		// A null model or list sends nothing. imageUrls is not checked here and createEntity loops
		// over it directly, so it must not be null.
		if (model == null || model.getList() == null)
			return;
		List<String> params = new ArrayList<String>();
		String entity = createEntity(modelId, imageUrls, model);
		if (entity == null)
			return;
		Intent intent = new Intent(mContext, HttpIntentService.class);
		intent.putExtra("http_broadcast_original_callback", callback);
		String url = createUrl(params);
		intent.putExtra("http_url", url);
		intent.putExtra("http_method", "POST");
		intent.putExtra("http_put_extra", entity);
		intent.putExtra("http_response_type",
				"http_response_type_json");
		mContext.startService(intent);
	}

	private String createEntity(long modelId, List<String> imageUrls,
			PromotionTypeListModel modelList) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("applicationFormClassId").append("=").append(modelId);
		if (modelList != null && modelList.getList().size() > 0) {

			// Index i is the position in the list, so a null entry is skipped but leaves a gap in
			// the numbering: [x, null, y] gives fieldAndValues[0].left=x&fieldAndValues[2].left=y.
			int size = modelList.getList().size();
			for (int i = 0; i < size; i++) {
				PromotonTypeModel model = modelList.getList().get(i);
				if (model != null) {
					buffer.append("&");
					// The brackets in the key are sent unencoded; only the value goes through
					// Uri.encode.
					buffer.append("fieldAndValues["+i+"].left");
					buffer.append("=");
					buffer.append(Uri.encode(model.getValue()));
				}
			}
		}
		for (String imageUrl : imageUrls) {
			if (!TextUtils.isEmpty(imageUrl)) {
				buffer.append("&");
				buffer.append("file://");
				buffer.append("imgs");
				buffer.append("=");
				buffer.append(imageUrl);
			}
		}
		return buffer.toString();
	}
}
