/*
 * Presents a menu of three rows, each opening another screen: image upload, the company contact
 * book and PhoneSaveManager. onCreate sets the layout, then initElment sets up the title and
 * attaches one click listener per row. Each click builds a fresh explicit Intent with no extras
 * and starts the target activity.
 */
package com.ralbera.storewalker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.eventbus.EventResult;

import roboguice.inject.InjectView;

public class ImageManagerActivity extends BaseExActivity {

	@InjectView(R.id.activity_image_target_imageupload)
	LinearLayout mImageUplaodView;
	
	@InjectView(R.id.activity_image_target_company_contact)
	LinearLayout mCompanyContactView;
	
	@InjectView(R.id.activity_image_target_company_save)
	LinearLayout mSaveView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so it is already true during the base class's onCreate, even
		// though handleBroadcaster here ignores every event.
		mIsNeedRegistCast = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_target);
		// Runs after setContentView so the injected row views are available when the listeners are
		// attached.
		initElment();
	}

	private void initElment() {
		initTitle();
		mImageUplaodView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ImageManagerActivity.this,
						ImageUploadActivity.class);
				ImageManagerActivity.this.startActivity(intent);
			}
		});
		
		mCompanyContactView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ImageManagerActivity.this,
						CompanyBookActivity.class);
				ImageManagerActivity.this.startActivity(intent);
			}
		});
		
		mSaveView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// PhoneSaveManager is started as an activity class, like the other two targets.
				Intent intent = new Intent(ImageManagerActivity.this,
						PhoneSaveManager.class);
				ImageManagerActivity.this.startActivity(intent);
			}
		});
		
	}

	@Override
	protected int getTitleViewResId() {
		return R.id.activity_image_target_title;
	}

	@Override
	protected void afterEditBackTips() {

	}

	@Override
	protected void initTitleLeftButton() {
		setTitleButton(true, false, -1, null);
	}

	@Override
	protected void initTitleRightButton() {
		setTitleButton(false, false, -1, null);
	}

	@Override
	protected void handleBroadcaster(EventResult eventResult) {

	}

	@Override
	protected int getTitleNameResId() {
		return R.string.manager;
	}
}
