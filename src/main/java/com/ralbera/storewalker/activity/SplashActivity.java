/*
 * Runs login and the first data sync when the app starts, then opens the main screen or sends the
 * user back to the login screen. onResume registers for bus events and either calls the login API
 * when the network was up at creation, or checks the credentials against the locally saved user
 * table. Each HTTP result comes back as an EventResult in onEvent, and each branch starts the next
 * request, whose broadcast message fires the next branch: login, visit plan, day plan, department,
 * web site, inspect field, messages, orders, products, then MainActivity. A session-expired or
 * negative error code at any step logs off and returns to LoginActivity. Because registration is
 * tied to onResume and onPause, results only arrive while this screen is in the foreground.
 */
package com.ralbera.storewalker.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;

import com.google.inject.Inject;
import com.ralbera.middleware.util.NetworkUtil;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.api.impl.TimeStampDBApi;
import com.ralbera.storewalker.db.api.impl.UserModelDBApi;
import com.ralbera.storewalker.db.dao.MyDao;
import com.ralbera.storewalker.db.model.TimeStampModel;
import com.ralbera.storewalker.db.model.UserModel;
import com.ralbera.storewalker.db.service.DbService;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.eventbus.VisitDateEventResult;
import com.ralbera.storewalker.http.HttpConstant;
import com.ralbera.storewalker.http.api.impl.GetCompanyProductListApi;
import com.ralbera.storewalker.http.api.impl.GetDayVisitPlanApi;
import com.ralbera.storewalker.http.api.impl.GetDepartmentApi;
import com.ralbera.storewalker.http.api.impl.GetInspectFieldApi;
import com.ralbera.storewalker.http.api.impl.GetMessageApi;
import com.ralbera.storewalker.http.api.impl.GetOrderListApi;
import com.ralbera.storewalker.http.api.impl.GetVisitPlanApi;
import com.ralbera.storewalker.http.api.impl.GetWebSiteApi;
import com.ralbera.storewalker.http.api.impl.LoginApi;
import com.ralbera.storewalker.parse.ParseRole;
import com.ralbera.storewalker.util.DateFormatUtil;
import com.ralbera.storewalker.util.UserPreferences;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.activity.RoboActivity;

public class SplashActivity extends RoboActivity{

	/**
	 * Injected by RoboGuice while RoboActivity creates the activity, so all three are ready before
	 * onCreate's body uses them.
	 */
	@Inject
	MyDao mMyDao;
	@Inject
    TimeStampDBApi mTimeStampDBApi;
	@Inject
	UserModelDBApi mUserModelDBApi;
	private Boolean mBound;
	private DbService mService;
	
	/**
	 * Taken from the launching intent's "user" and "pwd" extras and null if absent; used both for
	 * the online login and for the offline lookup, and the user name is passed back to the login
	 * screen.
	 */
	private  String mUser = null;
	private  String mPwd  = null;
	private UserPreferences mUserPreferences = null;
	/**
	 * Read once in onCreate, so every later onResume takes the same online or offline path even if
	 * connectivity changes.
	 */
	private boolean mIsNetworkAvailable = true;

	
	/**
	 * Default EventBus instance, shared with the HTTP APIs that post the results handled in
	 * onEvent.
	 */
	protected EventBus eventBus;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		// The service is bound again in onStart, so one launch issues two bind calls on the same
		// connection.
		bindDbService();
		
		eventBus = EventBus.getDefault();
		initIntentParams();
		mUserPreferences = UserPreferences.getInstance(SplashActivity.this);
		mIsNetworkAvailable = NetworkUtil.IsNetworkAvailable(SplashActivity.this);
		mUserPreferences = UserPreferences.getInstance(SplashActivity.this);
	}
	
	private void initIntentParams()
	{
		Intent it = this.getIntent();
		if(it != null){
			mUser = it.getStringExtra("user");
			mPwd  = it.getStringExtra("pwd");
		}
	}
	
	/**
	 * Called by greenrobot EventBus through its onEvent naming convention for each EventResult
	 * posted while this activity is registered.
	 */
	public void onEvent(EventResult event){
			if (event == null)
				return;
			
			int msg = event.getEventMsg();
			int errCode = event.getErrorCode();
			
			// Error codes are checked before the message type, so a failure in any step of the
			// chain ends it and goes to login, whichever request failed.
			if(errCode == HttpConstant.HTTP_BROADCAST_ERROR_CODE_SESSION_EXPIRED){
				jumpToLogin(LoginApi.KHH_HTTP_REST_LOGIN_RESULT_SESSION_EXPIRED);
				return;
			}else if(errCode < 0){
				jumpToLogin(LoginApi.KHH_HTTP_REST_LOGIN_RESULT_NETWORK_ERROR);
				return;
			}
			if(msg == HttpConstant.HTTP_BROADCAST_MESSAGE_LOGIN){
					int ret = event.getResultState();
					// Any other login result code is passed on as login_status so the login screen
					// receives the reason.
					if(ret == LoginApi.KHH_HTTP_REST_LOGIN_RESULT_SUCCESS){//正常
						//解析返回数据
						
						String responseStr = event.getResponseStr();
						// If the response is null or the JSON cannot be parsed, no further request
						// is sent and the chain stops here.
						if(responseStr != null){			
							try {
								JSONObject jobj = new JSONObject(responseStr);
								
								//session id
								String sessionId = ParseRole.parseSessionID(jobj);
								long userId = ParseRole.parseUserID(jobj);
								//先判断是否为登入用户
								long lastuserId = mUserPreferences.GetLastLoginUserId();
								
								String user  = mUserPreferences.GetLastLoginUser();
								String pwd = mUserPreferences.GetLastLoginPwd();
								
								// A user id different from the stored last user id calls resetDB
								// before anything for the new account is saved; the account stored
								// afterwards is the user and pwd read back from preferences, not
								// the intent extras.
								if(userId != lastuserId){
									mMyDao.resetDB();
									//更新到全局配置中去
									mUserPreferences.setLastLoginAccount(user, pwd);
								}
								
								String userName = ParseRole.parseUserName(jobj);
								String role = ParseRole.parseRole(jobj);
								String company = ParseRole.parseCompanyName(jobj);
								long comId = ParseRole.parseCompanyID(jobj);
								int maxRate = ParseRole.parseMaxRate(jobj);
								int level = ParseRole.parseLevel(jobj);
								
								mUserPreferences.setMaxRate(maxRate);
								mUserPreferences.setLastLoginAccountInfo(userId, userName,comId, company, role);
								mUserPreferences.setSessionID(sessionId);
								mUserPreferences.setLevel(level);
								
								String version = ParseRole.parseVersion(jobj);
								// A missing version falls back to the fixed default label.
								if(version != null){
									mUserPreferences.setBangVersion(version);
								}else{
									mUserPreferences.setBangVersion("正式版");
								}
								
								//存入数据库，以备离线时使用
								UserModel userModel = new UserModel();
								userModel.setAccount(mUserPreferences.GetLastLoginUser());
								userModel.setPwd(mUserPreferences.GetLastLoginPwd());
								userModel.setUser_id(userId);//user_id
								userModel.setCompany_id(comId);//company_id
								userModel.setCompany_name(company);//company_name
								userModel.setName(userName);
								userModel.setRole_name(role);
								mUserModelDBApi.add(userModel);
								
								// Posted sticky with today's date before the visit plan request,
								// so a subscriber that registers later still gets the latest
								// value.
								VisitDateEventResult eventResult = new VisitDateEventResult();
								eventResult.setDate(DateFormatUtil.dateToLong(DateFormatUtil.getCurrentSystemDate()));
								eventBus.postSticky(eventResult);
								
								//获取拜访日期列表
								GetVisitPlanApi.getInstance(SplashActivity.this).getVisitPlan(DateFormatUtil.getCurrentSystemDate(), HttpConstant.HTTP_BROADCAST_GET_VISITPLAN_LIST);
						} catch (JSONException e) {
								e.printStackTrace();						
							}
						} 
					}else{
						jumpToLogin(ret);
					}
			}else if(msg == HttpConstant.HTTP_BROADCAST_GET_VISITPLAN_LIST){
				// Same sticky pattern, now with the current year and month for the day-plan
				// screen.
				VisitDateEventResult eventResult = new VisitDateEventResult();
				eventResult.setYear(DateFormatUtil.getCurrentSystemYear());
				eventResult.setMonth(DateFormatUtil.getCurrentSystemMonth());
				eventBus.postSticky(eventResult);
				//获得day拜访计划的列表
				GetDayVisitPlanApi.getInstance(SplashActivity.this).getVisitPlan(DateFormatUtil.getCurrentSystemYear(), DateFormatUtil.getCurrentSystemMonth(), HttpConstant.HTTP_BROADCAST_GET_DAY_VISITPLAN_LIST);
			}else if(msg == HttpConstant.HTTP_BROADCAST_GET_DAY_VISITPLAN_LIST){
				GetDepartmentApi.getInstance(SplashActivity.this).getDepartment(HttpConstant.HTTP_BROADCAST_GET_DEPARTMENT);
			}else if(msg == HttpConstant.HTTP_BROADCAST_GET_DEPARTMENT){
				//获取站点列表
				TimeStampModel timeStampModel = mTimeStampDBApi.queryWithTblNameAndUserID("web_site", mUserPreferences.GetLastLoginUserId());
				if(timeStampModel != null){
					GetWebSiteApi.getInstance(SplashActivity.this)
					.getWebSite(timeStampModel.getSync_time(), 0, 1000, HttpConstant.HTTP_BROADCAST_GET_WEBSITE);
				}else{
					GetWebSiteApi.getInstance(SplashActivity.this)
					.getWebSite(0L, 0, 1000, HttpConstant.HTTP_BROADCAST_GET_WEBSITE);
				}
			}else if(msg == HttpConstant.HTTP_BROADCAST_GET_WEBSITE){
				GetInspectFieldApi.getInstance(SplashActivity.this).getInspectField(HttpConstant.HTTP_BROADCAST_GET_INSPECT_FIELD);
			}else if(msg == HttpConstant.HTTP_BROADCAST_GET_INSPECT_FIELD){
				GetMessageApi.getInstance(SplashActivity.this).getMessage(HttpConstant.HTTP_BROADCAST_MESSAGE_GET_MESSAGE_LIST);
			}else if(msg == HttpConstant.HTTP_BROADCAST_MESSAGE_GET_MESSAGE_LIST){
				//获取订单列表
				TimeStampModel timeStampModel = mTimeStampDBApi.queryWithTblNameAndUserID("order_model", mUserPreferences.GetLastLoginUserId());
				if(timeStampModel != null){
					GetOrderListApi.getInstance(SplashActivity.this).getOrderList(timeStampModel.getSync_time(), HttpConstant.HTTP_BROADCAST_MESSAGE_GET_ORDER_LIST);
				}else{
					GetOrderListApi.getInstance(SplashActivity.this).getOrderList(0L, HttpConstant.HTTP_BROADCAST_MESSAGE_GET_ORDER_LIST);
				}
			}else if(msg == HttpConstant.HTTP_BROADCAST_MESSAGE_GET_ORDER_LIST){
				// Same rule again, using the "product" entry.
				TimeStampModel timeStampModel = mTimeStampDBApi.queryWithTblNameAndUserID("product", mUserPreferences.GetLastLoginUserId());
				if(timeStampModel != null){
					GetCompanyProductListApi.getInstance(SplashActivity.this).getCompanyProductList(timeStampModel.getSync_time(), HttpConstant.HTTP_BROADCAST_MESSAGE_GET_PRODUCT_LIST);
				}else{
					GetCompanyProductListApi.getInstance(SplashActivity.this).getCompanyProductList(0L, HttpConstant.HTTP_BROADCAST_MESSAGE_GET_PRODUCT_LIST);
				}
			}else if(msg == HttpConstant.HTTP_BROADCAST_MESSAGE_GET_PRODUCT_LIST){
				// The product list is the last step; only reaching it opens the main screen.
				jumpToMain();
			}
	}
	
	/**
	 * Logs off the stored session, then passes only the user name (never the password) and the
	 * status code; finish runs before the new activity is started.
	 */
	private void jumpToLogin(int status)
	{
		mUserPreferences.logoff();
		Intent it = new Intent(SplashActivity.this,LoginActivity.class);
		it.putExtra("user", mUser);
		it.putExtra("login_status", status);
		finish();
		SplashActivity.this.startActivity(it);
	}
	
	private void jumpToMain()
	{
		Intent it = new Intent(SplashActivity.this,MainActivity.class);
		if(it != null){
			startActivity(it);
			finish();
		}
	}
	
	@Override
	protected void onPause() {
		// Paired with register in onResume; without it the bus would keep a reference to this
		// activity and deliver results after it left the foreground.
		eventBus.unregister(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		eventBus.register(this);
		
		// This runs on every resume, so returning to this screen sends the login again and
		// restarts the whole chain.
		if(mIsNetworkAvailable){
			//做登入验证
			LoginApi.getInstance(SplashActivity.this).login(mUser, mPwd,HttpConstant.HTTP_BROADCAST_MESSAGE_LOGIN);
		}else{
			UserModel userModel = mUserModelDBApi.login(mUser, mPwd);
			if(userModel != null){
				// Offline, only account info is restored from the saved row; no session id or
				// level is set on this path.
				mUserPreferences.setLastLoginAccountInfo(userModel.getUser_id(), userModel.getName(), 
						userModel.getCompany_id(), userModel.getCompany_name(), userModel.getRole_name());
				jumpToMain();
			}else{
				jumpToLogin(LoginApi.KHH_HTTP_REST_LOGIN_RESULT_INVALID_PWD);
			}
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Second bind of the same connection; onDestroy unbinds once, and only if a connection was
		// reported.
		this.bindDbService();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mBound stays null until the service has connected
		if(mBound != null && mBound){
			this.unbindService(mConnection);
			mBound = false;
		}
	}
	
	
	/**
	 * Tracks the DbService binding; mBound is read by onDestroy to decide whether to unbind.
	 */
	private ServiceConnection mConnection = new ServiceConnection(){

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mBound = false;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			 // The cast requires DbService to return a DbService.MyBinder from onBind; any other
			 // binder type throws ClassCastException.
			 DbService.MyBinder myBinder = (DbService.MyBinder)service;
			 mService = myBinder.getService();
			 mBound = true;
		}
		
	};
	
	private void bindDbService()
	{
		Intent intent = new Intent(this, DbService.class);
		bindService(intent, mConnection, BIND_AUTO_CREATE);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back aborts the startup: it goes to login with the cancel status instead of closing, and
		// consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			jumpToLogin(LoginApi.KHH_HTTP_REST_LOGIN_RESULT_CANCLE_LOGIN);
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
