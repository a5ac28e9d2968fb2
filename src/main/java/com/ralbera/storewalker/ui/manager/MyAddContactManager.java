/*
 * Keeps one shared instance that asks the user whether to save one or several EmployeeModel
 * entries to the phone's contacts, then saves the chosen entries on a background thread. Each
 * confirmation dialog is built with AlertDialogUtil, and its positive button leads into the
 * private three-argument addToContact. That method shows a spinner and starts a thread running
 * AddToContactRunnable, which calls ContactsUtil.addLocalContact once per entry, collects failed
 * names in mContactSaveFailList, cancels the spinner and posts a toast or an alert through
 * mHandler. In the list flow, alertSaveCardDialog must run first because it sets mCardModelList
 * and mCheckArr, which the check listener and addToContact then read. The negative button and
 * cancel call stopSaveThrad.
 */
package com.ralbera.storewalker.ui.manager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.Toast;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.model.EmployeeModel;
import com.ralbera.storewalker.util.AlertDialogUtil;
import com.ralbera.storewalker.util.ContactsUtil;
import com.ralbera.storewalker.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * [功能描述]联系人相关操作管理类
 */
public class MyAddContactManager {
    /**
     * 创建并取得唯一实例
     */
    private static MyAddContactManager mInstance = null;
    public static final int KHH_REQUEST_CODE_SET_DEFAULT_CARD = 100;

    /**
     * 创建并取得唯一UI线程控制器
     */
    private Handler mHandler = null;
    /**
     * 保存名片操作动态提示
     */
    private ProgressDialog mProgressDialog = null;

    /**
     * 保存名片操作线程
     */
    private Thread mThread = null;
    /**
     * 存储或删除线程实时状态信息：
     * true --- 线程不在Running状态;false --- 线程在Running的状态。
     */
    private boolean theThreadNotRunning = false;

    /**
     * [功能描述]需要保存到手机通讯录的联系人
     */
    private boolean[] mCheckArr = null;
    /**
     * [功能描述]联系人要保存的信息
     */
    private List<EmployeeModel> mCardModelList = null;
    /**
     * [功能描述]联系人保存失败列表
     */
    private String mContactSaveFailList = "";

    /**
     * [功能描述]选择对话框
     */
    private AlertDialog mAlertDialog = null;

    /**
     * 构造函数
     */
    private MyAddContactManager() {
        // new Handler() binds to the Looper of the thread that first calls getInstance, so that
        // call must come from a thread with a Looper (normally the UI thread); the success and
        // failure messages are posted to it.
        mHandler = new Handler();
    }

    /**
     * 取得MyAddContactManager唯一实例
     *
     * @return MyAddContactManagers实例对象
     */
    public static MyAddContactManager getInstance() {
        // Created lazily on the first call; every later caller shares the same dialog, selection,
        // spinner and thread fields.
        if (mInstance == null) {
            mInstance = new MyAddContactManager();
        }
        return mInstance;
    }

    // 保存名片到手机通讯录的对话框确认提示
    public void alertSaveCardDialog(final Context context, final EmployeeModel card) {
        // A null context or card returns without showing any dialog.
        if (null == context || null == card) {
            return;
        }
        // 显示通知提示对话框
        AlertDialogUtil.AlertDialogParams params = new AlertDialogUtil.AlertDialogParams();
        if (null != params) {
            params.mIconResId = R.drawable.notification;
            params.mTitleResId = R.string.rec_card_comfirm_add_to_contacts_title;
            params.mMessageResId = R.string.rec_card_comfirm_add_to_contacts_message;

            // 设置正常按钮响应信息
            params.mPositiveButtonResId = R.string.add_item;
            params.mPositiveButtonClickListener = new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    // The single card is wrapped in a one-element list and saved directly, without
                    // consulting mCheckArr.
                    List<EmployeeModel> cardList = new ArrayList<EmployeeModel>();
                    if (null != cardList) {
                        cardList.add(card);
                        addToContact(context, cardList, true);
                    }
                }
            };
            // 设置否定按钮响应信息
            params.mNegativeButtonResId = R.string.rec_card_comfirm_no_add_to_contacts;
            params.mNegativeButtonClickListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    stopSaveThrad();
                }
            };
            params.mOnCancelListener = new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    stopSaveThrad();
                }
            };

            // 显示提示对话框
            AlertDialogUtil.textAlert(context, params);
        }
    }

    // 保存名片到手机通讯录的对话框确认提示列表
    public void alertSaveCardDialog(final Context context, List<EmployeeModel> cardList) {
        // A null or empty list shows nothing and leaves the previous mCardModelList and mCheckArr
        // in place; otherwise mCardModelList keeps this list so the positive button can map
        // checked positions back to cards.
        if (null == context || null == cardList || cardList.size() <= 0) {
            return;
        }
        // 显示通知提示对话框
        mCardModelList = cardList;
        AlertDialogUtil.AlertDialogParams params = new AlertDialogUtil.AlertDialogParams();
        if (null != params) {
            params.mIconResId = R.drawable.notification;
            params.mTitleResId = R.string.rec_card_comfirm_add_to_contacts_title;
            params.mMessageResId = R.string.rec_card_comfirm_add_to_contacts_message;

            // Names and flags are index-aligned with cardList and every flag starts false, so the
            // dialog opens with nothing ticked; three cards give three names and {false, false,
            // false}.
            String[] nameArr = new String[cardList.size()];
            mCheckArr = new boolean[cardList.size()];
            if (null != nameArr && null != mCheckArr) {
                int nIndex = 0;
                for (EmployeeModel card : cardList) {
                    nameArr[nIndex] = card.getEmployee_name();
                    mCheckArr[nIndex] = false;
                    nIndex++;
                }
                params.mItems = nameArr;
                // mCheckArr is the dialog's initial check state and, through
                // setCardModelCheckState in the listener below, the record of what the user
                // ticked, which addToContact(context) later reads.
                params.mMultiCheckedItems = mCheckArr;
            }
            // 设置多选响应信息
            params.mMultiClickListener = new DialogInterface.OnMultiChoiceClickListener() {
                private Button positiveButton;

                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    // The positive button is looked up on the first click and then reused from
                    // this listener's field.
                    if (this.positiveButton == null) {
                        positiveButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                    }
                    setCardModelCheckState(which, isChecked);
                    // 是否需要使能确定按钮
                    boolean flag = false;
                    // The button is enabled while at least one entry is ticked; ticking item 1 and
                    // then unticking it leaves all flags false and disables it again.
                    for (int i = 0; i < mCheckArr.length; i++) {
                        if (mCheckArr[i]) {
                            flag = true;
                            break;
                        }
                    }
                    if (null != positiveButton) {
                        positiveButton.setEnabled(flag);
                    }
                }
            };
            // 设置正常按钮响应信息
            params.mPositiveButtonResId = R.string.add_item;
            params.mPositiveButtonClickListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    addToContact(context);
                }
            };
            // 设置否定按钮响应信息
            params.mNegativeButtonResId = R.string.rec_card_comfirm_no_add_to_contacts;
            params.mNegativeButtonClickListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    stopSaveThrad();
                }
            };
            params.mOnCancelListener = new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    stopSaveThrad();
                }
            };

            // 保证只能有一个对话框
            if (null != mAlertDialog && mAlertDialog.isShowing()) {
                // A dialog still showing from an earlier call is dismissed before a new one is
                // created, so one selection dialog is on screen at a time.
                mAlertDialog.dismiss();
            }
            mAlertDialog = null;
            // 显示提示对话框
            mAlertDialog = AlertDialogUtil.multiChoseAlert(context, params);
            // 增加默认的处理逻辑
            if (null != mAlertDialog) {
                // All flags start false, so on a fresh dialog this loop finds none set and the
                // positive button starts disabled; the null check covers a dialog whose buttons do
                // not exist yet.
                Button positiveButton = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if (null != positiveButton) {
                    boolean flag = false;
                    if (null != mCheckArr) {
                        for (int i = 0; i < mCheckArr.length; i++) {
                            if (mCheckArr[i]) {
                                flag = true;
                                break;
                            }
                        }
                    }
                    positiveButton.setEnabled(flag);
                }
            }
        }
    }

    /**
     * 名片保存到通讯录操作选择
     *
     * @param which
     * @param isChecked
     */
    private void setCardModelCheckState(int which, boolean isChecked) {
        if (null != mCheckArr) {
            // which is the item's position in the dialog, the same index used in mCheckArr and
            // mCardModelList.
            mCheckArr[which] = isChecked;
        }
    }

    /**
     * Interrupts the save thread only while it is alive; AddToContactRunnable's loop tests
     * theThreadNotRunning rather than the interrupt flag.
     */
    protected void stopSaveThrad() {
        if (null != mThread && mThread.isAlive()) {
            mThread.interrupt();
        }
    }

    /**
     * 名片保存到通讯录
     *
     * @param context
     * @param cardList
     */
    public void addToContact(final Context context, List<EmployeeModel> cardList) {
        // Picks the entries of cardList whose index is ticked in mCheckArr, so cardList must line
        // up with the list last shown by alertSaveCardDialog; {true, false, true} picks entries 0
        // and 2. With nothing ticked the list stays null and the runnable only closes the spinner.
        if (null != cardList && cardList.size() > 0) {
            List<EmployeeModel> cardModelList = null;
            for (int i = 0; i < mCheckArr.length; i++) {
                if (mCheckArr[i]) {
                    if (null == cardModelList) {
                        cardModelList = new ArrayList<EmployeeModel>();
                    }
                    cardModelList.add(cardList.get(i));
                }
            }
            addToContact(context, cardModelList, true);
        }
    }

    /**
     * 名片保存到通讯录
     *
     * @param context
     * @param card
     * @param isEnd
     */
    private void addToContact(final Context context, List<EmployeeModel> card, boolean isEnd) {
        // 显示动态提示框
        displayProgressDialog(context);
        // 启动动态线程
        Runnable runnable = new AddToContactRunnable();
        // Each save gets a fresh runnable and thread, and mThread is overwritten, so stopSaveThrad
        // reaches only the latest one.
        if (null != runnable) {
            ((AddToContactRunnable) runnable).initParams(context, card, isEnd);
            mThread = new Thread(runnable);
            if (null != mThread) {
                mThread.start(); // 启动线程
            }
        }
    }

    /**
     * Worker that saves its list of cards one by one and reports the combined result; it reads and
     * writes the outer class's fields, so its state is shared with the dialogs.
     */
    private class AddToContactRunnable implements Runnable {
        private Context mContext = null;
        // 需要保存的联系人列表
        private List<EmployeeModel> mCardList = null;

        /**
         * 初始化参数
         *
         * @param context
         * @param card
         * @param isEnd
         */
        public void initParams(final Context context, List<EmployeeModel> card, boolean isEnd) {
            // 初始化参数
            mContext = context;
            mCardList = card;
        }

        /**
         * Resets the shared status and failure text first, so each run reports only its own
         * failures.
         */
        public void run() {
            // 初始化线程状态
            theThreadNotRunning = false;
            // 清空上一次的失败列表
            mContactSaveFailList = "";

            // A null or empty list (such as nothing ticked) or a missing context closes the
            // spinner and returns with no toast or alert.
            if (null == mCardList || mCardList.size() < 1 || null == mContext) {
                if (null != mProgressDialog && mProgressDialog.isShowing()) {
                    mProgressDialog.cancel();
                }
                return;
            }

            // 遍历添加到本地通讯录
            for (EmployeeModel cardModel : mCardList) {
                // 如果线程已中断，则退出循环
                if (theThreadNotRunning) {
                    return;
                }
                // The failure header string is added once, before the first failed name, and each
                // failure then adds a newline and the employee's name; failures for A and B give
                // header + "\nA" + "\nB".
                boolean isSucess = ContactsUtil.addLocalContact(mContext, cardModel);
                if (!isSucess) {
                    if ("".equalsIgnoreCase(mContactSaveFailList)) {
                        mContactSaveFailList = mContactSaveFailList
                                + mContext.getString(R.string.rec_card_comfirm_add_to_contacts_message_failed);
                    }
                    mContactSaveFailList = mContactSaveFailList + "\n" + cardModel.getEmployee_name();
                }
            }
            // 关闭相应的动态提示对话框
            if (null != mProgressDialog && mProgressDialog.isShowing()) {
                mProgressDialog.cancel();
            }

            // Empty failure text means every entry was saved and a toast is shown; otherwise an
            // alert lists the failed names.
            if ("".equalsIgnoreCase(mContactSaveFailList)) {
                showAddToContactSuccess(mContext);
            } else {
                showAddToContactFail(mContext);
            }
        }
    }

    /**
     * Positive-button path of the list dialog: same selection as the public addToContact, but
     * against the mCardModelList stored by alertSaveCardDialog.
     */
    private void addToContact(final Context context) {
        if (null != mCheckArr && null != mCardModelList && mCardModelList.size() > 0) {
            List<EmployeeModel> cardList = null;
            for (int i = 0; i < mCheckArr.length; i++) {
                if (mCheckArr[i]) {
                    if (null == cardList) {
                        cardList = new ArrayList<EmployeeModel>();
                    }
                    cardList.add(mCardModelList.get(i));
                }
            }
            addToContact(context, cardList, true);
        }
    }

    /***
     * [功能描述]显示动态提示框
     *
     * @param context
     */
    private void displayProgressDialog(Context context) {
        // A new spinner replaces mProgressDialog on every save, so the runnable cancels the one
        // for the latest save.
        mProgressDialog = new ProgressDialog(context);
        if (null != mProgressDialog) {
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage(context.getResources().getString(R.string.is_saveing_card));
            mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                // 不拦截任何按键
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning false consumes no key, so keys such as Back keep their default
                    // handling on the spinner.
                    return false;
                }

            });
            mProgressDialog.show();
        }
    }

    /**
     * 添加到通讯录成功提示
     *
     * @param context
     */
    private void showAddToContactSuccess(final Context context) {
        // This method runs on the worker thread, so the toast is posted to mHandler's thread;
        // nothing is shown while theThreadNotRunning is true.
        if (null != context && null != mHandler && false == theThreadNotRunning) {
            mHandler.post(new Runnable() {
                public void run() {

                    ToastUtil.showToast(context, Toast.LENGTH_LONG, R.string.rec_card_comfirm_add_to_contacts_message_success);
                }
            });
        }

    }

    /**
     * 添加到通讯录失败提示
     *
     * @param context
     */
    private void showAddToContactFail(final Context context) {
        if (null != context && null != mHandler && false == theThreadNotRunning) {
            mHandler.post(new Runnable() {
                public void run() {
                    // mContactSaveFailList is read when the posted runnable runs, not when it was
                    // posted.
                    AlertDialogUtil.showAlertDialog(context, R.string.hint, mContactSaveFailList);
                }
            });
        }
    }
}
