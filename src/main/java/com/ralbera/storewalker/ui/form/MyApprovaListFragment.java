/*
 * Shows a paged list of application forms that wait for the user's approval in one promotion
 * category, and opens the approval screen when a form still under audit is tapped. newInstance
 * stores the category in the fragment arguments and onCreate reads it back. onCreateView inflates
 * the layout and calls ensureUi, which sets the adapter and click listener and starts the first
 * load. doGetData builds the page URL and hands it to the shared responseHandler. That handler
 * parses the JSON body and passes the list and total count to the inherited onTaskComplete.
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
 */

public class MyApprovaListFragment extends BaseListFragment<MyRovalListModel> {

    public static final String TAG = MyApprovaListFragment.class.getSimpleName();
    /**
     * Set in onCreate from the arguments written by newInstance; doGetData puts its id into every
     * request path, so it must be set before the first load in onCreateView.
     */
    private PromotionCategory mPromotionCategory;

    public static MyApprovaListFragment newInstance(PromotionCategory promotionCategory) {
        MyApprovaListFragment fragment = new MyApprovaListFragment();

        Bundle args = new Bundle();

        // The key must match the one read back in onCreate.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Kept in mContentView, which getContentView returns to the base class.
        mContentView = inflater.inflate(R.layout.content_list_fragment, container, false);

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

        // Starts the first page as soon as the views are wired; doGetData ignores the cache flag.
        doGetData(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListAdapter != null) {
            // As in MyPromotionListFragment: position - 1 skips the list's header row, and only a
            // form still being audited opens the approval screen.
            MyRovalListModel mRovalListModel = mListAdapter.getItem(position - 1);
            if (EnumApplicationFormState.APPLICATIONFORM_STATE_AUDITING.getState().equals(
                    mRovalListModel.getStatus())) {
                // The form id travels as the "intent_extra_approval_id" extra that
                // PleaseApprovalActivity reads on start.
                PleaseApprovalActivity.goToThisActivity(mActivity, mRovalListModel.getId());
            }
        }
    }

    /**
     * The path fills in category id, current page and page size, for example category 3, page 1
     * and a PAGE_SIZE of 10 give "/applicationForm/3/approval/page/1/10".
     */
    @Override
    protected void doGetData(boolean cache) {
        // 待审批获取数据
        String url = Settings.generateRequestUrl(
                mUserPreferences.getSessionID(),
                mUserPreferences.GetLastLoginCompanyId(),
                String.format("/applicationForm/%d/approval/page/%d/%d", mPromotionCategory.getId(),
                        mLoadedPage, PAGE_SIZE));

        if (Settings.isDebug()) {
            Log.i(MyApprovaListFragment.TAG, "url = " + url);
        }

        // mRequestParams comes from the base class and goes with the GET request.
        mHttpClient.get(url, mRequestParams, responseHandler);
    }

    @Override
    protected View getContentView() {
        return mContentView;
    }

    /**
     * One handler instance serves every page load; onStart shows the loading view before each
     * request.
     */
    private ResponseHandlerInterface responseHandler = new BaseJsonHttpResponseHandler<MyApprovalResponse>() {
        @Override
        public void onStart() {
            setLoadingView();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                String rawJsonData, MyApprovalResponse response) {
            // On failure the list keeps its current items, and the loading and pull-to-refresh
            // states are cleared.
            removeLoadingEmptyView();
            setPullToRefreshing(false);
            onPTRRefreshComplete();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                MyApprovalResponse response) {
            removeLoadingEmptyView();

            // A null response or null list skips onTaskComplete, so the list is left as it was.
            if (response != null && response.getList() != null) {
                onTaskComplete(response.getList(), response.getTotalNum());
            }
        }

        @Override
        protected MyApprovalResponse parseResponse(String rawJsonData, boolean isFailure)
                throws Throwable {
            MyApprovalResponse response = null;

            // A null body yields a null response, which the null checks in onSuccess then skip.
            if (rawJsonData != null) {
                response = JSON.parseObject(rawJsonData, MyApprovalResponse.class);
            }

            return response;
        }
    };
}
