/*
 * Lists upload summaries and opens a per-day detail screen when one of them is tapped. onCreate
 * binds ImgUploadDetailAdapter to an empty list and asks GetImageUploadListApi for the data. The
 * reply arrives in handleBroadcaster, is parsed by ParseImageList and copied into that same list.
 * Tapping a row starts ImgDayUpload with the row's time as "day" and its getTemp value as
 * "tiaoshu", which that screen uses for its request and its title.
 */
package com.ralbera.storewalker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralbera.storewalker.ImgUploadModel;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.http.HttpConstant;
import com.ralbera.storewalker.http.api.impl.GetImageUploadListApi;
import com.ralbera.storewalker.parse.ParseImageList;
import com.ralbera.storewalker.ui.list.adapter.ImgUploadDetailAdapter;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class ImgUploadDetailActivity extends BaseExActivity {
	
	@InjectView(R.id.activity_imgupload_listview)
	private ListView mListView;
	
	private List<ImgUploadModel> imgUploadModels;
	private ImgUploadDetailAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imgupload_detail);
		initTitle();
		initListView();
		initGetData();
	}

	private void initListView() {
		// The list and the adapter are created once and the adapter keeps this list, so later
		// updates must change it in place.
		if (imgUploadModels == null) {
			imgUploadModels = new ArrayList<ImgUploadModel>();
		}
		if (mAdapter == null) {
			mAdapter = new ImgUploadDetailAdapter(this, imgUploadModels);
		}
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ImgUploadDetailActivity.this, ImgDayUpload.class);
				// The position indexes imgUploadModels directly, which matches the rows because
				// the adapter shares the same list.
				intent.putExtra("day", imgUploadModels.get(position).getTime());
				intent.putExtra("tiaoshu", imgUploadModels.get(position).getTemp());
				startActivity(intent);
			}});
	}

	private void initGetData() {
		new GetImageUploadListApi(this).getUploadDetail(HttpConstant.HTTP_BROADCAST_MESSAGE_GET_UPLOADDETIALLIST);
	}

	private void setData(List<ImgUploadModel> imgUploadModels) {
		// Null or empty input empties the list; otherwise its contents are replaced. The parameter
		// has the same name as the field, so the field is reached through this.
		if (imgUploadModels == null || imgUploadModels.size() == 0) {
			this.imgUploadModels.clear();
			mAdapter.notifyDataSetChanged();
		} else {
			this.imgUploadModels.clear();
			this.imgUploadModels.addAll(imgUploadModels);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected int getTitleViewResId() {
		return R.id.activity_imgupload_detail_title;
	}

	@Override
	protected int getTitleNameResId() {
		return R.string.imguploadlist;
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
		if(eventResult.getEventMsg() == HttpConstant.HTTP_BROADCAST_MESSAGE_GET_UPLOADDETIALLIST)
		{
			boolean result = eventResult.getResult();
			
			// On failure the current list is kept as it is.
			if(result){
				String strResult = eventResult.getResponseStr();
				List<ImgUploadModel> uploadModels = new ParseImageList().parseImgUpload(strResult);
				setData(uploadModels);
			}
		}
	}

}
