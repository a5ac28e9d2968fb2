/*
 * Lists the user's store visit records. Each server reply replaces the local table, and the
 * adapter is reloaded from the database. Filtering by name and by review status is therefore done
 * as local queries, with no new request. The list is fetched on create, on pull-to-refresh and on
 * each new intent. Tapping a row posts that record as a sticky event and opens
 * SiteRecordItemDetailActivity.
 */
package com.ralbera.storewalker.ui.site;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.google.inject.Inject;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.activity.BaseExActivity;
import com.ralbera.storewalker.db.api.ISiteRecordListDBApi;
import com.ralbera.storewalker.db.model.SiteRecordListModel;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.http.HttpConstant;
import com.ralbera.storewalker.http.api.impl.SiteRecordListApi;
import com.ralbera.storewalker.model.response.SiteRecordResponse;
import com.ralbera.storewalker.ui.MyListView;
import com.ralbera.storewalker.util.AlertDialogUtil;

public class SiteRecordActivity extends BaseExActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = SiteRecordActivity.class.getSimpleName();

    private MyListView mListView;
    private SiteRecordAdapter mSiteRecordAdapter;

    private LinearLayout mSearchLayout;

    /**
     * Index of the chosen status in mStatus, starting at 0, which the dialog shows as already
     * checked.
     */
    private int mCurrentIndex;

    /**
     * Status labels from a resource array, matched as text against EnumState values.
     */
    private String[] mStatus;

    /**
     * Set on pull-to-refresh and never cleared, so after the first pull every later list reply
     * also calls onRefreshComplete.
     */
    private boolean isRefresh;

    private SiteSearchBar mSiteSearchBar;

    @Inject
    private ISiteRecordListDBApi siteRecordListDBApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.site_record_activity);
        ensureUi();
    }

    private void ensureUi() {

        initTitle();

        mListView = (MyListView) findViewById(R.id.listview);
        mSearchLayout = (LinearLayout) findViewById(R.id.search_ayout);

        mTitleDropDownButton.setVisibility(View.VISIBLE);
        mTitleRightButton.setVisibility(View.GONE);

        mTitleNameView.setText(R.string.all_record);
        mTitleNameView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mStatus = mContext.getResources().getStringArray(R.array.status_record_array);

        // Tapping the title opens the status chooser with the current choice checked.
        mTitleTextLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showChooseOrderStatusDialog(mCurrentIndex);
            }
        });

        mSiteRecordAdapter = new SiteRecordAdapter(mActivity);
        mListView.setAdapter(mSiteRecordAdapter);
        mListView.setonRefreshListener(new MyListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                isRefresh = true;
                doSiteRecordListRequest();
            }
        });

        mSiteSearchBar = new SiteSearchBar(mActivity);
        mSearchLayout.addView(mSiteSearchBar.create(new SiteSearchBar.SiteSearchBarCallback() {

            @Override
            public void onTextChange(String name) {
                Log.i(TAG, name);
                doFilter(name);
            }
        }));

        mListView.setOnItemClickListener(this);
        // First fetch, once the adapter and listeners are in place.
        doSiteRecordListRequest();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any non-null new intent starts a fresh fetch.
        if (intent != null) {
            doSiteRecordListRequest();
        }
    }

    /**
     * 巡店记录的请求
     */
    private void doSiteRecordListRequest() {
        // The reply arrives in handleBroadcaster under this same event constant.
        new SiteRecordListApi(mContext).sendSiteRecrodListRequest(HttpConstant.HTTP_BROADCAST_GET_VISITING_RECORD_LIST);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mSiteRecordAdapter != null) {
            // The record is posted as a sticky event before the detail screen starts, so it is
            // already waiting there.
            SiteRecordListModel siteRecordListModel = (SiteRecordListModel) mListView.getItemAtPosition(position);
            eventBus.postSticky(siteRecordListModel);
            SiteRecordItemDetailActivity.goToThisActivity(mActivity);
        }
    }

    /**
     * 通过巡店名称来进行过滤
     * 
     * @param name
     *            巡店名称
     */
    private void doFilter(String name) {
        // Empty text shows every row. The name query runs on the whole table, so it does not keep
        // a status filter chosen earlier. The non-empty branch does nothing while the adapter has
        // no list yet.
        if (TextUtils.isEmpty(name)) {
            mSiteRecordAdapter.setList(siteRecordListDBApi.queryAll());
        } else {
            if (mSiteRecordAdapter != null && mSiteRecordAdapter.getList() != null) {
                mSiteRecordAdapter.setList(siteRecordListDBApi.queryAllByName(name));
            }
        }
    }

    /**
     * The chosen label is compared with EnumState strings, so the resource entries must equal them
     * exactly. Any other label shows every row.
     */
    private void showChooseOrderStatusDialog(int index) {
        AlertDialogUtil.AlertDialogParams params = new AlertDialogUtil.AlertDialogParams();
        params.mTitleResId = R.string.visit_choose_order_status;
        params.mItems = mStatus;
        params.mItemClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The title and index are updated before filtering, so they change even while the
                // adapter has no list and the filter step is skipped.
                mTitleNameView.setText(mStatus[which]);
                mCurrentIndex = which;

                dialog.dismiss();

                // REVIEW_RECORD maps to queryAllByState(true) and NOREVIEW_RECORD to
                // queryAllByState(false).
                if (!TextUtils.isEmpty(mStatus[which]) && mStatus[which].equals(EnumState.REVIEW_RECORD.getState())) {

                    if (mSiteRecordAdapter != null && mSiteRecordAdapter.getList() != null) {
                        mSiteRecordAdapter.setList(siteRecordListDBApi.queryAllByState(true));
                    }

                } else if (!TextUtils.isEmpty(mStatus[which]) && mStatus[which].equals(EnumState.NOREVIEW_RECORD.getState())) {
                    if (mSiteRecordAdapter != null && mSiteRecordAdapter.getList() != null) {
                        mSiteRecordAdapter.setList(siteRecordListDBApi.queryAllByState(false));
                    }
                } else {
                    if (mSiteRecordAdapter != null && mSiteRecordAdapter.getList() != null) {
                        mSiteRecordAdapter.setList(siteRecordListDBApi.queryAll());
                    }
                }
            }
        };
        params.mNegativeButtonResId = android.R.string.cancel;
        params.mNegativeButtonClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        params.mOnCancelListener = new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();

            }
        };
        params.mSingleCheckedItemIndex = index;
        AlertDialogUtil.singleChoseAlert(this, params);
    }

    @Override
    protected int getTitleViewResId() {
        return R.id.titlebar;
    }

    @Override
    protected void initTitleLeftButton() {
        setTitleDefaultLeftButton();
    }

    @Override
    protected void initTitleRightButton() {
        setTitleButton(false, true, R.string.complete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected int getTitleNameResId() {
        return 0;
    }

    @Override
    protected void afterEditBackTips() {

    }

    @Override
    protected void handleBroadcaster(final EventResult eventResult) {
        if (eventResult != null) {
            // The loading placeholder is removed for any event, before the event type is checked.
            removeLoadingEmptyView();
            if (eventResult.getEventMsg() == HttpConstant.HTTP_BROADCAST_GET_VISITING_RECORD_LIST) {
                if (isRefresh) {
                    mListView.onRefreshComplete();
                }
                String content = eventResult.getResponseStr();
                SiteRecordResponse response = JSON.parseObject(content, SiteRecordResponse.class);
                Log.i(TAG, "content = " + content);
                // The table is cleared, the reply is inserted and then all rows are queried again.
                // The adapter then shows exactly the latest server list, unfiltered.
                siteRecordListDBApi.deleteAll();
                siteRecordListDBApi.addList(response.getList());
                mSiteRecordAdapter.setList(siteRecordListDBApi.queryAll());
            }
        }
    }

    /**
     * NEW_TASK is added when the context is not an Activity, which Android requires when starting
     * from such a context.
     */
    public static void goToThisActivity(Context context) {
        Intent intent = new Intent();
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, SiteRecordActivity.class);
        context.startActivity(intent);
    }

}
