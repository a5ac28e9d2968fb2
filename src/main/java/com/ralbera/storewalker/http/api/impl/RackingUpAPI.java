/*
 * Sends a shelf-count record to the server. upRacking turns a RackingDetailModel into a form-style
 * body and starts HttpIntentService with a POST. The URL comes from the inherited createUrl with
 * the onshelf path from getMethod, and the service is told to expect a JSON reply. A null model
 * sends nothing.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ralbera.middleware.util.StringUtil;
import com.ralbera.storewalker.RackingDetailModel;
import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;

import java.util.ArrayList;
import java.util.List;

public class RackingUpAPI extends BaseHttpRestAPI {
	/**
	 * Context used to build and start the service intent; this private field hides the mContext
	 * field inherited from the base class.
	 */
	private Context mContext;
	
	public RackingUpAPI(Context context){
		super(context);
		mContext = context;
	}
	
	/**
	 * onOffCallBackFilter is copied into the intent unchanged, so HttpIntentService receives the
	 * caller's value.
	 */
	public void upRacking(RackingDetailModel rackingDetailModel, int onOffCallBackFilter) {
		if(rackingDetailModel == null){
			return;
		}
		// Left empty, so createUrl gets no extra path segments.
		List<String> terminalIds = new ArrayList<String>();
		String message = createEntity(rackingDetailModel);
		
		if (message != null) {
			Intent dealIntent = new Intent(mContext, HttpIntentService.class);
			dealIntent.putExtra("http_broadcast_original_callback",
					onOffCallBackFilter);
			String baseUrl = createUrl(terminalIds);
			dealIntent.putExtra("http_url", baseUrl);
			dealIntent.putExtra("http_method", "POST");
			dealIntent.putExtra("http_put_extra", message);
			dealIntent.putExtra("http_response_type", "http_response_type_json");
			mContext.startService(dealIntent);
		}
		
	}
	
	
	
	/**
	 * The remark is percent-encoded, so an "&" or "=" inside it stays within the memo field.
	 */
	private String createEntity(RackingDetailModel rackingDetailModel) {
		// Keys come in a fixed order, and memo and the image list are added only when present.
		// Example: location 5, terminal 9, count 3 and remark "a&b" give
		// location.id=5&terminal.id=9&onShelf=3&memo=a%26b.
		StringBuffer stringBuffer = new StringBuffer();
		
		stringBuffer.append("location.id");
		stringBuffer.append("=");
		stringBuffer.append(rackingDetailModel.getLocationId());
		stringBuffer.append("&");
		
		stringBuffer.append("terminal.id");
		stringBuffer.append("=");
		stringBuffer.append(rackingDetailModel.getTerminalId());
		stringBuffer.append("&");
		
		stringBuffer.append("onShelf");
		stringBuffer.append("=");
		stringBuffer.append(rackingDetailModel.getRackingNumber());
		
		if(rackingDetailModel.getRemark() != null && rackingDetailModel.getRemark().length() != 0){
			stringBuffer.append("&");
			stringBuffer.append("memo");
			stringBuffer.append("=");
			stringBuffer.append(Uri.encode(rackingDetailModel.getRemark()));
		}
		
		if(rackingDetailModel.getNativePath() != null && rackingDetailModel.getNativePath().size() > 0){
			stringBuffer.append("&");
			stringBuffer.append("file://");
			stringBuffer.append("imgs");
			stringBuffer.append("=");
			stringBuffer.append(StringUtil.transformListToString(rackingDetailModel.getNativePath()));
		}
		
		return stringBuffer.toString();
	}

	@Override
	protected String getMethod() {
		return "onshelf";
	}

}
