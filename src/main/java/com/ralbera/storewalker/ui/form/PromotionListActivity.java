/*
 * Lists promotion categories fetched from the server and opens the form screen for the one the
 * user taps. onCreate sets the layout, and ensureUi binds the list to its adapter before starting
 * the GET request, so the adapter exists before any response arrives. The response handler parses
 * the body with fastjson and hands the list to the adapter; a failure only clears the loading
 * view.
 */
package com.ralbera.storewalker.ui.form;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.common.base.BaseActivity;
import com.ralbera.storewalker.common.request.Settings;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.model.response.PromotionCategoryListModel;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;

public class PromotionListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private Button mBackBtn;
	private ListView mListView;
	private PromotionListAdapter mPromotionListAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promotion_list_activity);
		ensureUi();
	}

	private void ensureUi() {
		mBackBtn = (Button) findViewById(R.id.back);
		mListView = (ListView) findViewById(R.id.listview);
		mPromotionListAdapter = new PromotionListAdapter(mContext);
		mListView.setAdapter(mPromotionListAdapter);
		mListView.setOnItemClickListener(this);
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		doGetData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mPromotionListAdapter != null) {
			// The adapter item at the tapped position is passed as is, so the position must index
			// the adapter's current list.
			PromotionFormActivity.goToThisActivity(mContext, mPromotionListAdapter.getItem(position));
		}
	}

	/**
	 * Builds the request URL from the stored session id, the last-login company id and the
	 * category path, and logs it only when debug is on.
	 */
	protected void doGetData() {
		String url = Settings.generateRequestUrl(mUserPreferences.getSessionID(),
				mUserPreferences.GetLastLoginCompanyId(), "/applicationForm/class");
		if (Settings.isDebug()) {
			Log.i(TAG, "url = " + url);
		}
		mHttpClient.get(url, mRequestParams, responseHandler);
	}

	// 获取促销列表类型数据
	private ResponseHandlerInterface responseHandler = new BaseJsonHttpResponseHandler<PromotionCategoryListModel>() {
		// Shows the loading view when the request starts; the success and failure callbacks below
		// both remove it.
		@Override
		public void onStart() {
			setLoadingView();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData,
				PromotionCategoryListModel response) {
			removeLoadingEmptyView();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
				PromotionCategoryListModel response) {
			removeLoadingEmptyView();
			// A null response or list leaves the adapter's previous contents unchanged.
			if (null != response && null != response.getList()) {
				mPromotionListAdapter.setList(response.getList());
			}
		}

		// Runs for success and failure bodies alike; a null body gives a null model, which
		// onSuccess then ignores.
		@Override
		protected PromotionCategoryListModel parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
			return null != rawJsonData ? JSON.parseObject(rawJsonData, PromotionCategoryListModel.class) : null;
		}
	};

	@Override
	protected void handleBroadcaster(EventResult eventResult) {

	}

	/**
	 * Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so the
	 * flag is added only in that case.
	 */
	public static void goToThisActivity(Context context) {
		Intent intent = new Intent();
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.setClass(context, PromotionListActivity.class);
		context.startActivity(intent);
	}

}
