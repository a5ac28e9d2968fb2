/*
 * Marks messages as viewed on the server through HttpIntentService. One getMessage overload sends
 * a GET with the message id as the only path segment. The other POSTs a form body that lists the
 * ids of a batch of messages. Neither overload sets a database broadcast method extra.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;

import com.ralbera.storewalker.db.model.MessageModel;
import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;

import java.util.ArrayList;
import java.util.List;

public class MessageIsReadApi extends BaseHttpRestAPI{
	private Context mContext;
	
	private MessageIsReadApi(Context context){
		super(context);
		mContext = context;
	}
	
	@Override
	protected String getMethod() {
		return "message/views";
	}
	
	public static MessageIsReadApi getInstance(Context context)
	{
		return new MessageIsReadApi(context);
	}
	
	public void getMessage(long msgID, int callbackAction)
	{
		List<String> pathParameterList = new ArrayList<String>();
        
		// An id of zero or less adds no segment, so the GET goes to the bare endpoint.
		if(msgID > 0)
		{
			pathParameterList.add(String.valueOf(msgID));
		}
		
		Intent intent = new Intent(mContext,HttpIntentService.class);
		intent.putExtra("http_broadcast_original_callback",callbackAction);
				
		String url = createUrl(pathParameterList);
		intent.putExtra("http_url", url);
		intent.putExtra("http_method", "GET");
		intent.putExtra("http_response_type", "http_response_type_json");
		
		mContext.startService(intent);
	}
	
	public void getMessage(List<MessageModel> messageList, int callbackAction)
	{
		List<String> pathParameterList = new ArrayList<String>();
		String entity = createEntity(messageList);
		if(entity != null)
		{
			Intent intent = new Intent(mContext,HttpIntentService.class);
			intent.putExtra("http_broadcast_original_callback",callbackAction);
			
			String url = createUrl(pathParameterList);
			intent.putExtra("http_url", url);
			intent.putExtra("http_method", "POST");
			intent.putExtra("http_put_extra", entity);
			intent.putExtra("http_response_type", "http_response_type_json");
			
			mContext.startService(intent);
		}
	}
	
	/**
	 * Writes "id=<id>&" for each message, then deletes the final "&", so ids 5 and 7 give
	 * "id=5&id=7". A null or empty list gives an empty string, and the caller still posts it.
	 */
	private String createEntity(List<MessageModel> messageList)
	{
		StringBuffer stringBuffer = new StringBuffer();
		if(messageList != null
		   && messageList.size() >0)
		{
			for(MessageModel messageModel : messageList)
			{
				stringBuffer.append("id");
				stringBuffer.append("=");
				stringBuffer.append(messageModel.getMessage_id());	
				stringBuffer.append("&");
			}
			// This line runs only after at least one pair has been written, so the last character
			// is always the trailing "&".
			stringBuffer.deleteCharAt(stringBuffer.length()-1);
		}
		return stringBuffer.toString();
	}
}
