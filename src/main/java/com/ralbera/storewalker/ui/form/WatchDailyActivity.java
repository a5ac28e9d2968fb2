/*
 * Shows a saved daily report read-only: its attached pictures as a row of thumbnails, plus its
 * condition, plan and summary texts. goToThisActivity puts the DailyModel into the intent under
 * "intent_extra_object", and ensureUi reads it back under the same key and fills the views. Each
 * section whose data is empty is hidden, and tapping a thumbnail opens PreviewActivity over the
 * full picture list at that picture's index.
 */
package com.ralbera.storewalker.ui.form;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.common.base.BaseActivity;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.model.response.DailyModel;
import com.ralbera.storewalker.ui.site.PreviewActivity;
import com.ralbera.storewalker.util.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class WatchDailyActivity extends BaseActivity {
	private DailyModel mDailyModel;
	private EditText mWorkCondition;
	private EditText mWorkPlan;
	private EditText mWorkSummary;
	private ArrayList<String> imageUrls;
	private LinearLayout mPictureViewLayout;
	private LinearLayout mWorkConditionLayout;
	private LinearLayout mWorkPlanLayout;
	private LinearLayout mWorkSummaryLayout;
	/**
	 * Running index given to each thumbnail as its tag; it advances once per addChildView call, so
	 * thumbnails are numbered 0, 1, 2 in attachment order.
	 */
	private int mPosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.watch_daily_activity);
		ensureUi();
	}

	private void ensureUi() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mWorkCondition = (EditText) findViewById(R.id.work_condition);
		mWorkPlan = (EditText) findViewById(R.id.work_plan);
		mWorkSummary = (EditText) findViewById(R.id.work_summary);
		mWorkConditionLayout = (LinearLayout) findViewById(R.id.work_condition_layout);
		mWorkPlanLayout = (LinearLayout) findViewById(R.id.work_plan_layout);
		mWorkSummaryLayout = (LinearLayout) findViewById(R.id.work_summary_layout);
		mPictureViewLayout = (LinearLayout) findViewById(R.id.picture_view);
		// 数据回显到UI
		mDailyModel = (DailyModel) getIntent().getSerializableExtra("intent_extra_object");
		// The cast runs before the null check; casting a null list is allowed and yields null,
		// which the check below catches. A non-null attachment list must be an ArrayList or the
		// cast throws.
		imageUrls = (ArrayList<String>) mDailyModel.getAttachments();
		if (null != mDailyModel.getAttachments() && !mDailyModel.getAttachments().isEmpty()) {
			int count = imageUrls.size();
			for (int i = 0; i < count; i++) {
				addChildView(imageUrls.get(i));
			}
		} else {
			mPictureViewLayout.setVisibility(View.GONE);
		}
		// Each text block is filled only when it is non-empty; otherwise its enclosing layout is
		// hidden.
		if (!TextUtils.isEmpty(mDailyModel.getDetail())) {
			mWorkCondition.setText(mDailyModel.getDetail());
		} else {
			mWorkConditionLayout.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(mDailyModel.getPlan())) {
			mWorkPlan.setText(mDailyModel.getPlan());
		} else {
			mWorkPlanLayout.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(mDailyModel.getSummary())) {
			mWorkSummary.setText(mDailyModel.getSummary());
		} else {
			mWorkSummaryLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Adds one square thumbnail for an attachment, using the same dip2px(this, 68) value for width
	 * and height, and wires its click to the preview.
	 */
	private void addChildView(final String imageUrl) {
		final ImageView mImageView = new ImageView(mActivity);
		mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		mImageView.setLayoutParams(new ViewGroup.LayoutParams(CommonUtil.dip2px(this, 68), CommonUtil.dip2px(this, 68)));
		// setPadding takes raw pixels, so this 10 px spacing on each side is not density-scaled.
		mImageView.setPadding(10, 0, 10, 0);
		mImageView.setTag(mPosition);
		mPosition++;
		// The address is the thumbnail base URL, then the attachment string, then ".jpg"; e.g.
		// attachment "abc" loads the base followed by "abc.jpg".
		ImageLoader.getInstance().displayImage(
				BaseHttpRestAPI.KHH_HTTP_REST_BASE_URL_THUMBNAIL_PIC_68 + imageUrl + ".jpg",
				mImageView, mDisplayImageOptions);
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The index comes from the tag, so with three attachments tapping the third opens
				// the preview at index 2 of imageUrls.
				int index = (Integer) mImageView.getTag();
				PreviewActivity.goToThisActivity(mActivity, imageUrls, index, false);
			}
		});
		mPictureViewLayout.addView(mImageView);
	}

	@Override
	protected void handleBroadcaster(EventResult eventResult) {
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is added only for non-Activity contexts, where starting an activity
	 * requires it; the model is passed as a Serializable extra.
	 */
	public static void goToThisActivity(Context context, DailyModel dailyModel) {
		Intent intent = new Intent();
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("intent_extra_object", dailyModel);
		intent.setClass(context, WatchDailyActivity.class);
		context.startActivity(intent);
	}
}
