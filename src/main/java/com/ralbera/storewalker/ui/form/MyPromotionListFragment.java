/*
 * Shows a paged list of the user's own application forms in one promotion category, and opens
 * ApprovalingActivity when a form still under audit is tapped. The category reaches the fragment
 * through the arguments set in newInstance and read in onCreate. onCreateView inflates the layout
 * and calls ensureUi, which wires the adapter and click listener and loads the first page.
 * doGetData requests the "mine" page for the current page number. The shared responseHandler
 * parses the reply and hands the list and total count to the inherited onTaskComplete.
 */
package com.ralbera.storewalker.ui.form;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.common.base.BaseListFragment;
import com.ralbera.storewalker.common.request.Settings;
import com.ralbera.storewalker.model.response.MyApprovalResponse;
import com.ralbera.storewalker.model.response.MyRovalListModel;
import com.ralbera.storewalker.model.response.PromotionCategory;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;

/**
 * <PRE>
 * 审批申请列表
 * <PRE>
 * 
 */
public class MyPromotionListFragment extends BaseListFragment<MyRovalListModel> {
    public static final String TAG = MyPromotionListFragment.class
            .getSimpleName();
    /**
     * Read from the arguments in onCreate; its id is part of each request path.
     */
    private PromotionCategory mPromotionCategory;

    public static MyPromotionListFragment newInstance(
            PromotionCategory promotionCategory) {
        MyPromotionListFragment fragment = new MyPromotionListFragment();

        Bundle args = new Bundle();

        // Must use the same key that onCreate reads.
        args.putSerializable("intent_extra_object", promotionCategory);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPromotionCategory = (PromotionCategory) getArguments().getSerializable(
                "intent_extra_object");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mContentView = inflater.inflate(
                R.layout.content_list_fragment, container, false);

        ensureUi();

        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void ensureUi() {
        super.ensureUi();

        mListAdapter = new PromotionFormAdapter(mContext);

        mListView.setAdapter(mListAdapter);

        mListView.setOnItemClickListener(this);

        // The first page is requested right after the list is wired; the cache flag is not used by
        // doGetData.
        doGetData(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListAdapter != null) {
            // position - 1 skips the list's header row when mapping a click to an adapter item.
            MyRovalListModel mRovalListModel = mListAdapter.getItem(position - 1);
            // Only forms in the auditing state open a screen; taps on other rows do nothing.
            if (EnumApplicationFormState.APPLICATIONFORM_STATE_AUDITING.getState().equals(
                    mRovalListModel.getStatus())) {
                // Unlike the approval list, no form id is passed to the next screen.
                ApprovalingActivity.goToThisActivity(mActivity);
            }
        }
    }

    /**
     * With category 5, page 2 and a PAGE_SIZE of 20, the path becomes
     * "/applicationForm/5/mine/page/2/20".
     */
    @Override
    protected void doGetData(boolean cache) {
        // 我的获取数据
        String url = Settings
                .generateRequestUrl(
                        mUserPreferences.getSessionID(),
                        mUserPreferences.GetLastLoginCompanyId(),
                        String.format("/applicationForm/%d/mine/page/%d/%d",
                                mPromotionCategory.getId(), mLoadedPage, PAGE_SIZE));

        if (Settings.isDebug()) {
            Log.i(MyPromotionListFragment.TAG, "url = " + url);
        }

        mHttpClient.get(url, mRequestParams, responseHandler);
    }

    @Override
    protected View getContentView() {
        return mContentView;
    }

    /**
     * Shared across page loads; onStart puts up the loading view for each request.
     */
    private ResponseHandlerInterface responseHandler = new BaseJsonHttpResponseHandler<MyApprovalResponse>() {
        @Override
        public void onStart() {
            setLoadingView();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData,
                MyApprovalResponse response) {
            // Failure leaves the current items in place and ends any pull-to-refresh in progress.
            removeLoadingEmptyView();
            setPullToRefreshing(false);
            onPTRRefreshComplete();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, MyApprovalResponse response) {
            removeLoadingEmptyView();

            // A null response or null list adds nothing to the list.
            if (response != null && response.getList() != null) {
                onTaskComplete(response.getList(), response.getTotalNum());
            }
        }

        @Override
        protected MyApprovalResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
            MyApprovalResponse response = null;

            // A null body returns a null response, which onSuccess skips.
            if (rawJsonData != null) {
                response = JSON.parseObject(rawJsonData, MyApprovalResponse.class);
            }

            return response;
        }
    };
}
