/*
 * Shows the upload entries for one day, whose key and count arrive as the "day" and "tiaoshu"
 * intent extras. onCreate sets the title from these extras, binds an empty ArrayAdapter, then
 * requests that day's data through GetImageDayUploadApi. The reply arrives in handleBroadcaster,
 * is parsed by ParseImageDay and copied into the adapter's list.
 */
package com.ralbera.storewalker.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.http.HttpConstant;
import com.ralbera.storewalker.http.api.impl.GetImageDayUploadApi;
import com.ralbera.storewalker.parse.ParseImageDay;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class ImgDayUpload extends BaseExActivity {

	private String day;
	private String tiaoshu;
	private List<String> listData;
	private ArrayAdapter mAdapter;
	
	@InjectView(R.id.activity_imgdayupload_listview)
	private ListView mListView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imgdayupload);
		initTitle();
		initIntent();
		initListView();
		initPostData();
	}

	private void initIntent() {
		day = getIntent().getStringExtra("day");
		tiaoshu = getIntent().getStringExtra("tiaoshu");
		if (day != null&&tiaoshu != null) {
			// With tiaoshu "5", the title reads the day followed by "(共5条)"; if either extra is
			// missing, the title is left unchanged.
			mTitleNameView.setText(day +"(共"+ tiaoshu + "条"+")");
		}
	}

	private void initListView() {
		if (listData == null) {
			listData = new ArrayList<String>();
		}
		// The adapter holds listData itself, so setData has to change this list in place rather
		// than replace it.
		mAdapter = new ArrayAdapter(this, android.R.layout.simple_expandable_list_item_1, listData);
		mListView.setAdapter(mAdapter);
	}

	private void initPostData() {
		// Without a day no request is made and the list stays empty.
		if (day != null) {
			new GetImageDayUploadApi(this).getImageDayUpload(day, HttpConstant.HTTP_BROADCAST_MESSAGE_GET_UPLOADDAYDETIAL);
		}
	}

	private void setData(List<String> uploadDayImage) {
		// A null result empties the list; any other result replaces its contents.
		if (uploadDayImage == null) {
			listData.clear();
			mAdapter.notifyDataSetChanged();
		} else {
			listData.clear();
			listData.addAll(uploadDayImage);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected int getTitleViewResId() {
		return R.id.activity_imgdayupload_title;
	}

	@Override
	protected int getTitleNameResId() {
		return -1;
	}

	@Override
	protected void initTitleLeftButton() {
		setTitleDefaultLeftButton();
	}

	@Override
	protected void initTitleRightButton() {
		setTitleButton(false, false, -1, null);
	}

	@Override
	protected void afterEditBackTips() {
		
	}

	@Override
	protected void handleBroadcaster(EventResult eventResult) {
		if(eventResult.getEventMsg() == HttpConstant.HTTP_BROADCAST_MESSAGE_GET_UPLOADDAYDETIAL)
		{
			boolean result = eventResult.getResult();
			
			// A failed request leaves the current rows as they are.
			if(result){
				String strResult = eventResult.getResponseStr();
				List<String> uploadDayImage = new ParseImageDay().parseImgDayUpload(strResult);
				setData(uploadDayImage);
			}
		}
	}

}
