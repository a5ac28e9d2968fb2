/*
 * Shows the about screen: after inflating its layout and title bar, it adds a version label to the
 * text already in the app_version view. The base class builds the title through the overridden
 * hooks. These give the title view id and the app name, a left back button that cancels and
 * finishes, and no right button.
 */
package com.ralbera.storewalker.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.util.UICommon;

public class AboutActivity extends BaseExActivity  {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_about);
		initTitle();
		
		initVersionInfo();
	}
	
	
	/**
	 * 广播事件处理
	 * 方法名称：handleBroadcaster<br>
	 * @param result  事件结果
	 */
	@Override
	protected void handleBroadcaster(EventResult result) {
		
	}
	
	private void initVersionInfo() {
		TextView ve = (TextView)findViewById(R.id.app_version);
		String version = getVersionCode(ve);
		if (null == version || version.trim().length() <= 0) {
			return;
		} 
		
		ve.setText(version);
	}
	
	private String getVersionCode(TextView ve) {
		// The label starts from the view's layout text, so it reads that text, then "版本:", then
		// the APK version.
		StringBuilder sb = new StringBuilder(ve.getText().toString());
		sb.append("版本:");
		sb.append(UICommon.getApkVersion(this));
		return sb.toString();
	}
	
	@Override
	protected void afterEditBackTips() {
	}
	
	protected void goBack(){
		// Reports RESULT_CANCELED to any activity that started this screen for a result, then
		// closes it.
		this.setResult(Activity.RESULT_CANCELED);
		finish();
	}
	
	
	/**
	 * 获取标题栏视图资源ID<br>
	 * 方法名称：getTitleViewResId<br>
	 * @return 标题栏视图资源ID
	 */
	@Override
	protected int getTitleViewResId() {
		return R.id.activity_about_title;
	}
	
		
	@Override
	protected void initTitleLeftButton() {
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		};
		setTitleButton(true, true, R.string.back, listener);
	}

	@Override
	protected void initTitleRightButton() {
		setTitleButton(false, false, -1, null);  
	}
	
	/**
	 * 获取标题栏模块名<br>
	 * 方法名称：getTitleNameResId<br>
	 */
	@Override
	protected int getTitleNameResId() {
		return R.string.app_name;
	}
	
}
