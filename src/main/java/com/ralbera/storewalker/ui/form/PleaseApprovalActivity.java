/*
 * Shows the fields of one application form and lets the user agree to it or reject it. ensureUi
 * binds the views and reads the form id from the intent extra written by goToThisActivity. It then
 * calls doGetData, whose responseHandler fills the list with the form's fields. The agree and
 * reject buttons each open a PleaseApprovalDialog tagged with APPROVAL_AGREE or APPROVAL_SAY_NO.
 * Confirming that dialog calls doApprovalRequest, which sends the tag and typed message and shows
 * a toast with the outcome.
 */
package com.ralbera.storewalker.ui.form;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.common.base.BaseActivity;
import com.ralbera.storewalker.common.base.BaseListAdapter;
import com.ralbera.storewalker.common.request.Settings;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.model.response.PleaseApprovalResponse;
import com.ralbera.storewalker.model.response.StateResonse;
import com.ralbera.storewalker.util.ToastUtil;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;

/**
 * <PRE>
 * 审批信息
 * <PRE>
 */
public class PleaseApprovalActivity extends BaseActivity implements View.OnClickListener {

    private Button mBack;
    private TextView mTitle;
    private Button mAgreeBtn;
    private Button mSayNoBtn;
    private ListView mListView;
    private PleaseApprovalDialog mApprovalDialog;
    /**
     * Id of the form being approved, taken from the intent; it is 0 when the extra is missing.
     */
    private int mId;
    /**
     * Declared as the raw BaseListAdapter type, so setList in the load handler is not
     * type-checked.
     */
    private BaseListAdapter mListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.please_approval_activity);

        ensureUi();
    }

    private void ensureUi() {
        mBack = (Button) findViewById(R.id.back);
        mTitle = (TextView) findViewById(R.id.title);

        mAgreeBtn = (Button) findViewById(R.id.aggree);
        mSayNoBtn = (Button) findViewById(R.id.say_no);
        mAgreeBtn.setOnClickListener(this);
        mSayNoBtn.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.listview);

        mListAdapter = new PleaseApprovalListAdapter(mContext);

        mListView.setAdapter(mListAdapter);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Read before doGetData because the request path is built from it.
        mId = getIntent().getIntExtra("intent_extra_approval_id", 0);
        doGetData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aggree:
                // A new dialog is built on every tap, and both buttons share dialogListener; only
                // the tag tells them apart.
                mApprovalDialog = new PleaseApprovalDialog(mActivity, APPROVAL_AGREE,
                        dialogListener);
                mApprovalDialog.show();
                break;
            case R.id.say_no:
                mApprovalDialog = new PleaseApprovalDialog(mActivity, APPROVAL_SAY_NO,
                        dialogListener);
                mApprovalDialog.show();
                break;
            default:
                break;
        }

    }

    /**
     * These values are sent as the "approval" parameter and also pick the dialog title; reject is
     * 0 and agree is 1.
     */
    public static final int APPROVAL_AGREE = 1;
    public static final int APPROVAL_SAY_NO = 0;

    private PleaseApprovalDialog.OnDialogClickListener dialogListener = new PleaseApprovalDialog.OnDialogClickListener() {

        // Called for both agree and reject confirmations, carrying the dialog's tag and the
        // message typed there.
        @Override
        public void onAgreeListener(int approvalTag, String msg) {
            doApprovalRequest(approvalTag, msg);
        }
    };

    private void doApprovalRequest(int approvalTag, String msg) {
        String url = Settings.generateRequestUrl(
                mUserPreferences.getSessionID(),
                mUserPreferences.GetLastLoginCompanyId(), "/applicationForm/approval");

        if (Settings.isDebug()) {
            Log.i(PleaseApprovalActivity.TAG, "url = " + url);
        }

        // These keys go into the inherited mRequestParams, the same object doGetData passes, so
        // they stay in it for later requests that use it.
        mRequestParams.put("approval", approvalTag);
        mRequestParams.put("message", msg);

        // Sent as a GET, so the decision and message travel as query parameters.
        mHttpClient.get(url, mRequestParams, new BaseJsonHttpResponseHandler<StateResonse>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                    String rawJsonData, StateResonse resonse) {
                // A transport or HTTP failure gets the same failure toast as a rejected state.
                ToastUtil.showToast(mContext, Toast.LENGTH_SHORT, "审批失败");
            }

            @Override
            protected StateResonse parseResponse(String rawJsonData, boolean isFailure)
                    throws Throwable {
                StateResonse response = null;

                // An empty or null body leaves the response null, which onSuccess reports as a
                // failure.
                if (!TextUtils.isEmpty(rawJsonData)) {
                    response = JSON.parseObject(rawJsonData, StateResonse.class);
                }

                return response;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                    StateResonse resonse) {
                // Only a state of "0" counts as success; a null response or any other state shows
                // the failure toast.
                if (resonse != null && "0".equals(resonse.getState())) {
                    ToastUtil.showToast(mContext, Toast.LENGTH_SHORT, "审批成功");
                } else {
                    ToastUtil.showToast(mContext, Toast.LENGTH_SHORT, "审批失败");
                }
            }
        });

    }

    /**
     * Handles the load of the form details that doGetData starts.
     */
    private ResponseHandlerInterface responseHandler = new BaseJsonHttpResponseHandler<PleaseApprovalResponse>() {
        @Override
        public void onStart() {
            setLoadingView();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                String rawJsonData, PleaseApprovalResponse response) {
            removeLoadingEmptyView();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                PleaseApprovalResponse response) {
            removeLoadingEmptyView();

            // If the response, its object or the fields list is null, the list keeps whatever it
            // showed before.
            if (response != null && response.getObject() != null
                    && response.getObject().getFields() != null) {

                mListAdapter.setList(response.getObject().getFields());
            }
        }

        @Override
        protected PleaseApprovalResponse parseResponse(String rawJsonData, boolean isFailure)
                throws Throwable {
            PleaseApprovalResponse response = null;

            if (rawJsonData != null) {
                response = JSON.parseObject(rawJsonData, PleaseApprovalResponse.class);
            }

            return response;
        }
    };

    /**
     * 获取审批信息数据
     */
    protected void doGetData() {
        // mId, the form opened from the approval list, is formatted into the path.
        String url = Settings.generateRequestUrl(
                mUserPreferences.getSessionID(),
                mUserPreferences.GetLastLoginCompanyId(),
                String.format("/applicationForm/%d", mId));

        if (Settings.isDebug()) {
            Log.i(PleaseApprovalActivity.TAG, "url = " + url);
        }

        mHttpClient.get(url, mRequestParams, responseHandler);
    }

    /**
     * Events from the base class broadcaster are ignored here.
     */
    @Override
    protected void handleBroadcaster(EventResult event) {
    }

    public static void goToThisActivity(Context context, int id) {
        Intent intent = new Intent();
        intent.putExtra("intent_extra_approval_id", id);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, PleaseApprovalActivity.class);
        context.startActivity(intent);
    }

}
