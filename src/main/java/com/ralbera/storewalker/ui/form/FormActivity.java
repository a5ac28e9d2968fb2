/*
 * Entry screen for forms with three tappable sections, for promotions, orders and daily notes,
 * each of which opens its own list screen. It sends no requests, so its broadcast handler has
 * nothing to do.
 */
package com.ralbera.storewalker.ui.form;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.activity.OrderListActivity;
import com.ralbera.storewalker.common.base.BaseActivity;
import com.ralbera.storewalker.eventbus.EventResult;

/** 表单Activity **/
public class FormActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout mOrderLayout;
	private LinearLayout mPromotionLayout;
	private LinearLayout mDailyLayout;
	private TextView mTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form_activity);

		ensureUi();
	}

	/**
	 * 初始化界面
	 */
	private void ensureUi() {
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(R.string.form);
		mOrderLayout = (LinearLayout) findViewById(R.id.order_layout);
		mDailyLayout = (LinearLayout) findViewById(R.id.daily_layout);
		mPromotionLayout = (LinearLayout) findViewById(R.id.promotion_layout);
		mOrderLayout.setOnClickListener(this);
		mDailyLayout.setOnClickListener(this);
		mPromotionLayout.setOnClickListener(this);
	}

	@Override
	protected void handleBroadcaster(EventResult eventResult) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each section id maps to exactly one list screen, started from this activity.
		case R.id.promotion_layout:
			PromotionListActivity.goToThisActivity(mActivity);
			break;
		case R.id.order_layout:
			OrderListActivity.goToThisActivity(mActivity);
			break;
		case R.id.daily_layout:
			DailyActivity.goToThisActivity(mActivity);
			break;
		default:
			break;
		}
	}

	/**
	 * A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start this screen.
	 */
	public static void goToThisActivity(Context context) {
		Intent intent = new Intent();
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.setClass(context, FormActivity.class);
		context.startActivity(intent);
	}
}
