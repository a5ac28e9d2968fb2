/*
 * Shows the sign-in form, or goes straight to MainActivity when a stored session ID exists and the
 * first-run flag is off. A typed account, an account returned by registration, or the built-in
 * demo account from the title's right button is saved to UserPreferences and passed to
 * SplashActivity as "user" and "pwd" extras, and then this screen finishes. When the screen is
 * started with a "login_status" extra, notifyIfLoginFail turns that code into a toast. A DbService
 * binding is tracked in mService and mBound and is released in onDestroy.
 */
package com.ralbera.storewalker.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbera.middleware.util.NetworkUtil;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.common.request.Settings;
import com.ralbera.storewalker.db.service.DbService;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.util.CardBookNotifyUtil;
import com.ralbera.storewalker.util.ToastUtil;
import com.ralbera.storewalker.util.UiWidgetUtil;
import com.ralbera.storewalker.util.UserPreferences;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ralbera.storewalker.http.api.impl.LoginApi;

import java.util.Timer;
import java.util.TimerTask;

import roboguice.inject.InjectView;

/**
 * <p>
 * 用户登录
 */
public class LoginActivity extends BaseExActivity {

	/**
	 * Request code for RegisterActivity; onActivityResult matches it to fill in the returned
	 * account and log in.
	 */
	private final int KHH_XCARD_REQUESTCODE_REGISTER = 100;

	@InjectView(R.id.edit_login_user)
	EditText mAccountEdit;
	@InjectView(R.id.edit_login_pwd)
	EditText mPwdEdit;
	@InjectView(R.id.login_activity_edit_checkBox_show_password)
	CheckBox mCheckBox;
	@InjectView(R.id.login_activity_edit_textView1)
	TextView mResetPwdText;
	@InjectView(R.id.login_activity_login_button)
	Button btnLogin;
	@InjectView(R.id.login_activity_register_button)
	Button btnRegist;

	/**
	 * Null until onServiceConnected runs after bindService; mBound tells onDestroy whether
	 * unbindService may be called.
	 */
	private DbService mService;
	private boolean mBound;
	private UserPreferences mUserPreferences = null;

	/**
	 * Demo account: the title's right button logs in with it, and onResume clears the account box
	 * when the last login equals it.
	 */
	private String test_account = "666666";
	private String test_password = "DEMO_PASSWORD_PLACEHOLDER";

	// 是否显示密码，默认为否
	private static boolean bCheckBoxIsChecked = false;

	/**
	 * The cast to DbService.MyBinder assumes the bound service returns that binder type, as a
	 * local service does.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {  
  
        @Override  
        public void onServiceDisconnected(ComponentName name) {  
            mBound = false;  
        }  
  
        @Override  
        public void onServiceConnected(ComponentName name, IBinder service) {  
        	 DbService.MyBinder binder = (DbService.MyBinder) service;  
        	 mService = binder.getService();  
              
             mBound = true;  
        }  
    };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mUserPreferences = UserPreferences.getInstance(this);
		// App-wide start-up: the form calls' host and the image loader.
		Settings.setHost(BaseHttpRestAPI.KHH_HTTP_REST_BASE_URL);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		
		// A non-empty session that is not a first entry skips the form entirely: no layout is set,
		// no service is bound and no listeners are attached before finishing.
		if(mUserPreferences.getSessionID() != null && 
				mUserPreferences.getSessionID().length() > 0 && 
				!mUserPreferences.getIsFirstInto()){
			
			jumpToMain();
			
		}else{
			
			// The @InjectView fields are filled once the layout is set, so this must come before
			// initElements and any use of the edit boxes.
			setContentView(R.layout.activity_login);
			
			bindDbService();
	
			initElements();
	
			// Restores the last typed account, but never the demo account's name.
			if (null != mUserPreferences.GetLastLoginUser() && !mUserPreferences.getIsExperienceAccount()) {
				mAccountEdit.setText(mUserPreferences.GetLastLoginUser());
			}
	
			// Runs after the restore above, so a "user" extra from the launching intent overrides
			// the stored account.
			notifyIfLoginFail();
			mAccountEdit.setOnFocusChangeListener(getFocusChangeListener(R.id.edit_login_user));
			mPwdEdit.setOnFocusChangeListener(getFocusChangeListener(R.id.edit_login_pwd));
			
			// A TimerTask runs on the timer's own thread, so the focus and soft-keyboard calls are
			// posted through mHandler to reach the UI thread 200 ms later.
			if(mAccountEdit != null){
				final int INTERVAL_TIME = 200;
				Timer timer = new Timer();  
		        timer.schedule(new TimerTask() {  
		            @Override  
		            public void run() {  
		                mHandler.post(new Runnable() {
		                    @Override
		                    public void run() {
		                    	mAccountEdit.requestFocus();  
		                    	UiWidgetUtil.showSoftInput(LoginActivity.this, mAccountEdit);
		                    }
		                });
		            }  
		        }, INTERVAL_TIME);
			}
		}
	}

	/**
	 * Title setup goes through the base class, which calls back into the title hooks further down.
	 */
	private void initElements() {
		initTitle();
		initEditElement();
		initShowPasswordCheckBox();
		initResetPassword();
		initLoginButton();
		initRegisterButton();
	}

	private void initEditElement() {
		initAccountEdit();
		setDefaultFocus();
	}

	private void initAccountEdit() {
		mAccountEdit.requestFocus();
	}

	/**
	 * Toggles the password box between plain text and the password variation; the typeface is
	 * reset each time because the password variation switches the field to a monospace font.
	 */
	private void initShowPasswordCheckBox() {
		if (mCheckBox != null) {
			if (bCheckBoxIsChecked) {
				mPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT);
				mPwdEdit.setTypeface(Typeface.SANS_SERIF);
			} else {
				mPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				mPwdEdit.setTypeface(Typeface.SANS_SERIF);
			}
			mCheckBox.setChecked(bCheckBoxIsChecked);
			mCheckBox
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (null != mPwdEdit) {
								if (isChecked) {
									mPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT);
									mPwdEdit.setTypeface(Typeface.SANS_SERIF);
								} else {
									mPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_PASSWORD);
									mPwdEdit.setTypeface(Typeface.SANS_SERIF);
								}
								if (null != mPwdEdit) {
									// Changing the input type moves the cursor, so it is put back
									// after the last character.
									int pos = mPwdEdit.length();
									mPwdEdit.setSelection(pos);
								}
							}
						}
					});
		}
	}
	
	private void initRegisterButton() {
		if (btnRegist != null) {
			btnRegist.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					goRegister();
				}
			});
		}
	}

	/**
	 * Without a network it only shows the network error and never opens registration.
	 */
	private void goRegister() {
		if (!NetworkUtil.IsNetworkAvailable(this)) {
			CardBookNotifyUtil.networkError(this);
		} else {
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivityForResult(intent, KHH_XCARD_REQUESTCODE_REGISTER);
		}
	}

	private void initResetPassword() {

		if (mResetPwdText != null) {
			String forgotPassword = mResetPwdText.getText().toString();
			if (forgotPassword != null && forgotPassword.trim().length() > 0) {
				// The span covers the whole label so it is drawn as a link; the click listener is
				// what actually opens ResetPasswordActivity.
				Spannable sp = new SpannableString(forgotPassword);
				sp.setSpan(new URLSpan("http://www.passwordhelp.example"), 0,
						forgotPassword.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mResetPwdText.setText(sp);
				mResetPwdText.setLinksClickable(true);
				mResetPwdText.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						jumpToResetPassword();
					}
				});
			}
		}
	}

	protected void jumpToResetPassword() {
		Intent it = new Intent();
		it.setClass(mContext, ResetPasswordActivity.class);
		startActivity(it);
	}

	/**
	 * 默认聚焦到用户名输入框
	 */
	private void setDefaultFocus() {
		if (mAccountEdit != null) {
			mAccountEdit.requestFocus();
		}
	}

	private void initLoginButton() {
		if (btnLogin != null) {
			btnLogin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Hides the keyboard before login() may finish this screen.
					UiWidgetUtil.hideSoftInput(LoginActivity.this, mAccountEdit);
					login();
				}
			});
		}
	}

	/**
	 * Proceeds only when check accepts both fields; it stores the credentials, clears the demo
	 * flag, updates the entrance from the preferences and hands the credentials to SplashActivity.
	 */
	private void login() {
		if(mAccountEdit == null || mPwdEdit == null){
			return;
		}
		
		String userAccount = mAccountEdit.getText().toString();
		String pwd = mPwdEdit.getText().toString();
		if(check(mAccountEdit, R.id.edit_login_user) && check(mPwdEdit, R.id.edit_login_pwd)){
			mUserPreferences.setLastLoginAccount(userAccount, pwd);
			mUserPreferences.setIsExperienceAccount(false);
			BaseHttpRestAPI.changeEntrance(mUserPreferences);
			Intent intent = new Intent( LoginActivity.this, SplashActivity.class );
			intent.putExtra("user", userAccount);
			intent.putExtra("pwd", pwd);
	        startActivity( intent );
	        finish();
		}
	}
	
	/**
	 * Demo-account variant: skips the field checks and sets the demo flag to true, which later
	 * stops the account name from being restored into the form.
	 */
	private void login(String userAccount, String pwd){
		if(mAccountEdit == null || mPwdEdit == null){
			return;
		}
			mUserPreferences.setLastLoginAccount(userAccount, pwd);
			mUserPreferences.setIsExperienceAccount(true);
			BaseHttpRestAPI.changeEntrance(mUserPreferences);
			Intent intent = new Intent( LoginActivity.this, SplashActivity.class );
			intent.putExtra("user", userAccount);
			intent.putExtra("pwd", pwd);
	        startActivity( intent );
	        finish();
	}

	/**
	 * Bundle.getInt returns 0 when "login_status" is absent, so a launch with extras but no status
	 * is compared as 0 against the success code.
	 */
	private void notifyIfLoginFail() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				int result = bundle.getInt("login_status");
				String user = bundle.getString("user");
				if (null != user) {
					// A "user" extra is shown only for a real account, matching the restore rule
					// in onCreate.
					if(!mUserPreferences.getIsExperienceAccount()){
						mAccountEdit.setText(user);
					}
				}
				if (LoginApi.KHH_HTTP_REST_LOGIN_RESULT_SUCCESS != result) {
					if (LoginApi.KHH_HTTP_REST_LOGIN_RESULT_CANCLE_LOGIN == result) {
						ToastUtil.showToast(this, Toast.LENGTH_SHORT, R.string.login_cancle);
					} else if(LoginApi.KHH_HTTP_REST_LOGIN_RESULT_SESSION_EXPIRED == result){
							ToastUtil.showToast(this, Toast.LENGTH_SHORT, R.string.session_expired);
					} else if(LoginApi.KHH_HTTP_REST_LOGIN_RESULT_NETWORK_ERROR == result){
						ToastUtil.showToast(this, Toast.LENGTH_SHORT, R.string.request_abnormal);
					} else if(LoginApi.KHH_HTTP_REST_LOGIN_RESULT_HAS_BIND_TEL == result){
						ToastUtil.showToast(this, Toast.LENGTH_SHORT, R.string.have_bind);
					} else if(LoginApi.KHH_HTTP_REST_LOGIN_RESULT_YOUR_TEL_HAVE_ == result){
						ToastUtil.showToast(this, Toast.LENGTH_SHORT, R.string.please_use_bind);
					} else if(LoginApi.KHH_HTTP_REST_LOGIN_RESULT_CANNOT_BIND == result){
						ToastUtil.showToast(this, Toast.LENGTH_SHORT, R.string.cannot_bind);
					} else if(LoginApi.KHH_HTTP_REST_LOGIN_RESULT_COMPANY_HAVE_GONE == result){
						ToastUtil.showToast(this, Toast.LENGTH_SHORT, R.string.commany_have_gone);
					} else {
						ToastUtil.showToast(this, Toast.LENGTH_SHORT, R.string.account_error);
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; a registration result with a non-empty user and
		// password fills both boxes and calls login(), which runs the same checks as a manual tap.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
				case KHH_XCARD_REQUESTCODE_REGISTER:
					if (data != null) {
						String user = data.getStringExtra("user");
						String pwd = data.getStringExtra("pwd");
						if(user != null && user.length() > 0 && pwd != null && pwd.length() > 0){
							mAccountEdit.setText(user);
							mPwdEdit.setText(pwd);
							login();
						}else{
							// An empty user or password returns here, before
							// super.onActivityResult is reached.
							return;
						}
					}
					break;
				default:
					break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void afterEditBackTips() {
	}

	@Override
	protected void handleBroadcaster(EventResult eventResult) {
	}

	@Override
	protected int getTitleViewResId() {
		return R.id.activity_login_title;
	}

	/**
	 * Hides the left title button, so it gets no text resource (-1) and no listener.
	 */
	@Override
	protected void initTitleLeftButton() {
		boolean bHide = true;
		boolean bHideLeftOrRight = false;
		int resId = -1;
		View.OnClickListener onClickListener = null;
		setTitleButton(bHide, bHideLeftOrRight, resId, onClickListener);
	}

	@Override
	protected void initTitleRightButton() {
		// The right title button, labeled now_use_it, logs in with the demo account through the
		// two-argument login.
		OnClickListener onClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				String user = test_account;
				String pwd = test_password;
				if(user != null && user.length() > 0 && pwd != null && pwd.length() > 0){
					login(user, pwd);
				}else{
					return;
				}
			}
		};
		boolean bHide = false;
		boolean bHideLeftOrRight = true;
		int resId = R.string.now_use_it;
		setTitleButton(bHide, bHideLeftOrRight, resId, onClickListener);
	}

	@Override
	protected int getTitleNameResId() {
		return R.string.login;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Binds again on every start, not only in onCreate; onDestroy unbinds once if a connection
		// is active.
		bindDbService();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unbindService is only called while a connection is recorded, and mBound is reset
		// afterwards.
		if (mBound) {  
      		unbindService(mConnection);  
            mBound = false;  
        }
	}

	private void bindDbService() {
		Intent intent = new Intent(this, DbService.class);
		bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	}

	private void jumpToMain() {
		Intent it = new Intent(this, MainActivity.class);
		startActivity(it);
		finish();

	}
	
	/*
	 * 处理用户名永远是体验账号的问题
	 * 体验账号不退出，直接退回到登录界面后，需要清空该用户名
	 */
	@Override
	protected void onResume() {
		super.onResume();

			// The check compares the stored name with test_account rather than reading the demo
			// flag.
			if( null != mUserPreferences.GetLastLoginUser() ){
				if( mUserPreferences.GetLastLoginUser().equals(test_account)){
					mAccountEdit.setText("");
		    	}
			}
	}
}
