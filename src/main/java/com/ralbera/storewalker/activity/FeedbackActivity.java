/*
 * Shows the feedback layout under a contact-us title, with a back button on the left that closes
 * the screen and the right title button hidden; its broadcast and edit-back hooks are empty.
 */
package com.ralbera.storewalker.activity;

import android.os.Bundle;
import android.view.View;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.eventbus.EventResult;

public class FeedbackActivity extends BaseExActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity);
	}

	@Override
	protected int getTitleViewResId() {
		return 0;
	}

	@Override
	protected void afterEditBackTips() {
		
	}

	@Override
	protected void initTitleLeftButton() {
		setTitleButton(true, true, R.string.back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initTitleRightButton() {
		// mTitleRightButton comes from the base class and is hidden directly rather than
		// configured through setTitleButton.
		mTitleRightButton.setVisibility(View.GONE);
	}

	@Override
	protected int getTitleNameResId() {
		return R.string.contact_us;
	}

	@Override
	protected void handleBroadcaster(EventResult eventResult) {
		
	}
}
