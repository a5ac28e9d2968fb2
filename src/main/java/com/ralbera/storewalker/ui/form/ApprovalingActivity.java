/*
 * Shows an approval screen with a back button that closes it and a list view looked up from the
 * layout. goToThisActivity opens it from any context. When the context isn't an Activity it adds
 * FLAG_ACTIVITY_NEW_TASK, because Android needs a new task to start an activity from outside one.
 */
package com.ralbera.storewalker.ui.form;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.ralbera.middleware.ui.BaseActivity;
import com.ralbera.storewalker.R;

public class ApprovalingActivity extends BaseActivity {
	private Button mBackBtn;
	private ListView mListView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.approvaling_activity);
		
		ensureUi();
	}

	private void ensureUi() {
		mBackBtn = (Button)findViewById(R.id.back);
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView = (ListView)findViewById(R.id.listview);
	}
	
	
	/*
	 * open ApprovalingActivity
	 */
	public static void goToThisActivity(Context context) {
		Intent intent = new Intent();
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.setClass(context, ApprovalingActivity.class);
		context.startActivity(intent);
	}
}
