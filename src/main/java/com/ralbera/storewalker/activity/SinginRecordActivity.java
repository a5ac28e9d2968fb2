/*
 * Lists the user's sign-in records and lets four tab buttons switch between all of them and three
 * subsets. On create it shows the progress bar and sends an asynchronous request stamped with the
 * current system time. The reply comes back through handleBroadcaster, is parsed into a
 * SinginResult whose four lists are kept in fields, and the all-records list is shown first. The
 * adapter is bound once to mSinginRecordModels, so every refresh clears and refills that same list
 * and then calls notifyDataSetChanged. Tapping a row posts that record as a sticky event and opens
 * the detail screen, which reads it from the bus.
 */
package com.ralbera.storewalker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.SinginRecordModel;
import com.ralbera.storewalker.SinginResult;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.http.HttpConstant;
import com.ralbera.storewalker.http.api.impl.GetSinginRecordApi;
import com.ralbera.storewalker.parse.ParseSinginRecord;
import com.ralbera.storewalker.ui.callback.SinginListCallBack;
import com.ralbera.storewalker.ui.list.adapter.SinginRecordAdapter;
import com.ralbera.storewalker.util.DateFormatUtil;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

	public class SinginRecordActivity extends BaseExActivity
	{
		@InjectView(R.id.singin_record_button_all)
		private Button allButton;
		
		@InjectView(R.id.singin_record_button_singin)
		private Button singinButton;
		
		@InjectView(R.id.singin_record_button_singout)
		private Button singoutButton;
		
		@InjectView(R.id.singin_record_button_qiandao)
		private Button qiandaoButton;
		
		@InjectView(R.id.singin_record_progressbar)
		private ProgressBar mProgressBar;
		@InjectView(R.id.singin_record_button_list)
		private ListView mListView;

		private SinginRecordAdapter mAdapter;
		
		/**
		 * The one list the adapter is bound to; it is changed only in place (clear and addAll),
		 * never replaced, so the adapter keeps showing it.
		 */
		private List<SinginRecordModel> mSinginRecordModels;
		/**
		 * These four are set only in setAllData and stay null until a successful reply, so a tab
		 * tapped before then shows an empty list.
		 */
		private List<SinginRecordModel> mAllSinginRecords;
		private List<SinginRecordModel> mcheckinSinginRecords;
		private List<SinginRecordModel> mcheckoutSinginRecords;
		private List<SinginRecordModel> mqiandaoSinginRecords;
		
		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_singin_record);
			initElment();
		}

		private void initElment()
		{
			initTitle();
			initListView();
			initProgressBar();
			// The request is sent before the tab listeners are set; its reply arrives later
			// through handleBroadcaster.
			getSinginRecord();
			initListener();
		}

		private void initListView()
		{
			// Creates the display list only on the first call, so the adapter and the tab
			// listeners share one list object.
			if(mSinginRecordModels==null)
				mSinginRecordModels = new ArrayList<SinginRecordModel>();
			mAdapter = new SinginRecordAdapter(SinginRecordActivity.this, mSinginRecordModels,new SinginListCallBack() {
				@Override
				public void lookDetail(int position) {
					Intent intent = new Intent(SinginRecordActivity.this, SinginDetailActivity.class);
					// Posted before the activity starts so the detail screen can read it in
					// onCreate; position indexes the list as currently filtered by the selected
					// tab.
					eventBus.postSticky(mSinginRecordModels.get(position));
					startActivity(intent);
				}
			});
			mListView.setAdapter(mAdapter);
		}

		private void initProgressBar(){
			mProgressBar.setVisibility(View.VISIBLE);
		}
		private void getSinginRecord()
		{
			//得到当前系统时间.
			GetSinginRecordApi.getInstance(SinginRecordActivity.this).getSinginRecord(DateFormatUtil.getCurrentSystemDateTime(),HttpConstant.HTTP_BROADCAST_MESSAGE_GET_SINGINRECORD);
		}

		private void setSinginRecordData(List<SinginRecordModel> singinRecords)
		{
			// A null or empty reply clears the display, so no stale rows stay on screen.
			if (singinRecords != null && singinRecords.size() > 0)
			{
				mSinginRecordModels.clear();
				mSinginRecordModels.addAll(singinRecords);
				mAdapter.notifyDataSetChanged();
			}else{
				mSinginRecordModels.clear();
				mAdapter.notifyDataSetChanged();
			}
		}
		
		
		/**
		 * Keeps references to the parsed lists; the tabs copy them into the display list with
		 * addAll, so clearing the display list leaves these intact.
		 */
		private void setAllData(SinginResult result){
			mAllSinginRecords=result.allSinginRecords;
			mcheckinSinginRecords=result.checkinSinginRecords;
			mcheckoutSinginRecords=result.checkoutSinginRecords;
			mqiandaoSinginRecords=result.qiandaoSinginRecords;
		}
		
		private void initListener(){
			// Each tab marks itself selected, resets the other three to normal, and copies its own
			// list into the display list, or clears the display when that list is null.
			allButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					allButton.setBackgroundResource(R.drawable.tab_client_selected);
					singinButton.setBackgroundResource(R.drawable.tab_client_normal);
					singoutButton.setBackgroundResource(R.drawable.tab_client_normal);
					qiandaoButton.setBackgroundResource(R.drawable.tab_client_normal);
					if(mAllSinginRecords!=null){
						mSinginRecordModels.clear();
						mSinginRecordModels.addAll(mAllSinginRecords);
						mAdapter.notifyDataSetChanged();
					}else{
						mSinginRecordModels.clear();
						mAdapter.notifyDataSetChanged();
					}
				}
			});
			
			singinButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					singinButton.setBackgroundResource(R.drawable.tab_client_selected);
					allButton.setBackgroundResource(R.drawable.tab_client_normal);
					singoutButton.setBackgroundResource(R.drawable.tab_client_normal);
					qiandaoButton.setBackgroundResource(R.drawable.tab_client_normal);
					if(mcheckinSinginRecords!=null){
						mSinginRecordModels.clear();
						mSinginRecordModels.addAll(mcheckinSinginRecords);
						mAdapter.notifyDataSetChanged();
					}else{
						mSinginRecordModels.clear();
						mAdapter.notifyDataSetChanged();
					}
				}
			});
			
			singoutButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					singoutButton.setBackgroundResource(R.drawable.tab_client_selected);
					singinButton.setBackgroundResource(R.drawable.tab_client_normal);
					allButton.setBackgroundResource(R.drawable.tab_client_normal);
					qiandaoButton.setBackgroundResource(R.drawable.tab_client_normal);
					if(mcheckoutSinginRecords!=null){
						mSinginRecordModels.clear();
						mSinginRecordModels.addAll(mcheckoutSinginRecords);
						mAdapter.notifyDataSetChanged();
					}else{
						mSinginRecordModels.clear();
						mAdapter.notifyDataSetChanged();
					}
				}
			});
			qiandaoButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					qiandaoButton.setBackgroundResource(R.drawable.tab_client_selected);
					singoutButton.setBackgroundResource(R.drawable.tab_client_normal);
					singinButton.setBackgroundResource(R.drawable.tab_client_normal);
					allButton.setBackgroundResource(R.drawable.tab_client_normal);
					if(mqiandaoSinginRecords!=null){
						mSinginRecordModels.clear();
						mSinginRecordModels.addAll(mqiandaoSinginRecords);
						mAdapter.notifyDataSetChanged();
					}else{
						mSinginRecordModels.clear();
						mAdapter.notifyDataSetChanged();
					}
				}
			});
		}

		@Override
		protected int getTitleViewResId()
		{
			return R.id.singin_record_title;
		}

		@Override
		protected void initTitleLeftButton()
		{
			setTitleButton(true, true, R.string.back, new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					setResult(Activity.RESULT_OK);
					SinginRecordActivity.this.finish();
				}
			});
		}

		@Override
		protected void initTitleRightButton()
		{
			setTitleButton(false, false, -1, null);
		}

		@Override
		protected void afterEditBackTips()
		{
		}
		

		@Override
		protected int getTitleNameResId(){
			return R.string.check_record;
		}

		@Override
		protected void handleBroadcaster(EventResult eventResult)
		{
			// Only the reply to the request sent in getSinginRecord is handled; other broadcasts
			// are ignored.
			if (eventResult.getEventMsg() == HttpConstant.HTTP_BROADCAST_MESSAGE_GET_SINGINRECORD)
			{
				boolean result = eventResult.getResult();
				if (result)
				{
					SinginResult singinResult = new ParseSinginRecord().parseSinginRecords(eventResult.getResponseStr());
					setAllData(singinResult);
					// After a load the display shows all records, whatever tab was selected
					// before.
					setSinginRecordData(singinResult.allSinginRecords);
					mProgressBar.setVisibility(View.GONE);
				}else{
					// On failure only the progress bar is hidden, and the list keeps whatever it
					// showed before, which is empty on the first load.
					mProgressBar.setVisibility(View.GONE);
				}
			}
		}

	}
