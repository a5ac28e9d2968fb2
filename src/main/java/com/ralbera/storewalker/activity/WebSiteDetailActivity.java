/*
 * Shows the details of one site from the WebSiteModel that the list screen posted as a sticky
 * event; this screen makes no database or network request. The brand row is shown only when the
 * stored version string, after trimming, equals the version type of EnumVersionType.TYPE_ZHONGCE
 * and the model has a non-empty brand; otherwise the row and its divider are hidden. Each text
 * field is filled only when its value is non-null, so missing values leave the layout's default
 * text in place. When the model has a location address, a button opens BMapMapActivity with the
 * address parts as extras.
 */
package com.ralbera.storewalker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.model.WebSiteModel;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.ui.site.EnumVersionType;

import roboguice.inject.InjectView;

public class WebSiteDetailActivity extends  BaseExActivity
{
	/**
	 * Map button, made visible only when the model has a non-empty location address.
	 */
	@InjectView(R.id.activity_website_detail_location)
    ImageView mBtnLocation;
	
	@InjectView(R.id.activity_website_detail_textView_address)
	TextView mWebSiteAddress;
	
	@InjectView(R.id.activity_website_detail_textView_name)
	TextView mWebSiteName;
	
	@InjectView(R.id.activity_website_detail_website_no)
	TextView mWebSiteNo;
	
	@InjectView(R.id.activity_website_detail_website_type)
	TextView mWebSiteType;
	
	@InjectView(R.id.activity_website_detail_website_important)
	TextView mWebSiteImportant;
	
	@InjectView(R.id.activity_website_detail_inspecter)
	TextView mWebSiteInspcter;
	
	@InjectView(R.id.activity_website_detail_contacter)
	TextView mWebSiteContacter;
	
	@InjectView(R.id.activity_website_detail_contact_number)
	TextView mWebSiteContactNumber;
	
	@InjectView(R.id.activity_website_detail_bank)
	TextView mWebSiteBank;
	
	@InjectView(R.id.activity_website_detail_bank_account)
	TextView mWebSiteBankAccount;
	
	@InjectView(R.id.activity_website_detail_bank_name)
	TextView mWebSiteBankName;
	
	/**
	 * Brand row views, looked up by hand in initElment rather than injected, and shown or hidden
	 * together based on version and brand.
	 */
	private LinearLayout mBrandLayout;
	private TextView mBrandValue;
	private ImageView mBrandLine;
	private WebSiteModel mWebSiteModel;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Set before super.onCreate so the base setup sees it, even though handleBroadcaster
		// reacts to no event here.
		mIsNeedRegistCast = true;
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_website_detail);

		initElment();
	}


	private void initElment()
	{
		initTitle();
		
		mBrandLayout = (LinearLayout) findViewById(R.id.brand_layout);
		mBrandValue = (TextView) findViewById(R.id.brand_value);
		mBrandLine = (ImageView) findViewById(R.id.brand_line);
		
		
		// Returns the last WebSiteModel posted as sticky, or null if none was posted; with null,
		// the brand row is hidden and every other field keeps its layout text.
		mWebSiteModel = eventBus.getStickyEvent(WebSiteModel.class);
		// Each check comes before its use: an empty version string is rejected first, and the
		// model is checked for null before its brand is read.
		if ( !TextUtils.isEmpty(mUserPreferences.getBangVersion()) && mUserPreferences.getBangVersion().trim().equals(EnumVersionType.TYPE_ZHONGCE.getVersionType()) && mWebSiteModel != null && !TextUtils.isEmpty(mWebSiteModel.getBrand()) ) {
			// Only the value view is made visible here; the row and divider stay in their layout
			// state, while the else branch hides both of them.
			mBrandValue.setVisibility(View.VISIBLE);
			mBrandValue.setText(mWebSiteModel.getBrand());
		}else{
			mBrandLayout.setVisibility(View.GONE);
			mBrandLine.setVisibility(View.GONE);
		}
		
		if ( mWebSiteModel != null )
		{
			// Both null and an empty string hide the button and leave the address text unset.
			if ( mWebSiteModel.getLocationAddress() != null && mWebSiteModel.getLocationAddress().length() > 0 )
			{
				
				
				mBtnLocation.setVisibility(View.VISIBLE);
				mWebSiteAddress.setText(mWebSiteModel.getLocationAddress());
				
				mBtnLocation.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// The map screen gets province, city and street address as separate extras
						// rather than the combined location text shown in this view.
						Intent it = new Intent( );
						it.putExtra("province", mWebSiteModel.getProvince());
						it.putExtra("city", mWebSiteModel.getCity());
						it.putExtra("detail_addr", mWebSiteModel.getAddress());
						it.setClass(mContext, BMapMapActivity.class);
						startActivity(it);
					}
				});
			}
			else
				mBtnLocation.setVisibility(View.GONE);
			
			if ( mWebSiteModel.getSite_name() != null )
				mWebSiteName.setText(mWebSiteModel.getSite_name());
			
			if ( mWebSiteModel.getSite_no() != null )
				mWebSiteNo.setText(mWebSiteModel.getSite_no());
			
			if ( mWebSiteModel.getType() != null )
				mWebSiteType.setText(mWebSiteModel.getType());
			
			// Only the value 1 counts as important; 0, 2 or any other value shows "no".
			if ( mWebSiteModel.getImportant() == 1 )
				mWebSiteImportant.setText(getString(R.string.yes));
			else
				mWebSiteImportant.setText(getString(R.string.no));
			
			if ( mWebSiteModel.getPrincipal() != null )
				mWebSiteInspcter.setText(mWebSiteModel.getPrincipal());
			
			if ( mWebSiteModel.getCharger_name() != null )
				mWebSiteContacter.setText(mWebSiteModel.getCharger_name());
			
			if ( mWebSiteModel.getContact() != null )
				mWebSiteContactNumber.setText(mWebSiteModel.getContact());
			
			if ( mWebSiteModel.getBank() != null )
				mWebSiteBank.setText(mWebSiteModel.getBank());
			
			if ( mWebSiteModel.getBank_no() != null )
				mWebSiteBankAccount.setText(mWebSiteModel.getBank_no());
			
			if ( mWebSiteModel.getBank_name() != null )
				mWebSiteBankName.setText(mWebSiteModel.getBank_name());
		}
	}

	@Override
	protected int getTitleViewResId()
	{
		return R.id.activity_website_detail_title;
	}

	@Override
	protected void initTitleLeftButton()
	{
		setTitleDefaultLeftButton();
	}

	@Override
	protected void initTitleRightButton()
	{
		// The right title button is configured with no text resource (-1) and no click listener.
		setTitleButton(false, false, -1, null);
	}

	@Override
	protected int getTitleNameResId()
	{
		return R.string.detail_info;
	}

	@Override
	protected void handleBroadcaster(EventResult eventResult)
	{
		// No event changes this screen; the switch has only a default branch.
		if ( eventResult == null )
			return;
		int eventMsg = eventResult.getEventMsg();
		switch ( eventMsg )
		{
			default:
				break;
		}
	}

	@Override
	protected void afterEditBackTips()
	{
		
	}
}
