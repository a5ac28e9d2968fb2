/*
 * Supplies every subclass with shared setup and helpers. onCreate fills the inflater, the
 * application context, the user preferences and a default image-loading configuration, and
 * registers the activity on the default EventBus; onDestroy undoes that registration. EventResult
 * posts reach onEventMainThread and are handed to the subclass's handleBroadcaster, so subclasses
 * must call super.onCreate before they use any of these fields. The other methods manage one
 * reusable progress dialog, swap a loading or empty view inside a layout's loadableListHolder,
 * show toasts and logs, confirm leaving an edit screen, cancel requests on the shared HTTP client,
 * and apply slide transitions.
 */
package com.ralbera.storewalker.common.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.common.request.HttpClientSingleton;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.util.AlertDialogUtil;
import com.ralbera.storewalker.util.AppLog;
import com.ralbera.storewalker.util.ToastUtil;
import com.ralbera.storewalker.util.UserPreferences;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;

/**
 * Activity的基类
 *
 */
public abstract class BaseActivity extends FragmentActivity {

    protected static String TAG;

    protected FragmentActivity mActivity;

    protected Context mContext;

    protected LayoutInflater mInflater;

    protected UserPreferences mUserPreferences;

    protected DisplayImageOptions mDisplayImageOptions;

    /**
     * All activities share the one client from HttpClientSingleton, so its settings and
     * cancellations are not limited to one screen.
     */
    protected AsyncHttpClient mHttpClient = HttpClientSingleton.getInstance().getHttpClient();

    protected List<RequestHandle> requestHandles = new LinkedList<RequestHandle>();

    protected RequestParams mRequestParams = new RequestParams();

    protected EventBus eventBus;

    /**
     * One dialog is reused across showProgressDialog calls until dismissProgressDialog drops the
     * reference.
     */
    private ProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The application context, not the activity, backs toasts, preferences and request
        // cancellation, so none of these hold a reference to this activity.
        mContext = getApplicationContext();
        mActivity = this;

        mUserPreferences = UserPreferences.getInstance(mContext);

        // 注册到EventBus以接收事件
        eventBus = EventBus.getDefault();
        // This registration must be balanced by the unregister in onDestroy; otherwise the default
        // bus keeps a reference to the destroyed activity and goes on delivering events to it.
        eventBus.register(this);

        // Subclasses pass these options when they load images; RGB_565 decoding uses two bytes per
        // pixel instead of the four of ARGB_8888, which halves the memory each bitmap takes.
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_82) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_82) // 设置图片加载/解码过程中错误时候显示的图片
                .showStubImage(R.drawable.default_82) // 设置图片下载期间显示的图片
                .resetViewBeforeLoading(false) // 在开始加载前是否重置ImageAware
                                               // （为了让它准备好加载新图片）
                .delayBeforeLoading(100) // 加载延迟，单位毫秒
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565) // 颜色质量
                .displayer(new SimpleBitmapDisplayer()) // 图片加载好后直接显示
                .handler(new Handler()) // Handler，默认运行在UI线程中，但如果在子线程中执行耗时操作，该Handler也可以用在子线程
                .build(); // 创建配置过得DisplayImageOption对象
    }


    /**
     * EventBus delivers EventResult posts here, on the main thread (they are posted from the
     * request service's thread and the handlers touch views), and they are passed on to the
     * subclass handler.
     */
    public void onEventMainThread(EventResult eventResult) {
        handleBroadcaster(eventResult);
    }

    /**
     * This runs on the main thread for every EventResult posted to the default bus, including
     * events meant for other screens, so implementations have to check the event before acting on
     * it.
     */
    protected abstract void handleBroadcaster(EventResult eventResult);

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in onCreate; after it runs, no more events reach the
        // activity.
        eventBus.unregister(this);
    }

    /**
     * The title and content are applied only when the dialog is first built. While an earlier
     * dialog is still held, a later call shows that dialog again with its old text. Example:
     * showProgressDialog("A", "x") followed, without a dismiss, by showProgressDialog("B", "y")
     * still shows "A" and "x". The dialog is cancelable, so the user can close it with Back.
     */
    protected ProgressDialog showProgressDialog(String title, String content) {

        if (mProgressDialog == null) {
            ProgressDialog pd = new ProgressDialog(this);
            pd.setTitle(title);
            pd.setMessage(content);
            pd.setIndeterminate(true);
            pd.setCancelable(true);
            mProgressDialog = pd;
        }

        mProgressDialog.show();

        return mProgressDialog;
    }

    /**
     * The reference is dropped only when the dialog is showing. A dialog the user already closed
     * with Back stays held, and the next showProgressDialog reuses it with its old text.
     */
    protected void dismissProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing() == true) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

    /**
     * Display the loading view, replacing the listview.
     */
    public void setLoadingView() {
        // The holder's child 0 is the progress view, and child 1, when present, is the empty view
        // placed by setEmptyView. This method removes the empty view and shows the progress view.
        // If the layout has no loadableListHolder, no view changes.
        LinearLayout parentView = (LinearLayout) findViewById(R.id.loadableListHolder);
        if (parentView == null) {
            new NullPointerException("Please include empty_loading.xml to your content view!");
        } else {
            if ((parentView.getChildCount() > 1)) {
                parentView.removeViewAt(1);
            }
            if (parentView.getChildAt(0) != null) {
                parentView.getChildAt(0).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Display a empty view, replacing the progress bar view.
     *
     * @param empty
     *            The view to be displayed.
     */
    public void setEmptyView(View empty) {
        // Hides the progress view and drops any previous empty view at index 1, so that at most
        // one remains, then appends the given view as the new child 1.
        LinearLayout parentView = (LinearLayout) findViewById(R.id.loadableListHolder);
        if (parentView == null) {
            new NullPointerException("Please include empty_loading.xml to your content view!");
        } else {
            View progressBar = parentView.getChildAt(0);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if ((parentView.getChildCount() > 1)) {
                parentView.removeViewAt(1);
            }
            parentView.addView(empty);
        }
    }

    /**
     * Remove the loading view and the empty view.
     *
     */
    protected void removeLoadingEmptyView() {
        // Leaves the holder with its progress view hidden and no empty view.
        LinearLayout parentView = (LinearLayout) findViewById(R.id.loadableListHolder);
        if (parentView == null) {
            new NullPointerException("Please include empty_loading.xml to your content view!");
        } else {
            if ((parentView.getChildCount() > 1)) {
                parentView.removeViewAt(1);
            }
            if (parentView.getChildAt(0) != null) {
                parentView.getChildAt(0).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 通过resource显示提示
     *
     * @param resId
     */
    protected void showCustomToast(int resId) {
        ToastUtil.showToast(mContext, Toast.LENGTH_SHORT, getString(resId));
    }

    /**
     * 通过字符串显示提示
     *
     * @param toast
     */
    protected void showCustomToast(String toast) {
        ToastUtil.showToast(mContext, Toast.LENGTH_SHORT, toast);
    }

    /**
     * show Log.i
     *
     * @param tag
     * @param msg
     */
    protected void showLogInfo(String tag, String msg) {
        AppLog.info(tag, msg);
    }

    /**
     * show Log.e
     *
     * @param tag
     * @param msg
     */
    protected void showLogError(String tag, String msg) {
        AppLog.error(tag, msg);
    }

    /**
     * add requestHandle
     *
     * @param handle
     */
    public void addRequestHandle(RequestHandle handle) {
        // Null handles are skipped, so the list holds only real requests.
        if (handle != null) {
            requestHandles.add(handle);
        }
    }

    /**
     * cancle request
     */
    public void cancleRequest() {
        // Cancels the shared client's requests that were started with mContext. Passing true
        // interrupts requests that are already running as well. Requests tagged with another
        // context are left alone.
        mHttpClient.cancelRequests(mContext, true);
    }

    /**
     * 显示退出编辑的确认对话框，确定后关闭当前页面
     *
     * @param msgResId
     */
    protected void showBackEditDialog(int msgResId) {
        // OK dismisses the dialog and finishes this activity. Cancel and a back-press only dismiss
        // it, which leaves the user on the edit screen.
        AlertDialogUtil.AlertDialogParams params = new AlertDialogUtil.AlertDialogParams();
        params.mTitleResId = R.string.tips_attention;
        params.mMessageResId = msgResId;
        params.mPositiveButtonResId = android.R.string.ok;
        params.mPositiveButtonClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                finish();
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

        AlertDialogUtil.textAlert(this, params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * overridePendingTransition takes effect only when it is called right after startActivity or
     * finish on that activity; a null activity is ignored.
     */
    protected static void activityLeftInAnimation(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    protected static void activityLeftOutAnimation(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    protected static void activityRigthInAnimation(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    protected static void activityUpInAnimation(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        }
    }
}
