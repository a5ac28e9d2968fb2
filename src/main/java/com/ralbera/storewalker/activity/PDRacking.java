/*
 * Lists shelf (racking) records for a location and date fetched from the server, with a spinner
 * until the response arrives. Tapping a row opens RackingDetail for a result, passing that row's
 * fields and its position. When the detail screen returns RESULT_OK with a position and an id,
 * that row is marked as uploaded, given the returned id, and the adapter is refreshed. The list,
 * the adapter and the result handler all share mRackingModels.
 */
package com.ralbera.storewalker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.RackingModel;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.http.HttpConstant;
import com.ralbera.storewalker.http.api.impl.GetRackingListApi;
import com.ralbera.storewalker.parse.RackingParse;
import com.ralbera.storewalker.ui.list.adapter.PDRackingAdapter;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class PDRacking extends BaseExActivity{
	/**
	 * Request code matched in onActivityResult for results from RackingDetail.
	 */
	private final int RequstCode = 1;
	@InjectView(R.id.listview)
	private ListView mListView;
	private PDRackingAdapter mAdapter;
	@InjectView(R.id.pandian_up_progressbar)
	private ProgressBar mProgressBar;
	/**
	 * Backing list given to the adapter once; later updates mutate this instance in place.
	 */
	private List<RackingModel> mRackingModels;
	private long locationId;
	private String date;
	private boolean isToday;

	@Override
	protected int getTitleViewResId() {
		return R.id.pandian_up_title;
	}

	@Override
	protected void initTitleLeftButton() {
		setTitleDefaultLeftButton();
	}

	@Override
	protected void initTitleRightButton() {
		// The right button is hidden, so its text has no effect.
		setTitleButton(false, false, R.string.about_us, null);
	}

	@Override
	protected void afterEditBackTips() {

	}

	@Override
	protected int getTitleNameResId() {
		return R.string.pandian_up;
	}

	@Override
	protected void handleBroadcaster(EventResult eventResult) {
		if (eventResult == null)
			return;
		int eventMsg = eventResult.getEventMsg();
		switch (eventMsg) {
			// Parses the response with a new RackingParse. A non-empty list fills the adapter, and
			// an empty one hides the list view. The spinner is hidden in every outcome, including
			// failure.
			case HttpConstant.HTTP_BROADCAST_MESSAGE_GET_UPLOADRAINGLIST: {
				boolean result = eventResult.getResult();
				if (result) {
					RackingParse rackingParse = new RackingParse();
					List<RackingModel> mList = rackingParse.parseRackingList(eventResult.getResponseStr());
					if (mList != null && mList.size() != 0) {
						setRackingListData(mList);
					} else {
						mListView.setVisibility(View.GONE);
					}
				}
				mProgressBar.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handled only for this request code, RESULT_OK and a known date. Missing "position" or
		// "id" extras default to -1 and skip the update. For example, position 3 with id 57 marks
		// row 3 as uploaded with id 57.
		if (requestCode == RequstCode && resultCode == Activity.RESULT_OK && date != null) {
			int position = data.getIntExtra("position", -1);
			long id = data.getLongExtra("id", -1);
			if (position != -1 && id != -1 && mRackingModels.get(position) != null) {
				mRackingModels.get(position).setIsup(true);
				mRackingModels.get(position).setId(id);
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pandian_up);
		initIntentParams();
		initElment();
	}

	private void initIntentParams() {
		// Missing extras leave locationId 0 and date null, which stops the list request; isToday
		// defaults to false.
		locationId = getIntent().getLongExtra("locationId", 0);
		date = getIntent().getStringExtra("date");
		isToday = getIntent().getBooleanExtra("isToday", false);
	}

	private void initElment() {
		initTitle();
		initListView();
		initProgressBar();
		getVisitProduct();
	}

	private void initListView() {
		if (mListView != null){
			// The row position travels to RackingDetail so its result can be mapped back to the
			// same entry in onActivityResult.
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(PDRacking.this, RackingDetail.class);
					intent.putExtra("locationId", locationId);
					intent.putExtra("onshelfId", mRackingModels.get(position).getId());
					intent.putExtra("isToday", isToday);
					intent.putExtra("isUpdated", mRackingModels.get(position).isIsup());
					intent.putExtra("terminalId", mRackingModels.get(position).getTerminalId());
					intent.putExtra("position", position);
					intent.putExtra("name", mRackingModels.get(position).getName());
					startActivityForResult(intent, RequstCode);
				}
			});
			initAdapter();
		}
	}

	/**
	 * Creates the list if needed and binds a new adapter over it.
	 */
	private void initAdapter() {
		if (mListView != null) {
			if (mRackingModels == null) {
				mRackingModels = new ArrayList<>();
			}
			mAdapter = new PDRackingAdapter(PDRacking.this, mRackingModels);
			mListView.setAdapter(mAdapter);
		}
	}

	/**
	 * Shown until the racking result arrives in handleBroadcaster.
	 */
	private void initProgressBar() {
		mProgressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * A fresh GetRackingListApi instance is made per call. Nothing is requested without a location
	 * and date.
	 */
	private void getVisitProduct() {
		if (locationId != 0 && date != null) {
			new GetRackingListApi(this).getVisitProduct(locationId, date, HttpConstant.HTTP_BROADCAST_MESSAGE_GET_UPLOADRAINGLIST);
		}
	}

	/**
	 * A null or empty list clears the rows, so nothing from an earlier load stays on screen.
	 */
	private void setRackingListData(List<RackingModel> list) {
		if (list != null && list.size() > 0) {
			mRackingModels.clear();
			mRackingModels.addAll(list);
			mAdapter.notifyDataSetChanged();
		} else {
			mRackingModels.clear();
			mAdapter.notifyDataSetChanged();
		}
	}
}
