/*
 * Shows the daily notes in a list and opens the screens for creating a note or viewing one. The
 * content view is inflated once and reused on later onCreateView calls. The first load starts in
 * onActivityCreated, and doGetData fetches "/dailyNote/sync" using the session and company from
 * UserPreferences. A successful reply goes to the base class's onTaskComplete with the items and
 * the total count, while a failure only stops the loading and refresh indicators. When a created
 * note returns RESULT_OK, the list is cleared and loaded again.
 */
package com.ralbera.storewalker.ui.form;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.common.base.BaseListFragment;
import com.ralbera.storewalker.common.request.Settings;
import com.ralbera.storewalker.model.response.DailyListResponse;
import com.ralbera.storewalker.model.response.DailyModel;
import com.ralbera.storewalker.util.UserPreferences;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;
import com.ralbera.storewalker.ui.site.ConstantDef;

import org.apache.http.Header;

/**日常列表Fragment**/
public class DailyListFragment extends BaseListFragment<DailyModel> implements View.OnClickListener{

	/**
	 * Key under which DailyActivity caches this fragment; it is also used as the log tag.
	 */
	public static final String TAG = DailyListFragment.class.getSimpleName();
	
	// Controls
	private TextView mTitle;
	private Button mBacKBtn;
	private Button mCreateBtn;
	
	public static DailyListFragment newInstance(){
		DailyListFragment fragment = new DailyListFragment();
		Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loaded here because doGetData reads the session id and company id from it.
		mUserPreferences = UserPreferences.getInstance(mContext);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// A view kept from an earlier call is removed from the container's parent before being
		// returned, since a view can have only one parent; ensureUi runs only on the first
		// inflation.
		if (mContentView != null) {
            ((ViewGroup) container.getParent()).removeView(mContentView);
        } else {
        	mContentView = inflater.inflate(R.layout.daily_content_list_fragment,container, false);
            ensureUi();
        }
		return mContentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Starts the first load through the base class once the hosting activity exists.
		startTask(false);
	}
	
	@Override
	protected void ensureUi() {
		super.ensureUi();
		mTitle = (TextView) mContentView.findViewById(R.id.title);
		
		mBacKBtn = (Button) mContentView.findViewById(R.id.back);
		mBacKBtn.setText(R.string.back);
		
		mCreateBtn = (Button)mContentView.findViewById(R.id.create);
		mCreateBtn.setText(R.string.create);
		
		mTitle.setText(R.string.daily);
		
		mBacKBtn.setOnClickListener(this);
		mCreateBtn.setOnClickListener(this);
		
		mListAdapter = new DailyListAdapter(mContext);
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			mActivity.finish();
			break;
		case R.id.create:
			// Started from this fragment, so the result comes back to this fragment's
			// onActivityResult.
			CreateDailyActivity.goToThisActivityForResult(this, ConstantDef.REQUEST_CODE_CREATE_DAILY);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(mListAdapter != null){
			// The list position is shifted by one before reading the adapter, so list position 1
			// maps to adapter item 0.
			DailyModel dailyModel = mListAdapter.getItem(position-1);
			WatchDailyActivity.goToThisActivity(mContext,dailyModel);
		}
	}

	@Override
	protected void doGetData(boolean useCache) {
		String url = Settings.generateRequestUrl(mUserPreferences.getSessionID(), mUserPreferences.GetLastLoginCompanyId(),
				"/dailyNote/sync");
		if(Settings.isDebug()) {
			Log.i(TAG,"url = " + url);
		}
		mHttpClient.get(url, mRequestParams, responseHandler);		
	}

	/** 获取日常列表回调数据 **/
    private ResponseHandlerInterface responseHandler = new BaseJsonHttpResponseHandler<DailyListResponse>() {
        @Override
        public void onStart() {
            setLoadingView();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData,
                DailyListResponse response) {
        	removeLoadingEmptyView();
        	// Ends any pull-to-refresh in progress so the list is not left in the refreshing
        	// state.
        	setPullToRefreshing(false);
        	onPTRRefreshComplete();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, DailyListResponse response) {
        	removeLoadingEmptyView();
            // Hands the items and the server's total count to the base class.
            onTaskComplete(response.getList(), response.getTotalNum());
        }

        @Override
        protected DailyListResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
            DailyListResponse response = null;
            if (rawJsonData != null) {
                response = JSON.parseObject(rawJsonData, DailyListResponse.class);
            }
            return response;
        }
    };

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if (resultCode == Activity.RESULT_OK) {
    		switch (requestCode) {
			case ConstantDef.REQUEST_CODE_CREATE_DAILY:
				if(mListAdapter != null){
					// Clears the current rows and reloads, so the newly created note shows up.
					mListAdapter.clearList();
					startTask(true);
				}
				break;

			default:
				break;
			}
    	}
	}

	@Override
	protected View getContentView() {
		return mContentView;
	}
    
    
}
