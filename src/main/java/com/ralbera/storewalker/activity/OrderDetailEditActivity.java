/*
 * Lets the user fill in payment details for a new or existing order and send it to the server,
 * working on an OrderModel taken from a sticky event-bus event. onCreate loads the model, fills
 * the views, restores the saved payment fields and builds the first timeout task, in that order.
 * The upload and close buttons call the order HTTP APIs and set mIsUploading. Uploads also start a
 * 90-second Timer whose task stops HttpIntentService through a main-thread Handler.
 * handleBroadcaster receives the outcome: success refreshes the order list and finishes when that
 * reply comes, while failure offers a retry or a delayed local save through DelayOrderSave.
 */
package com.ralbera.storewalker.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.api.IOrderDBApi;
import com.ralbera.storewalker.db.api.ITimeStampDBApi;
import com.ralbera.storewalker.db.model.OrderModel;
import com.ralbera.storewalker.db.model.OrderProductModel;
import com.ralbera.storewalker.db.model.TimeStampModel;
import com.ralbera.storewalker.delaysave.DelayOrderSave;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.http.HttpConstant;
import com.ralbera.storewalker.http.HttpIntentService;
import com.ralbera.storewalker.http.api.impl.GetOrderListApi;
import com.ralbera.storewalker.http.api.impl.OrderCloseApi;
import com.ralbera.storewalker.http.api.impl.OrderSubmitApi;
import com.ralbera.storewalker.http.api.impl.OrderUpdateApi;
import com.ralbera.storewalker.ui.DelayTipDialog;
import com.ralbera.storewalker.ui.DisplayProductModule;
import com.ralbera.storewalker.util.AlertDialogUtil;
import com.ralbera.storewalker.util.ToastUtil;
import com.ralbera.storewalker.util.UICommon;

import java.util.Timer;
import java.util.TimerTask;

import roboguice.inject.InjectView;

/**
 * 订单详情界面（可编辑）（新增订单界面） 包括购物车列表，支付方式，银行转帐时的银行帐号，开户银行，户口名，实收帐款
 */
public class OrderDetailEditActivity extends BaseExActivity {

    @InjectView(R.id.productlayout)
    LinearLayout mProductLayout;

    @InjectView(R.id.giftlayout)
    LinearLayout mGiftLayout;

    @InjectView(R.id.order_detail_pay_type_layout)
    LinearLayout mPayTypeLayout;

    @InjectView(R.id.order_detail_total_money_value_textview)
    TextView mTotalPriceTextView;

    /**
     * Down payment typed by the user; every edit recomputes mFinalMoneyTextView from the order
     * total.
     */
    @InjectView(R.id.order_detail_front_money_value_edittext)
    EditText mFrontMoneyEdit;

    /**
     * Shows the order total minus the down payment; its text is parsed back into the model's final
     * payment on save.
     */
    @InjectView(R.id.order_detail_final_money_value_textview)
    TextView mFinalMoneyTextView;

    @InjectView(R.id.order_detail_paytype_value_textview)
    TextView mPayTypeTextView;

    @InjectView(R.id.order_detail_paytype_dropdown_btn)
    ImageView mPayTypeDropDownBtn;

    /**
     * The three bank fields are copied into the model only when the payment type is transfer and
     * the field is non-empty.
     */
    @InjectView(R.id.order_detail_bank_value_textview)
    EditText mBankEdit;

    @InjectView(R.id.order_detail_bank_account_value_textview)
    EditText mBankAccountEdit;

    @InjectView(R.id.order_detail_bank_name_value_textview)
    EditText mBankNameEdit;

    @InjectView(R.id.order_detail_edit_button_upload_data)
    Button mBtnUploadOrder;

    /**
     * Shown only for orders whose order_id is greater than 0.
     */
    @InjectView(R.id.order_detail_edit_button_close)
    Button mBtnCloseOrder;

    @Inject
    IOrderDBApi mOrderDBApi;

    @Inject
    ITimeStampDBApi mTimeStampDBApi;

    /**
     * 90 seconds in milliseconds; an upload still unanswered after this long triggers the task
     * that stops the HTTP service.
     */
    private final long TIMEDELAYLONG = 90 * 1000;// 定时器延时时间

    private OrderModel mOrderModel = null;
    /**
     * True when the intent extra is_edit is set; it picks the update API, the title and the button
     * text, and it drives the delayed-save cleanup.
     */
    private boolean mIsEdit = false;

    /**
     * Payment codes stored in the model; index i matches label i of mPayTypeValueArray, so one
     * dialog choice maps to both arrays.
     */
    private static String[] mPayTypeArray = new String[] {
            "cash", "transfer", "debt", "card", "check"
    };
    /**
     * Localized labels in the same order as mPayTypeArray, built in onCreate because getString
     * needs the activity's resources.
     */
    private String[] mPayTypeValueArray = null;

    /**
     * Code of the chosen payment type; it stays null until the model has one or the user picks
     * one, and while null the model's type is left unchanged on save.
     */
    private String mPayType = null;
    /**
     * Set while an upload or close request is outstanding; both buttons refuse a new request while
     * it is true, and only the submit-order broadcast clears it.
     */
    private boolean mIsUploading = false;
    /**
     * Tells the failure retry which request to resend: close when true, otherwise update or
     * submit.
     */
    private boolean mIsClosing = false;

    /**
     * A cancelled Timer cannot schedule again, so a new one is created for each request.
     */
    private Timer timer;
    /**
     * A TimerTask can be scheduled only once, so recoverTask replaces it before it is reused.
     */
    private TimerTask task;
    private Dialog delayTipDialog;

    protected boolean mIsStartChecking;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mIsNeedRegistCast = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_edit);

        mPayTypeValueArray = new String[] {
                getString(R.string.pay_type_cash), getString(R.string.pay_type_bank),
                getString(R.string.pay_type_qianzhang), getString(R.string.pay_type_shuaka),
                getString(R.string.pay_type_zhipiao)
        };

        // Must run before the other setup steps because it loads mOrderModel and mIsEdit, which
        // they read; it comes after setContentView because it touches the injected close button.
        initIntentParams();
        initElment();
        // Runs after initElment so that setting the down payment text fires the watcher and fills
        // in the remaining amount.
        initOldData();
        // Creates the first TimerTask, which an upload click schedules; Timer.schedule throws on a
        // null task.
        recoverTask();
    }

    // 订单真正保存前，需要保留的一些信息(定金，实收帐款，支付方式，银行，开户银行，银行帐号等)
    private void preparSaveOrder() {
        // An empty or unparseable down payment, such as ".", is stored as 0.0; the final amount is
        // read from the text view that initElment or the watcher filled with a number.
        String frontMoneyStr = mFrontMoneyEdit.getText().toString();
        String finalMoney = mFinalMoneyTextView.getText().toString();

        if (frontMoneyStr != null && frontMoneyStr.length() > 0) {
            try {
                mOrderModel.setFront_money(Double.valueOf(frontMoneyStr));
            } catch (NumberFormatException e) {
                mOrderModel.setFront_money(0.0);
            }

        } else {
            mOrderModel.setFront_money(0.0);
        }

        if (finalMoney != null && finalMoney.length() > 0) {
            mOrderModel.setFinal_payment(Double.valueOf(finalMoney));

        } else {
            mOrderModel.setFinal_payment(0.0);
        }

        // Bank details are taken only for bank transfer, and an empty field leaves the model's
        // previous value in place rather than clearing it.
        if (mPayType !=null && mPayType.equals("transfer")) {
            if (mBankEdit.getText().toString() !=null
                    && mBankEdit.getText().toString().length() > 0) {
                mOrderModel.setBank(mBankEdit.getText().toString());
            }

            if (mBankAccountEdit.getText().toString() !=null && 
                    mBankAccountEdit.getText().toString().length() > 0) {
                mOrderModel.setBank_no(mBankAccountEdit.getText().toString());
            }

            if (mBankNameEdit.getText().toString() !=null &&
                    mBankNameEdit.getText().toString().length() > 0) {
                mOrderModel.setBank_name(mBankNameEdit.getText().toString());
            }
        }
        // With no type chosen, the model keeps whatever payment type it already had.
        if (mPayType != null) {
            mOrderModel.setPayment_type(mPayType);
        }
    }

    private void initIntentParams() {
        // Defaults to a new order when the extra is missing.
        mIsEdit = getIntent().getBooleanExtra("is_edit", false);
        // The caller must post the OrderModel as a sticky event before starting this activity; the
        // model is dereferenced without a null check.
        mOrderModel = eventBus.getStickyEvent(OrderModel.class);

        // A positive order_id means the order already has an id and can be closed; an id of 0 or
        // less hides the close button.
        if (mOrderModel.getOrder_id() > 0) {
            mBtnCloseOrder.setVisibility(View.VISIBLE);

        } else {
            mBtnCloseOrder.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getTitleViewResId() {

        return R.id.activity_order_detail_title;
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
    protected int getTitleNameResId() {

        // Read by initTitle inside initElment, after initIntentParams has set mIsEdit.
        return mIsEdit ? R.string.update_order : R.string.new_order;
    }

    private void initElment() {
        initTitle();

        // Both views start at the order total; the final amount is corrected once initOldData sets
        // the down payment text.
        mTotalPriceTextView.setText(String.valueOf(mOrderModel.getOrder_total()));
        mFinalMoneyTextView.setText(String.valueOf(mOrderModel.getOrder_total()));
        if (mOrderModel.getBank() != null && mOrderModel.getBank().length() > 0) {
            mBankEdit.setText(mOrderModel.getBank());
        }
        if (mOrderModel.getBank_no() != null && mOrderModel.getBank_no().length() > 0) {
            mBankAccountEdit.setText(mOrderModel.getBank_no());
        }
        if (mOrderModel.getBank_name() != null && mOrderModel.getBank_name().length() > 0) {
            mBankNameEdit.setText(mOrderModel.getBank_name());
        }

        mFrontMoneyEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Empty or unparseable input counts as 0, so the remaining amount falls back to
                // the full total.
                double frontMoney = 0;
                String valueStr = s.toString();

                if (valueStr != null && valueStr.length() > 0) {
                    try {
                        frontMoney = Double.valueOf(valueStr);
                    } catch (NumberFormatException e) {
                        frontMoney = 0;
                    }
                }

                // For example, a total of 100 and an input of 30 gives 70, formatted by
                // UICommon.get2fDouble; a down payment above the total gives a negative amount.
                double finalMoney = mOrderModel.getOrder_total() - frontMoney;
                mFinalMoneyTextView.setText(String.valueOf(UICommon.get2fDouble(finalMoney)));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mPayTypeDropDownBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showChoosePayTypeDialog();
            }
        });

        if (mIsEdit) {
            mBtnUploadOrder.setText(R.string.order_update);

        } else {
            mBtnUploadOrder.setText(R.string.order_upload);
        }

        mBtnUploadOrder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Copies the form into the model before any branch, even when an upload is already
                // running.
                preparSaveOrder();
                if (mIsUploading) {
                    ToastUtil.showToast(OrderDetailEditActivity.this, Toast.LENGTH_SHORT,
                            R.string.uploading_tips);

                } else {
                    // Clears any earlier close attempt so a failure retry resends the order
                    // instead of closing it.
                    mIsClosing = false;
                    // In this mode the order is stored locally through DelayOrderSave and the
                    // screen closes with RESULT_OK, with no network call.
                    if (mUserPreferences.getIsShengliuliangMode()) {
                        delaySave();
                        setResult(RESULT_OK);
                        finish();

                    } else if (mIsEdit) {
                        showProgressBar(R.string.updating);
                        mIsUploading = true;
                        ((Button) v).setText(getString(R.string.uploading));

                        OrderUpdateApi.getInstance(OrderDetailEditActivity.this).orderSubmit(
                                mOrderModel, HttpConstant.HTTP_BROADCAST_MESSAGE_SUBMIT_ORDER);

                        // If no submit broadcast cancels the timer within TIMEDELAYLONG, the task
                        // asks handler to stop HttpIntentService.
                        timer = new Timer();
                        timer.schedule(task, TIMEDELAYLONG);

                    } else {
                        showProgressBar(R.string.uploading);
                        mIsUploading = true;
                        ((Button) v).setText(getString(R.string.uploading));

                        OrderSubmitApi.getInstance(OrderDetailEditActivity.this).orderSubmit(
                                mOrderModel, HttpConstant.HTTP_BROADCAST_MESSAGE_SUBMIT_ORDER);

                        timer = new Timer();
                        timer.schedule(task, TIMEDELAYLONG);
                    }
                }
            }
        });

        mBtnCloseOrder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Closing shares mIsUploading with uploading, so only one request runs at a time;
                // unlike upload, no timeout timer is started.
                if (mIsUploading) {
                    ToastUtil.showToast(OrderDetailEditActivity.this, Toast.LENGTH_SHORT,
                            R.string.uploading_tips);

                } else {
                    showProgressBar(R.string.closeing);
                    mIsUploading = true;
                    mIsClosing = true;
                    ((Button) v).setText(getString(R.string.uploading));

                    OrderCloseApi.getInstance(OrderDetailEditActivity.this).orderClose(
                            mOrderModel.getOrder_id(), 20);
                }
            }
        });
    }

    private void initOldData() {
        // Setting this text fires the watcher; for a total of 100 and a stored down payment of 20,
        // the remaining amount shows 80.
        mFrontMoneyEdit.setText(String.valueOf(mOrderModel.getFront_money()));

        if (mOrderModel.getPayment_type() != null && mOrderModel.getPayment_type().length() > 0) {

            // An unknown code is kept in mPayType but leaves the label and the bank layout
            // untouched.
            mPayType = mOrderModel.getPayment_type();

            // Only bank transfer shows the bank detail layout; the other known codes hide it.
            if (mPayType.equals("transfer")) {
                mPayTypeTextView.setText(getString(R.string.pay_type_bank));
                mPayTypeLayout.setVisibility(View.VISIBLE);

            } else if (mPayType.equals("cash")) {
                mPayTypeTextView.setText(getString(R.string.pay_type_cash));
                mPayTypeLayout.setVisibility(View.GONE);

            } else if (mPayType.equals("debt")) {
                mPayTypeTextView.setText(getString(R.string.pay_type_qianzhang));
                mPayTypeLayout.setVisibility(View.GONE);

            } else if (mPayType.equals("card")) {
                mPayTypeTextView.setText(getString(R.string.pay_type_shuaka));
                mPayTypeLayout.setVisibility(View.GONE);

            } else if (mPayType.equals("check")) {
                mPayTypeTextView.setText(getString(R.string.pay_type_zhipiao));
                mPayTypeLayout.setVisibility(View.GONE);
            }
        }

        initOldProduct();
    }

    private void initOldProduct() {
        // Each product gets its own DisplayProductModule view; gifts are marked and placed in the
        // gift list, and the others go into the product list.
        if (mOrderModel != null && mOrderModel.getProducts() != null) {
            for (OrderProductModel orderProductModel : mOrderModel.getProducts()) {
                DisplayProductModule displayProductModule = new DisplayProductModule(this);
                View view = displayProductModule.create(orderProductModel);

                if (orderProductModel.getIsgift()) {
                    displayProductModule.setItsGift();
                    mGiftLayout.addView(view);

                } else {
                    mProductLayout.addView(view);
                }
            }
        }
    }

    // 上传超时后停止网络请求服务
    private Handler handler = new Handler() {
        // Built with the looper of the thread that constructs the activity, so the TimerTask,
        // which runs on the Timer's own thread, hands the stop request to that thread through
        // sendEmptyMessage.
        @Override
        public void handleMessage(Message msg) {
            stopService(new Intent(OrderDetailEditActivity.this,
                    HttpIntentService.class));
        };
    };

    @Override
    protected void handleBroadcaster(EventResult eventResult) {
        if (eventResult != null) {
            int message = eventResult.getEventMsg();

            if (message == HttpConstant.HTTP_BROADCAST_MESSAGE_SUBMIT_ORDER) {
                boolean result = eventResult.getResult();
                // Any submit reply ends the pending state, restores the button labels and cancels
                // the timeout so the stop-service task does not fire.
                mIsUploading = false;
                mBtnUploadOrder.setText(getString(R.string.order_upload));
                mBtnCloseOrder.setText(getString(R.string.order_close));
                if (timer != null) {
                    timer.cancel();
                }

                if (result) {
                    // After a successful update, the local copy of the order and any pending
                    // delayed save for it are removed.
                    if (mIsEdit) {
                        ToastUtil.showToast(OrderDetailEditActivity.this, Toast.LENGTH_SHORT,
                                R.string.modify_success);

                        mOrderDBApi.delete(mOrderModel);
                        deleteSave();

                    } else {
                        ToastUtil.showToast(this, Toast.LENGTH_SHORT, R.string.upload_success);
                    }

                    // The order list is fetched from the last stored sync time for this user, or
                    // from 0 when none is recorded; the screen finishes only when that list reply
                    // arrives.
                    TimeStampModel timestampModel = mTimeStampDBApi.queryWithTblNameAndUserID(
                            "order_model", mUserPreferences.GetLastLoginUserId());
                    if (timestampModel != null && timestampModel.getSync_time() > 0) {
                        GetOrderListApi.getInstance(mContext).getOrderList(
                                timestampModel.getSync_time(), HttpConstant.HTTP_BROADCAST_MESSAGE_GET_ORDER_LIST);

                    } else {
                        GetOrderListApi.getInstance(mContext).getOrderList(0L,
                                HttpConstant.HTTP_BROADCAST_MESSAGE_GET_ORDER_LIST);
                    }

                } else {
                    // On failure the dialog offers two actions: resend the same request, or save
                    // the order locally and leave.
                    delayTipDialog = new DelayTipDialog(this,
                            R.style.DelayTipDialog, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    preparSaveOrder();
                                    showProgressBar(R.string.updating);
                                    mIsUploading = true;
                                    // mIsClosing decides which request to repeat, so the retry
                                    // follows the same close, update or submit path as the first
                                    // try.
                                    if (mIsClosing) {
                                        OrderCloseApi.getInstance(OrderDetailEditActivity.this)
                                                .orderClose(mOrderModel.getOrder_id(), 20);
                                    } else if (mIsEdit) {
                                        OrderUpdateApi.getInstance(OrderDetailEditActivity.this)
                                                .orderSubmit(mOrderModel, HttpConstant.HTTP_BROADCAST_MESSAGE_SUBMIT_ORDER);
                                    } else {
                                        OrderSubmitApi.getInstance(OrderDetailEditActivity.this)
                                                .orderSubmit(mOrderModel, HttpConstant.HTTP_BROADCAST_MESSAGE_SUBMIT_ORDER);
                                    }
                                    // A fresh Timer and task are needed because the previous timer
                                    // was cancelled and its task may already have been scheduled.
                                    timer = new Timer();
                                    recoverTask();
                                    timer.schedule(task, TIMEDELAYLONG);
                                    delayTipDialog.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    delaySave();
                                    delayTipDialog.dismiss();
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });

                    // Every dismissal, from either button, builds a new unscheduled task for the
                    // next upload click.
                    delayTipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            recoverTask();
                        }
                    });
                    delayTipDialog.show();
                }

            } else if (message == HttpConstant.HTTP_BROADCAST_MESSAGE_GET_ORDER_LIST) {
                // Reached after a successful submit has refreshed the list; RESULT_OK tells the
                // caller the data changed.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * @Title: showChoosePayTypeDialog
     * @Description: 显示支付方式对话框,支付方式,银行转帐
     */
    private void showChoosePayTypeDialog() {

        AlertDialogUtil.AlertDialogParams params = new AlertDialogUtil.AlertDialogParams();

        params.mTitleResId = R.string.choose_pay_type;
        params.mItems = mPayTypeValueArray;

        params.mItemClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes both parallel arrays; for example, 1 gives the code transfer and
                // the bank label, and shows the bank layout.
                mPayType = mPayTypeArray[which];
                mPayTypeTextView.setText(mPayTypeValueArray[which]);

                if (mPayType.equals("transfer")) {
                    mPayTypeLayout.setVisibility(View.VISIBLE);

                } else {
                    mPayTypeLayout.setVisibility(View.GONE);
                }
                dialog.dismiss();
            }
        };

        params.mNegativeButtonResId = android.R.string.cancel;
        params.mNegativeButtonClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };

        params.mOnCancelListener = new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };

        AlertDialogUtil.singleChoseAlert(this, params);
    }

    @Override
    protected void onResume() {

        super.onResume();
        mIsStartChecking = true;
    }

    @Override
    protected void afterEditBackTips() {


    }

    private void delaySave() {
        DelayOrderSave delayOrderSave = new DelayOrderSave(this,
                mUserPreferences.GetLastLoginUserId());
        // For an edit, a pending entry for the same order id is deleted before the update is
        // saved, so it is replaced rather than added beside; new orders are always stored as new
        // entries.
        if (mIsEdit) {
            if (delayOrderSave.getIsHaveTheOrder(mOrderModel.getOrder_id())) {
                long oldOderId = delayOrderSave.getTheOrderId(mOrderModel.getOrder_id());
                delayOrderSave.delayDelete(oldOderId);
            }
            delayOrderSave.delayUpdateSave(mOrderModel);
        } else {
            delayOrderSave.delayNewSave(mOrderModel);
        }
        ToastUtil.showToast(this, Toast.LENGTH_SHORT, R.string.delaysavesuccess);
    }

    private void deleteSave() {
        // Removes the pending delayed save of an edited order once the server has accepted the
        // update; new orders have nothing to remove.
        DelayOrderSave delayOrderSave = new DelayOrderSave(this,
                mUserPreferences.GetLastLoginUserId());
        if (mIsEdit) {
            if (delayOrderSave.getIsHaveTheOrder(mOrderModel.getOrder_id())) {
                long oldOderId = delayOrderSave.getTheOrderId(mOrderModel.getOrder_id());
                delayOrderSave.delayDelete(oldOderId);
            }
        }
    }

    private void recoverTask() {
        // Cancelling the old task keeps it from running if it was still scheduled; the replacement
        // is not scheduled here.
        if (task != null) {
            task.cancel();
        }
        task = new TimerTask() {

            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
    }

    @Override
    protected void onDestroy() {

        // Stopping the timer and task keeps the stop-service message from arriving after the
        // activity is gone, and dismissing the dialog keeps its window from staying attached.
        if (timer != null) {
            timer.cancel();
        }
        timer = null;

        if (task != null) {
            task.cancel();
        }
        task = null;

        if (delayTipDialog != null) {
            delayTipDialog.dismiss();
        }
        delayTipDialog = null;

        mOrderModel = null;
        System.gc();
        super.onDestroy();
    }
}
