/*
 * Abstract base for the business activities. It provides the injected title bar views, an EventBus
 * subscription, a shared HTTP client with request params already holding the session and company
 * ids, and image display options. Server results arrive as EventResult in onEvent, go through
 * common error handling on the main-thread handler, and then reach the subclass's
 * handleBroadcaster. Subclasses supply the title layout id, title text, button setup,
 * handleBroadcaster and afterEditBackTips. initTitle must run after the content view is set; until
 * it finds the title view, the title helpers do nothing. Also included are input checks run on
 * focus loss, loading-view toggles and a confirm dialog for leaving an edit.
 */
package com.ralbera.storewalker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbera.middleware.util.CheckValidUtil;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.common.request.HttpClientSingleton;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.util.AlertDialogUtil;
import com.ralbera.storewalker.util.AppLog;
import com.ralbera.storewalker.util.ProgressDialogUtil;
import com.ralbera.storewalker.util.ToastUtil;
import com.ralbera.storewalker.util.UiWidgetUtil;
import com.ralbera.storewalker.util.UserPreferences;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.ralbera.storewalker.http.HttpConstant;
import com.ralbera.storewalker.http.api.impl.LoginApi;

import de.greenrobot.event.EventBus;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

/**
 * 所有业务Activity的基类 <br>
 * 处理基本操作的实现
 */
public abstract class BaseExActivity extends RoboActivity {
	public static final String STR_BUNDLE_URL = "Url";
	private static final String TAG = BaseExActivity.class.getSimpleName();
	
	@InjectView(R.id.module_activity_title_relativeLayout)
	public RelativeLayout mTitleLayoutContainer;

	@InjectView(R.id.module_activity_title_textView)
	public TextView mTitleNameView;
	
	@InjectView(R.id.module_activity_title_text_layout)
	public LinearLayout mTitleTextLayout;

	@InjectView(R.id.module_activity_title_dropdown_button)
	public ImageView mTitleDropDownButton;

	@InjectView(R.id.module_activity_title_button_left)
	public Button mTitleLeftButton;

	@InjectView(R.id.module_activity_title_button_right)
	public Button mTitleRightButton;
	
	/**
	 * Set to true at the start of onCreate before it is tested, so eventBus is always assigned
	 * before register is called.
	 */
	protected boolean mIsNeedRegistCast = false;

	/**
	 * 事件总线
	 */
	protected EventBus eventBus;

	/**
	 * 保存标题栏view
	 */
	private View mTitleView = null;

	/**
	 * 本Activity对象
	 */
	public Context mContext                  = null;
	
	protected Activity mActivity = null;
	
	protected UserPreferences mUserPreferences = null;
	
	/**
	 * 主界面消息队列
	 */
	protected Handler mHandler = null;

	/**
	 * 通讯模块的单件对象
	 */
	protected AsyncHttpClient mHttpClient = HttpClientSingleton.getInstance().getHttpClient();

	/**
	 * 通讯请求参数对象
	 */
	protected RequestParams mRequestParams = new RequestParams();
	
	/**
	 * Built in onCreate; the default image is shown for an empty URI, on failure and while
	 * loading.
	 */
	protected DisplayImageOptions mDisplayImageOptions;
	
	/**
	 * 是否开始检查
	 */
	protected boolean mIsStartChecking;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		mIsNeedRegistCast = true;
		super.onCreate(savedInstanceState);
		// Created in onCreate on the main thread; onEvent posts its work here, and onDestroy
		// clears whatever is still queued.
		mHandler = new Handler();

		mContext = this;
		mActivity = this;
		mUserPreferences = UserPreferences.getInstance(this);
		if (mIsNeedRegistCast) {
			eventBus = EventBus.getDefault();
		}
		// 注册订阅者
		eventBus.register(this);
		
		// getDefaultImageId is called here, during onCreate, so an override must not rely on
		// subclass fields that are assigned later.
		mDisplayImageOptions = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(getDefaultImageId())
        .showImageOnFail(getDefaultImageId())
        .showStubImage(getDefaultImageId())
        .resetViewBeforeLoading(false)
        .delayBeforeLoading(100) 
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .displayer(new SimpleBitmapDisplayer())
        .handler(new Handler())
        .build();
		
		// 初始化通讯请求参数
		mRequestParams.put("sessionId", mUserPreferences.getSessionID());
		// The session id and company id are put into the params once, when the activity is
		// created.
		mRequestParams.put("companyId", mUserPreferences.GetLastLoginCompanyId());
		
		AppLog.info(TAG, "currentActivity = " + this.getClass().getSimpleName());

	}
	
	/**
	 * Called only when the user confirms the dialog opened by showBackEditDialog.
	 */
	protected abstract void afterEditBackTips();
	/**
	 * 获取默认图片id
	 * @return ImageId
	 */
	protected int getDefaultImageId(){
		return R.drawable.default_197;
	}

	/**
	 * 初始化标题栏，<code>BaseExActivity.getTitleViewResId()</code>返回大于0的值才会初始化
	 */
	public void initTitle() {
		// A result of 0 or below skips the title entirely; findViewById returns null if the
		// content view has not been set yet, which also leaves the title uninitialised.
		int titleResId = getTitleViewResId();
		if (titleResId > 0) {
			mTitleView = findViewById(titleResId);
			if (mTitleView != null) {
				initTitleName();
				initTitleLeftButton();
				initTitleRightButton();
				initTitleContainer();
			}
		}
	}

	/**
	 * 获取标题栏布局View的ID，返回大于0的值时才会初始化标题栏
	 */
	protected abstract int getTitleViewResId();


	/**
	 * 初始化TitleView的名称
	 */
	protected void initTitleName() {
		if (mTitleView != null && mTitleNameView != null) {
			int titleNameResId = getTitleNameResId();
			// A resource id of 0 or below leaves the text from the layout in place.
			if (titleNameResId > 0) {
				mTitleNameView.setText(titleNameResId);
			}
		}
	}

	/**
	 * 获取标题栏的名称文字的资源ID String.xml
	 */
	protected abstract int getTitleNameResId();

	/**
	 * 加载标题栏左按钮的文字信息
	 */
	protected abstract void initTitleLeftButton();

	/**
	 * 加载标题栏右按钮的文字信息
	 */
	protected abstract void initTitleRightButton();

	/**
	 * 设置标题栏容器
	 */
	private void initTitleContainer() {
		if (mTitleView == null) {
			return;
		}
	}

	protected void setTitleDefaultLeftButton() {
		// The default left button hides any progress dialog, reports RESULT_CANCELED to the caller
		// and finishes.
		setTitleButton(true, true, R.string.back, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideProgressBar();
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});
	}

	/**
	 * 设置标题栏的按钮
	 * 
	 * @param isleft
	 *            true表示设置左边的按钮，否则设置右边按钮
	 * @param visible
	 *            true表示按钮可见
	 * @param srcId
	 *            文字对应的资源ID
	 * @param listener
	 *            按钮的监听器
	 */
	protected void setTitleButton(boolean isleft, boolean visible, int srcId,
			View.OnClickListener listener) {
		if (mTitleView != null) {
			Button btn = getTitleButton(isleft);
			if (btn != null) {
				// The button is hidden when visible is false or srcId is 0 or less; it does
				// nothing at all before initTitle has found the title view.
				if (visible && srcId > 0) {
					btn.setVisibility(View.VISIBLE);
					btn.setText(srcId);
					btn.setOnClickListener(listener);
				} else {
					btn.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 设置标题栏的按钮
	 * 
	 * @param isleft
	 *            true表示设置左边的按钮，否则设置右边按钮
	 * @param visible
	 *            true表示按钮可见
	 * @param srcText
	 *            字串
	 * @param listener
	 *            按钮的监听器
	 */
	protected void setTitleButton(boolean isleft, boolean visible,
			String srcText, View.OnClickListener listener) {
		if (mTitleView != null) {
			Button btn = getTitleButton(isleft);
			if (btn != null) {
				// Only a null string hides the button; an empty string still shows it.
				if (srcText != null && visible) {
					btn.setVisibility(View.VISIBLE);
					btn.setText(srcText);
					btn.setOnClickListener(listener);
				} else {
					btn.setVisibility(View.GONE);
				}

			}
		}
	}

	/**
	 * Returns null until initTitle has found the title view, so callers must check for null.
	 */
	protected Button getTitleButton(boolean isleft) {
		if (mTitleView == null) {
			return null;
		}
		Button btn = null;
		if (isleft) {
			btn = mTitleLeftButton;
		} else {
			btn = mTitleRightButton;
		}

		return btn;
	}

	public void setTitleVisible(boolean isShow) {
		if (mTitleView != null) {
			if (isShow) {
				mTitleView.setVisibility(View.VISIBLE);
			} else {
				mTitleView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 利用empty_loading中的view设为搜索状况
	 */
	protected void setLoadingView() {
		// Expects the holder's child 0 to be the loading view and an optional child 1 to be the
		// empty view; the empty view is removed and the loading view shown.
		LinearLayout holder = (LinearLayout) findViewById(R.id.loadableListHolder);
		if (holder == null) {
			new NullPointerException(
					"Please include empty_loading.xml to your content view!");
		} else {
			if (holder.getChildCount() > 1) {
				holder.removeViewAt(1);
			}

			if (holder.getChildAt(0) != null) {
				holder.getChildAt(0).setVisibility(View.VISIBLE);
			}

		}
	}
	
	/**
	 * 移除empty_loading中的EmptyView
	 */
	protected void removeLoadingEmptyView(){
		// Same layout rule as setLoadingView, except the loading view is hidden after the empty
		// view is removed.
		LinearLayout holder = (LinearLayout) findViewById(R.id.loadableListHolder);
		if (holder == null) {
			new NullPointerException(
					"Please include empty_loading.xml to your content view!");
		} else {
			if (holder.getChildCount() > 1) {
				holder.removeViewAt(1);
			}

			if (holder.getChildAt(0) != null) {
				holder.getChildAt(0).setVisibility(View.GONE);
			}

		}
	}

	protected void closeActivty() {
		finish();
	}
	
	@Override
	protected void onDestroy() {
		
		if (mHandler != null) {
			// Passing null removes every pending runnable, including ones posted by onEvent, so
			// none of them runs after the activity is destroyed.
			mHandler.removeCallbacksAndMessages(null);
		}
		eventBus.unregister(this);

		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// From the first resume on, the focus listeners start validating input.
		mIsStartChecking = true;
	}
	
	@Override
	protected void onPause() {
		// Hides any progress dialog on pause, so a dialog is not left showing over a paused
		// screen.
		hideProgressBar();
		super.onPause();
	}


	/**
	 * 对通讯消息进行接收的处理
	 * 
	 * @param eventResult
	 */
	public void onEvent(final EventResult eventResult) {
		// The progress dialog is hidden at once on the posting thread; the rest of the handling is
		// posted to the main-thread handler.
		hideProgressBar();
		mHandler.post(new Runnable() {
			@Override
			public void run() {				
				// 通用错误处理 
				if (eventResult.getErrorCode() != 0) {
					switch (eventResult.getErrorCode()) {
						case HttpConstant.HTTP_BROADCAST_ERROR_CODE_BAD_PARAMS: // 其他错误
							ToastUtil.showToast (mContext, 0, R.string.invalid_value);
							break;
						// For error codes -2 and -4 (no session, nothing sent) only the listed event
						// message numbers reach the subclass; any other message is dropped without
						// feedback.
						case HttpConstant.HTTP_BROADCAST_ERROR_CODE_SESSION_NULL:
						case HttpConstant.HTTP_BROADCAST_ERROR_CODE_REQUEST_FAIL: // 指定的消息交给子类自己处理
							if (eventResult.getEventMsg() == HttpConstant.HTTP_BROADCAST_GET_DAY_VISITPLAN_LIST) {
								handleBroadcaster(eventResult);
							}else if(eventResult.getEventMsg() == HttpConstant.HTTP_BROADCAST_GET_VISITPLAN_LIST){
								handleBroadcaster(eventResult);
							}else if(eventResult.getEventMsg() == HttpConstant.HTTP_BROADCAST_MESSAGE_GET_VISITPRODUCT){
								handleBroadcaster(eventResult);
							}else if(eventResult.getEventMsg() == HttpConstant.HTTP_BROADCAST_MESSAGE_GET_SINGINRECORD){
								handleBroadcaster(eventResult);
							}else if(eventResult.getEventMsg() == HttpConstant.HTTP_BROADCAST_MESSAGE_SUBMIT_SIGNIN){
								handleBroadcaster(eventResult);
							}else if(eventResult.getEventMsg() == HttpConstant.HTTP_BROADCAST_MESSAGE_SUBMIT_VISIT){
								handleBroadcaster(eventResult);
							}else if(eventResult.getEventMsg() == HttpConstant.HTTP_BROADCAST_MESSAGE_SUBMIT_INSPECT){
								handleBroadcaster(eventResult);
							}else if(eventResult.getEventMsg() == 9){
								handleBroadcaster(eventResult);
							}else if(eventResult.getEventMsg() == HttpConstant.HTTP_BROADCAST_MESSAGE_SUBMIT_ORDER){
								handleBroadcaster(eventResult);
							}else if(eventResult.getEventMsg() == HttpConstant.HTTP_BROADCAST_GET_VISITING_LIST){
								handleBroadcaster(eventResult);
							}
							break;
						// The stored session is cleared before the jump, so the login screen
						// starts without the old session data.
						case HttpConstant.HTTP_BROADCAST_ERROR_CODE_SESSION_EXPIRED: // SessionID 错误
							mUserPreferences.logoff(); // 清除当前Session 数据
							jumpToLogin(LoginApi.KHH_HTTP_REST_LOGIN_RESULT_SESSION_EXPIRED);
							break;
					}
				}else{
					//无错误处理
					handleBroadcaster(eventResult);
				}
				
			}
		});
	}

	protected abstract void handleBroadcaster(EventResult eventResult);

	/**
	 * 当前界面显示progressbar
	 */
	protected void showProgressBar(int messageResId) {
		// A negative resource id shows no dialog; 0 or more shows one.
		if (messageResId >= 0) {
			ProgressDialogUtil.ProgressDialogParams progressDialogParams = new ProgressDialogUtil.ProgressDialogParams();
			progressDialogParams.mMessageResId = messageResId;
			ProgressDialogUtil.showProgressDialog(this, progressDialogParams);
		}
	}
	
	protected void showProgressBar(int messageResId, boolean cancleable) {
		if (messageResId >= 0) {
			ProgressDialogUtil.ProgressDialogParams progressDialogParams = new ProgressDialogUtil.ProgressDialogParams();
			progressDialogParams.mCancleable = cancleable;
			progressDialogParams.mMessageResId = messageResId;
			ProgressDialogUtil.showProgressDialog(this, progressDialogParams);
		}
	}

	/**
	 * 判断是否有progressbar
	 */
	protected boolean hasProgressBar() {
		return ProgressDialogUtil.hasProgressBar();
	}

	/**
	 * 隐藏progressbar
	 */
	protected void hideProgressBar() {
		ProgressDialogUtil.hideProgressDialog();
	}

	/**
	 * 跳转到登录界面
	 * 
	 * @param loginStatus
	 *            发起登录的身份验证失败时的状态码
	 */
	private void jumpToLogin(int loginStatus) {
		// The status code is passed to the login screen as the extra "login_status".
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("login_status", loginStatus);
		// finish only marks this activity to end, so the login screen is still started by the next
		// line.
		finish();
		startActivity(intent);
	}
	
	/**
	 * 获取输入框的焦点改变监听
	 * @param res 输入框的资源ID
	 * @return 失去焦点时检查输入内容的监听器
	 */
	protected View.OnFocusChangeListener getFocusChangeListener(final int res) {
		return new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The check runs only when focus is lost after the first onResume; the view is
				// cast to EditText, so the listener must be attached to an EditText.
				if (!hasFocus && mIsStartChecking) {
					check((EditText) v, res);
				}
			}
		};
	}
	
	/**
	 * 检查提示
	 * @param v 输入框
	 * @param res 输入框的资源ID
	 * @return 校验通过返回true
	 */
	public boolean check(EditText v, int res){
		// Returns false for a null view or before onCreate has set mContext.
		if(v == null || mContext == null){
			return false;
		}
		String content = v.getText().toString();
		switch (res) {
		// For phone-number fields: empty input gets null_check, special characters get
		// special_characters_check, and anything else must also pass the phone-number check.
		case R.id.edit_regist_account://手机号
		case R.id.reset_password_activity_edit://重置密码手机号
		case R.id.edit_login_user://登录用户名
			if(!TextUtils.isEmpty(content)){
				if(CheckValidUtil.isHaveSpecialCharacters(content)){
					UiWidgetUtil.setEditTextErrorWithColor(v, Color.BLACK, getString(R.string.special_characters_check));
					return false;
				}else{
					if(!CheckValidUtil.isValidPhoneNum(content)){
						UiWidgetUtil.setEditTextErrorWithColor(v, Color.BLACK, getString(R.string.account_check));
						return false;
					}
				}
			}else{
				UiWidgetUtil.setEditTextErrorWithColor(v, Color.BLACK, getString(R.string.null_check));
				return false;
			}
			break;
		case R.id.edit_login_pwd://登录密码
		case R.id.edit_regist_name://姓名
		case R.id.edit_regist_pwd://密码
		case R.id.edit_regist_company://公司
		case R.id.change_pwd_old://旧密码
		case R.id.change_pwd_new://新密码
		case R.id.change_pwd_confirm://确认密码
			// Name and password fields only need to be non-empty and free of special characters.
			if(!TextUtils.isEmpty(content)){
				if( CheckValidUtil.isHaveSpecialCharacters(content)){
					UiWidgetUtil.setEditTextErrorWithColor(v, Color.BLACK, getString(R.string.special_characters_check));
					return false;
				}
			}else{
				UiWidgetUtil.setEditTextErrorWithColor(v, Color.BLACK, getString(R.string.null_check));
				return false;
			}
			break;
		// Ids that are not listed pass the check without any test.
		default:
			break;
		}
		
		return true;
	}
	
	/**
	 * 返回编辑的提示框
	 */
	protected void showBackEditDialog() {
		// OK dismisses the dialog and calls afterEditBackTips. Cancel and the back key only
		// dismiss it, so the user stays on the edit screen.
		AlertDialogUtil.AlertDialogParams params = new AlertDialogUtil.AlertDialogParams();
		params.mTitleResId = R.string.tips_attention;
		params.mMessageResId = R.string.edit_back_tips;
		params.mPositiveButtonResId = android.R.string.ok;
		params.mPositiveButtonClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (dialog != null) {
					dialog.dismiss();
				}

				afterEditBackTips();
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

		AlertDialogUtil.textAlert(BaseExActivity.this, params);
	}
}
