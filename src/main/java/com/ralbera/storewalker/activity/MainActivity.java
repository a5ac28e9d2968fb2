package com.ralbera.storewalker.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.google.inject.Inject;
import com.ralbera.middleware.util.NetworkUtil;
import com.ralbera.middleware.util.SystemUtil;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.apk.ApkBroadcastReceiver;
import com.ralbera.storewalker.apk.CheckApkVersion;
import com.ralbera.storewalker.apk.DownloadApk;
import com.ralbera.storewalker.apk.InstallApk;
import com.ralbera.storewalker.db.api.IMessageDBApi;
import com.ralbera.storewalker.db.api.IVisitPlanDayDBApi;
import com.ralbera.storewalker.db.service.DbService;
import com.ralbera.storewalker.db.service.LocationService;
import com.ralbera.storewalker.ui.broadcast.MyPushMessageReceiver;
import com.ralbera.storewalker.ui.form.FormActivity;
import com.ralbera.storewalker.util.AlertDialogUtil;
import com.ralbera.storewalker.util.AlertDialogUtil.AlertDialogParams;
import com.ralbera.storewalker.util.ConstantUtil;
import com.ralbera.storewalker.util.ToastUtil;
import com.ralbera.storewalker.util.UserPreferences;
import com.ralbera.storewalker.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class MainActivity extends BaseTabActivity implements MyPushMessageReceiver.EventHandler {

	public static boolean mIsExit = false;
	public static boolean mIsNeedRefreshMessage = false;
	public static boolean mClickUpdateAPK = false;
	public static boolean isMainWindowUpdate = true;
	
	public String TAG = "JFTest";

	@Inject
	IMessageDBApi mMessageDBApi;

	@Inject
	IVisitPlanDayDBApi mVisitPlanDayDBApi;

	protected UserPreferences mUserPreference = null;

	private final int KHH_REQUESTCODE_SETTING = 100;

	private boolean mIsFromNotifyNeedSwitchToMessage = false;

	private ApkBroadcastReceiver mApkReceiver = null;

	private ProgressDialog mApkProgressDialog = null;

	private AlertDialog mNewApkInstallDialog = null;

	private boolean mIsFromNotify = false;

	private boolean firstIntoTab = true;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);
		mUserPreference = UserPreferences.getInstance(this);

		MyPushMessageReceiver.ehList.add(MainActivity.this);
		doCopyRawDB();
		PushManager.startWork(getApplicationContext(),
				0,
				Utils.getMetaValue(this, "api_key"));
		bindDbService();
        mIsFromNotifyNeedSwitchToMessage = getIntent().getBooleanExtra("end_call_sync_messge", false);
	}

	/**
	 * 首次进入时把raw中的城市数据库复制到应用的数据库目录
	 */
	private void doCopyRawDB() {
		if (makeSureIsFirst()) {
			mUserPreference.setIsFirstInto(false);
			copyCityDB();
		}
	}

	/** 确定是否是第一次进入应用*/
	private boolean makeSureIsFirst() {
		boolean isFirstInto = mUserPreference.getIsFirstInto();
		return isFirstInto;
	}

	/*
	 * 数据库文件复制
	 */
	private void copyCityDB() {
		InputStream myInput;
		java.io.OutputStream myOutput;
		myInput = this.getResources().openRawResource(R.raw.cityaddress);
		try {
			File file = getDatabasePath("cityaddress").getParentFile();
			if (!file.exists()) {
				file.mkdirs();
			}
			File file2 = getDatabasePath("cityaddress");
			if (file2.exists()) {
				file2.delete();
			}
			myOutput = new FileOutputStream(file2);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
			myOutput.close();
			myInput.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		if (mApkReceiver != null) {
			ApkBroadcastReceiver.unRegister(this, mApkReceiver);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (mIsExit) {
			mIsExit = false;
			finish();
		}
		super.onResume();
		// 注册广播接收器
		mApkReceiver = ApkBroadcastReceiver.register(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		bindDbService();
			//推送start
		PushManager.activityStarted(this);	
	}

	@Override
	protected void onStop() {
		super.onStop();
			//推送stop
		PushManager.activityStoped(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (Boolean.TRUE.equals(mBound)) {
			unbindService(mConnection);
			mBound = false;
		}
		MyPushMessageReceiver.ehList.remove(this);
	}

	private DbService mService;
	private Boolean mBound;
	
	/**
	 * 服务绑定
	 */
	private void bindDbService() {
		Intent intent = new Intent(this, DbService.class);
		bindService(intent, mConnection, BIND_AUTO_CREATE);
	}
	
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
	public int getTabStripLineRes() {
		return R.drawable.tabel_line;
	}

	@Override
	protected void addTabs() {
		addTabVisitPlan();
		addTabCompanyManger();
		addTabForm();
		addTabMessage();
		// 隐藏tab控件中默认的textview
		hideTabTextView();
		// 显示tab控件中未读消息个数
		showLocalNewMessageCount();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				handleMission();
			}
		});
	}

	/**
	 * 添加拜访计划Tab
	 */
	private void addTabVisitPlan() {
		Intent intent = new Intent(this, VisitPlanListActivity.class);
		addTab(R.string.visit, R.drawable.tab_visitplan_stateful, intent);
	}
	
	/**
	 * 添加企业管家Tab
	 */
	private void addTabCompanyManger() {
		if (mUserPreference.getBangVersion() != null && mUserPreference.getBangVersion().equals("图片版")) {
			Intent intent = new Intent(this, ImageManagerActivity.class);
			addTab(R.string.company_manager, R.drawable.tab_company_manager_stateful, intent);
		} else if (mUserPreference.getBangVersion() != null && mUserPreference.getBangVersion().equals("签到版")) {
			Intent intent = new Intent(this, CompanyManagerActivity.class);
			addTab(R.string.company_manager, R.drawable.tab_company_manager_stateful, intent);
		}else {
			Intent intent = new Intent(this, CompanyManagerActivity.class);
			addTab(R.string.company_manager, R.drawable.tab_company_manager_stateful, intent);
		}
		
	}

	/**
	 * 添加订单管理Tab
	 */
	private void addTabOrder() {
		Intent intent = new Intent(this, OrderListActivity.class);
		addTab(R.string.order_manage, R.drawable.tab_order_stateful, intent);
	}
	
	/**
	 * 添加表格Tab
	 */
	private void addTabForm() {
		Intent intent = new Intent(this, FormActivity.class);
		addTab(R.string.form, R.drawable.tab_form_selector, intent);
	}

	private void addTabMessage() {
		Intent intent = new Intent(this, SettingActivity.class);
		addTab(R.string.more, R.drawable.tab_more_stateful, intent);
	}

	@Override
	protected int getTabBackground(int index, boolean isSelect) {
		int resId = -1;
		if (index < 0 || getTabHost() == null || getTabHost().getTabWidget() == null ||
				index >= getTabHost().getTabWidget().getChildCount()) {
			return resId;
		}
		resId = isSelect ? R.drawable.tab_main_bg_selected : R.drawable.tab_main_bg_normal;
		return resId;
	}

	@Override
	protected void OnTabChanged(int curSelectedTab) {
	}

	@Override
	protected int getTabIconRes(int index, boolean isSelected) {
		int resId = -1;
		return resId;
	}

	@Override
	protected void setLastestSelectedTabIndex(int index) {
	}

	@Override
	protected int getLastestSelectedTabIndex() {
		int defaultTabIndex = 0;
		if (getTabHost() != null && getTabHost().getTabWidget() != null) {
			if (mIsFromNotifyNeedSwitchToMessage) {
				defaultTabIndex = 3;
				mIsFromNotifyNeedSwitchToMessage = false;
			}
			else {
				int count = getTabHost().getTabWidget().getTabCount();
			}
		}
		return defaultTabIndex;
	}
	
	private void hideTabTextView() {
		if (getTabHost() == null || getTabHost().getTabWidget() == null ||
			getTabHost().getTabWidget().getChildCount() <= 0 ) {
			return;
		}
		WindowManager wm = getWindowManager();
		if (wm == null) {
			return;
		}
		Display dm = wm.getDefaultDisplay();
		if (dm == null) {
			return;
		}
		int tabWidth = dm.getWidth()/getTabHost().getTabWidget().getChildCount();
		for (int i = 0 ; i < getTabHost().getTabWidget().getChildCount(); i++) {
			View tabView = getTabHost().getTabWidget().getChildAt(i);
			if (tabView == null) {
				continue;
			}
			// 设置tab空间的宽度
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			if (params != null) {
				params.setMargins(0, 0, 0, 0);
				tabView.setLayoutParams(params);
			}
			// 隐藏文字描述
			TextView tab = (TextView)tabView.findViewById(android.R.id.title);
			if (tab != null) {
				tab.setVisibility(View.GONE);
				ImageView icon = (ImageView)tabView.findViewById(android.R.id.icon);
				if (icon == null) {
					continue;
				}
				// 图标居中显示
				RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				if (iconParams != null) {
					iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					icon.setPadding(0, 0, 0, 0);
					iconParams.setMargins(0, 0, 0, 0);
					icon.setLayoutParams(iconParams);
				}
			}
		}
	}

	/**
	 * 取得本地未读消息条数
	 * 
	 * @return 个数
	 */
	protected long getLocalNewMessageCount() {
		long count = 0;
		long strLastLoginId  = UserPreferences.getInstance(this).GetLastLoginUserId();
		count = mMessageDBApi.getNewMessageCount(strLastLoginId);
		return count;
	}
	
	public void showLocalNewMessageCount() {
		if (mHandler != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					long count =getLocalNewMessageCount();
					if (count >=0) {
						updateTabBackGroundCount(3, count);
					}
				}
			});
		}
	}

	private void updateTabBackGroundCount(int index, long newCardCount) {
		if (newCardCount <= 0) {
			removeCountView(index);
		}
		else {
			addOrUpdateCountView(index, newCardCount);
		}
	}
	
	private void addOrUpdateCountView(int index, long newCardCount) {
		if (getTabHost() == null || getTabHost().getTabWidget() == null ||
			index < 0 || index >= getTabHost().getTabWidget().getChildCount()) {
			return;
		}
		RelativeLayout tab = getTabViewByIndex(index);
		TextView tv = (TextView)tab.findViewById(R.drawable.message);
		if (tv != null) {
			tv.setText(String.valueOf(newCardCount));
		}
		else {
			TextView tabBackground = new TextView(this);
			if (tabBackground != null) {
				tabBackground.setId(R.drawable.message);
				tabBackground.setTextColor(0xFFFFFFFF);
				tabBackground.setText(String.valueOf(newCardCount));
				tabBackground.setTextSize(10);
				tabBackground.setGravity(Gravity.CENTER);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				if (params != null) {
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					params.topMargin = -1;
					params.rightMargin = 10;
					WindowManager wm= getWindowManager();
					Display dm = wm.getDefaultDisplay();
					switch (dm.getWidth()) {
					case 240:
						params.rightMargin = (int)(params.rightMargin*0.75);
						break;
					case 320:
						params.rightMargin = params.rightMargin*1;
						break;
					case 480:
						params.rightMargin = (int)(params.rightMargin*1.5);
						break;
					default:
						break;
					}
					tabBackground.setBackgroundResource(R.drawable.message);
					tab.addView(tabBackground, params);
				}
			}
		}
	}
	
	private void removeCountView(int index) {
		if (getTabHost() == null || getTabHost().getTabWidget() == null ||
			index < 0 || index >= getTabHost().getTabWidget().getChildCount()) {
			return;
		}
		RelativeLayout tab = getTabViewByIndex(index);
		TextView tv = (TextView)tab.findViewById(R.drawable.message);
		if (tv != null) {
			tab.removeView(tv);
		}
	}
	
	public void switchToTabbyIndex(int tabIndex) {
		if (getTabWidget() != null && getTabWidget().getChildCount() > 0) {
			if (tabIndex < 0 || tabIndex >= getTabWidget().getChildCount()) {
				tabIndex = 1;
			}
			switchToTab(tabIndex);
		}
	}
	
	public void handleApkBroadcastMessage(Intent intent) {
		if (intent == null || mUserPreference == null) {
			return;
		}
		int msg = ApkBroadcastReceiver.getMessage(intent);
		switch (msg) {
			case ApkBroadcastReceiver.JHH_APK_MESSAGE_TYPE_NEW_VERSION_TO_UPDATE:
				if (isMainWindowUpdate) {
					Activity activity = getCurrentActivity();
					if (activity != null && SettingActivity.class.isInstance(activity)) {
						((SettingActivity)activity).hideCheckDialog();
					}
					boolean isNeedUpdate = mUserPreference.getIsNeedUpdateVersion();
					if (!isNeedUpdate) {
						mClickUpdateAPK  =false;
						alertNoNewClientVersion();
					} else if(isNeedUpdate){
						alertNewClientVersion();
					}
				}
				break;
			case ApkBroadcastReceiver.JHH_APK_MESSAGE_TYPE_DOWNLOAD_PROGRESS:
				if (isMainWindowUpdate) {
					int type = mUserPreference.getVersionUpdateType();
					Activity activity = getCurrentActivity();
					int progress = ApkBroadcastReceiver.getDownloadProgress(intent);
					if (progress > 0) {
						updateDownloadProgress(progress);
					}
				}
				break;
			case ApkBroadcastReceiver.JHH_APK_MESSAGE_TYPE_DOWNLOAD_OK:
				if (isMainWindowUpdate) {
					Activity activity = getCurrentActivity();
					if (activity != null && SettingActivity.class.isInstance(activity)) {
						((SettingActivity)activity).hideCheckDialog();
					}
					if (mApkProgressDialog != null) {
						mApkProgressDialog.dismiss();
					}
					mClickUpdateAPK = false;
					alertInstallNewClient();
				}
				break;
			case ApkBroadcastReceiver.JHH_APK_MESSAGE_TYPE_DOWNLOAD_FAIL:
				if (isMainWindowUpdate) {
					Activity activity = getCurrentActivity();
					if (activity != null && SettingActivity.class.isInstance(activity)) {
						((SettingActivity)activity).hideCheckDialog();
					}
					if (mApkProgressDialog != null) {
						mApkProgressDialog.dismiss();
					}

					ToastUtil.showToast(this, Toast.LENGTH_LONG, R.string.download_fail);
				}
				break;
			default:
				break;
		}

	}


	private void alertNewClientVersion() {
		if (mUserPreference == null) {
			return;
		}
		AlertDialogParams alertDialogParams = new AlertDialogParams();
		if (alertDialogParams ==  null) {
			return;
		}
		alertDialogParams.mIconResId = R.drawable.notification;
		alertDialogParams.mTitleResId = R.string.new_client_version;
		String modifyInfo = mUserPreference.getVersionUpdateTip();
		if (modifyInfo != null && modifyInfo.length() > 0) {
			alertDialogParams.mMessageString = modifyInfo;
		}

		alertDialogParams.mPositiveButtonResId= R.string.download_now;
		alertDialogParams.mPositiveButtonClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				isMainWindowUpdate=true;
				downloadNewClient();
			}

		};
		alertDialogParams.mNegativeButtonResId = R.string.next_time;
		alertDialogParams.mNegativeButtonClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}

		};
		
		AlertDialogUtil.textAlert(this, alertDialogParams);
		

	}
	
	private void alertNoNewClientVersion() {
		if (mUserPreference == null) {
			return;
		}
		AlertDialogParams alertDialogParams = new AlertDialogParams();
		if (alertDialogParams ==  null) {
			return;
		}
		alertDialogParams.mIconResId = R.drawable.notification;
		alertDialogParams.mMessageResId = R.string.no_new_client_version;
		alertDialogParams.mPositiveButtonResId= android.R.string.ok;
		alertDialogParams.mPositiveButtonClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		};
		alertDialogParams.mOnCancelListener = new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}

		};
		AlertDialogUtil.textAlert(this, alertDialogParams);

	}


	private void checkNewClientVersion() {
		if ( mUserPreference != null && !mUserPreference.getVersionInstallNextTime()) {
			CheckApkVersion checkApkVersion = CheckApkVersion.getInstance(getApplicationContext());
			if (checkApkVersion != null) {
				checkApkVersion.checkNewVersion();
			}
		}
	}

	private void downloadNewClient() {
		DownloadApk downloadApk = DownloadApk.getInstance(getApplicationContext());
		if (downloadApk != null) {
			downloadApk.download();
		}
	}

	private void cancelDownloadNewClient() {
		DownloadApk downloadApk = DownloadApk.getInstance(getApplicationContext());
		if (downloadApk != null) {
			downloadApk.cancel();
		}
	}

	private void updateDownloadProgress(int progress) {
		if (mApkProgressDialog == null) {
			mApkProgressDialog = new ProgressDialog(this);
			if (mApkProgressDialog == null) {
				return;
			}
			mApkProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mApkProgressDialog.setButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					cancelDownloadNewClient();
					mClickUpdateAPK = false;
					mApkProgressDialog.dismiss();
				}

			});
		}
		String message = getString(R.string.download_new_client);
		if (message == null || message.length() <= 0) {
			return;
		}
		message += progress + "%";
		mApkProgressDialog.setMessage(message);
		mApkProgressDialog.setProgress(progress);
		mApkProgressDialog.show();
	}

	private void alertInstallNewClient() {
		if (mUserPreference == null || mHandler == null) {
			return;
		}
		if ( mNewApkInstallDialog != null && mNewApkInstallDialog.isShowing()) {
			return;
		}
		AlertDialogParams alertDialogParams = new AlertDialogParams();
		if (alertDialogParams ==  null) {
			return;
		}
		alertDialogParams.mIconResId = R.drawable.notification;
		alertDialogParams.mTitleResId = R.string.install_new_client;
		alertDialogParams.mPositiveButtonResId= R.string.install_now;
		alertDialogParams.mPositiveButtonClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

					Activity activity = getCurrentActivity();
					if (activity != null && SettingActivity.class.isInstance(activity)) {
						((SettingActivity)activity).showCheckDialog(R.string.installing);
					}

				mHandler.post(new Runnable() {

					@Override
					public void run() {
						installNewClient();
					}
				});
			}

		};
		alertDialogParams.mNegativeButtonResId = R.string.next_time;
		alertDialogParams.mNegativeButtonClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						installNewClientNextTime();
					}
				});

			}

		};
		mNewApkInstallDialog = AlertDialogUtil.textAlert(this, alertDialogParams);
	}

	private void installNewClient() {
		if (mUserPreference != null) {
			InstallApk installApk = InstallApk.getInstance(this);
			if (installApk != null) {
				String newCilentPath = ConstantUtil.KHH_APK_STORE_DIR
							+ "storewalker.apk";
				Activity activity = getCurrentActivity();
				if (activity != null && SettingActivity.class.isInstance(activity)) {
					((SettingActivity)activity).hideCheckDialog();
				}
				if(!isNewVersionCode(this, newCilentPath) || !isSignedAsThisApp(newCilentPath)){
					ToastUtil.showToast(this, Toast.LENGTH_SHORT, "下载错误，请重新下载");
					File apkfile = new File(newCilentPath);
					if (apkfile != null) {
						apkfile.delete();
					}
				}else{
					mUserPreference.setIsFirstInto(true);
					boolean result = installApk.install();
					if (!result) {
						ToastUtil.showToast(this, Toast.LENGTH_LONG, R.string.install_fail);
					}
					mUserPreference.setVersionInstallNextTime(false);
				}
			}
		}
	}
	
	private void installNewClientNextTime() {
		if (mUserPreference != null) {
			mUserPreference.setVersionInstallNextTime(true);
		}
	}
	
	private void checkInstallNewClient() {
		if (mUserPreference != null) {
			if (mUserPreference.getVersionInstallNextTime()) {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						alertInstallNewClient();
					}

				});
			}
		}
	}

	protected void handleMission() {
		checkInstallNewClient();
		if (NetworkUtil.IsNetworkAvailable(this)) {
			checkNewClientVersion();
		}
	}
	

	private boolean isNewVersionCode(Context context, String path){
		boolean val = false;
		if(context == null || path == null || path.length() < 0){
			return val;
		}
		
		String versionName = SystemUtil.getApkVersion(this, path);
		if(versionName != null && versionName.length() > 0){
			val = true;
		}else{
			val = false;
		}
		return val;
	}

	private boolean isSignedAsThisApp(String path) {
		PackageManager pm = getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
				|| !getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return installedInfo.signatures != null
					&& Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	@Override
	protected void forbidVisit(String level) {
		if (!firstIntoTab) {
    		if (level.equals("图片版")) {
    			ToastUtil.showToast(this, Toast.LENGTH_SHORT, "你当前使用的是图片版，此功能不可用");
    		}else if (level.equals("签到版")) {
    			ToastUtil.showToast(this, Toast.LENGTH_SHORT, "你当前使用的是签到版，此功能不可用");
    		}
		}else{
			firstIntoTab = false;
		}
	}
	
	@Override
	protected String getBangVersion() {
		return mUserPreference.getBangVersion();
	}
	
	@Override
	public void onChatMessage() {
		showLocalNewMessageCount();
	}
	

	private void startAlarm() {   
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		final long INTERVAL = 10000;
		Intent collectIntent = new Intent(this, LocationService.class);
		PendingIntent collectSender = PendingIntent.getService(getApplication(),
				0, collectIntent, 0);
		am.cancel(collectSender);
		am.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
				INTERVAL, collectSender);
	}
}
