/*
 * Shows the company management menu, a set of entries that each open another screen: inspection,
 * company contacts, website list, sign-in and phone save. The inspection entry is hidden or
 * refused according to the product version and the login role and level stored in user
 * preferences; the other entries open their screen unconditionally. The broadcast receiver is
 * registered through the parent class, but no event is handled here.
 */
package com.ralbera.storewalker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.ui.site.EnumLevel;
import com.ralbera.storewalker.ui.site.EnumPermission;
import com.ralbera.storewalker.ui.site.EnumVersionType;
import com.ralbera.storewalker.ui.site.SiteRecordActivity;
import com.ralbera.storewalker.util.ConstantUtil;
import com.ralbera.storewalker.util.ToastUtil;

import roboguice.inject.InjectView;

public class CompanyManagerActivity extends BaseExActivity
{ 
	
	
	@InjectView(R.id.activity_company_manager_website_manager)
	LinearLayout		mWebSiteManagerView;
	
	@InjectView(R.id.activity_company_manager_sign_manager)
	LinearLayout		mSignManagerView;
	
	@InjectView(R.id.activity_company_manager_company_contact)
	LinearLayout		mCompanyContactView;
	
    @InjectView(R.id.activity_company_manager_inspection)
    LinearLayout        mInspectView;
	
	@InjectView(R.id.activity_company_manager_save)
	LinearLayout        mSaveView;

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// 需要在父Activity注册广播接收器
		mIsNeedRegistCast = true;
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_manager);
		initElment();
	}	
	
	private void initElment()
	{
		// 初始化TITLE 
		initTitle();
        // In the sign-in version the inspection entry is hidden entirely.
        if(mUserPreferences.getBangVersion() != null &&mUserPreferences.getBangVersion().equals("签到版")){
            mInspectView.setVisibility(View.GONE);
        }
        // 众测版下，非部门经理不显示巡检入口
        if(!TextUtils.isEmpty(mUserPreferences.getBangVersion())&&mUserPreferences.getBangVersion().trim().equals(EnumVersionType.TYPE_ZHONGCE.getVersionType())){
        	 // The role is compared trimmed and case-sensitively here, unlike the case-insensitive
        	 // check in the click handler.
        	 if(!mUserPreferences.GetLastLoginRole().trim().equals(EnumPermission.ROLE_DEPARTMENT_MANAGER.getPermissionName())){
                    mInspectView.setVisibility(View.GONE);
        	 }
        }
        
		
        mInspectView.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                
            	// Three cases by version: a non-empty version other than TYPE_ZHONGCE opens
            	// InspectActivity for the boss or department roles; TYPE_ZHONGCE opens the site
            	// record screen only for a department manager at level three or four; an empty
            	// version always shows the no-permission toast. Example: TYPE_ZHONGCE with a
            	// department manager at level four reaches SiteRecordActivity, at any other level
            	// the toast.
            	if(!TextUtils.isEmpty(mUserPreferences.getBangVersion())&&!mUserPreferences.getBangVersion().trim().equals(EnumVersionType.TYPE_ZHONGCE.getVersionType())){
	                if(mUserPreferences.GetLastLoginRole()!=null&&(mUserPreferences.GetLastLoginRole().equalsIgnoreCase(ConstantUtil.KHH_CARDBOOK_USER_PERMISSION_BOSS)
	                        ||mUserPreferences.GetLastLoginRole().equalsIgnoreCase(ConstantUtil.KHH_CARDBOOK_USER_PERMISSION_DEPARTMENT)))
	                {
	                    Intent inspectIntent = new Intent(CompanyManagerActivity.this,InspectActivity.class);
	                    startActivity(inspectIntent);
	                }else{               
	                	ToastUtil.showToast(mContext, Toast.LENGTH_SHORT, R.string.dahaoda_no_permission);
	                }
                }else if(!TextUtils.isEmpty(mUserPreferences.getBangVersion())&&mUserPreferences.getBangVersion().trim().equals(EnumVersionType.TYPE_ZHONGCE.getVersionType())){
                	if(mUserPreferences.GetLastLoginRole().trim().equals(EnumPermission.ROLE_DEPARTMENT_MANAGER.getPermissionName())&&
                	  (mUserPreferences.getLevel() == EnumLevel.ROLE_DEPTMENT_THREE.getLevel()||mUserPreferences.getLevel() == EnumLevel.ROLE_DEPTMENT_FOUR.getLevel())){
                		   // 检查巡店
                		   SiteRecordActivity.goToThisActivity(mActivity);
                	  }else{
                		   ToastUtil.showToast(mContext, Toast.LENGTH_SHORT, R.string.dahaoda_no_permission);
                	  }
                	
                	
                }else{
                	ToastUtil.showToast(mContext, Toast.LENGTH_SHORT, R.string.dahaoda_no_permission);
                }
                
               
                
            }
        });
        mCompanyContactView.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                
                // Opens the two-pane department and employee address book.
                Intent companybookIntent = new Intent(CompanyManagerActivity.this,CompanyBookActivity.class);
                startActivity(companybookIntent);
            }
        });
        mWebSiteManagerView.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                
                Intent webSiteIntent = new Intent(CompanyManagerActivity.this,WebSiteListActivity.class);
                startActivity(webSiteIntent);
            }
        });
        mSignManagerView.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                
                Intent signManagerIntent = new Intent(CompanyManagerActivity.this,SingInActivity.class);
                startActivity(signManagerIntent);
            }
        });
        
        
    	mSaveView.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                
            	Intent intent = new Intent(CompanyManagerActivity.this,PhoneSaveManager.class);
                startActivity(intent);
            }
        });
	}

	@Override
	protected int getTitleViewResId()
	{
		return R.id.activity_company_manager_title;
	}

	@Override
	protected int getTitleNameResId()
	{
		return R.string.company_manager;
	}

	@Override
	protected void initTitleLeftButton()
	{
		// Unlike the address book, which uses the default left button, this screen configures its
		// left title button directly.
		setTitleButton(true, false, -1, null);
	}

	@Override
	protected void initTitleRightButton()
	{
		setTitleButton(false, false, -1, null);
	}

	@Override
	protected void afterEditBackTips()
	{
	}

	@Override
	protected void handleBroadcaster(EventResult event)
	{

	}
	
	
	
}
