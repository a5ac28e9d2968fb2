/*
 * Hosts the daily list: it takes the DailyListFragment cached under its TAG, or creates and caches
 * a new one, and puts it into the content container.
 */
package com.ralbera.storewalker.ui.form;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.common.base.BaseFragment;
import com.ralbera.storewalker.common.base.BaseFragmentActivity;

/**日常页面**/
public class DailyActivity extends BaseFragmentActivity {

	private BaseFragment mContentFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daily_activity);

		ensureUi();
	}

	/**
	 * 初始化界面
	 */
	private void ensureUi() {
		// The cache lookup and putFragment come from BaseFragmentActivity, and TAG is the key for
		// both.
		mContentFragment = getCachedFragment(DailyListFragment.TAG);
		if (mContentFragment == null) {
			mContentFragment = DailyListFragment.newInstance();
			putFragment(DailyListFragment.TAG, mContentFragment);
		}
		replaceFragment(R.id.content, mContentFragment, DailyListFragment.TAG,
				false);
	}

	/**
	 * A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start this screen.
	 */
	public static void goToThisActivity(Context context) {
		Intent intent = new Intent();
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.setClass(context, DailyActivity.class);
		context.startActivity(intent);
	}
}
