/*
 * Shows one employee's details taken from the event bus's sticky EmployeeModel. The logo, name,
 * job title, mobile, department, phone, fax and email are copied into the injected views, and the
 * action views are wired to add-to-contact, call, SMS and email helpers. onCreate sets the layout
 * and creates the image downloader before initElment, which reads the model into mEmployeeModel;
 * every action method later reads that field. Tapping the logo shows or hides the row of call,
 * message and email icons.
 */
package com.ralbera.storewalker.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.cache.ImageDownloader;
import com.ralbera.storewalker.db.model.EmployeeModel;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.ui.manager.MyAddContactManager;
import com.ralbera.storewalker.ui.manager.MyCallManager;
import com.ralbera.storewalker.ui.manager.MyEmailManager;
import com.ralbera.storewalker.ui.manager.MySMSManager;

import roboguice.inject.InjectView;

public class EmployeeDetailActivity extends BaseExActivity {
	
	@InjectView(R.id.activity_employee_detail_logo)
	ImageView mLogoView;
	
	@InjectView(R.id.activity_employee_detail_textView_name)
	TextView mEmployeeName;
	
	@InjectView(R.id.activity_employee_detail_textView_title_name)
	TextView mEmployeeJobTitle;
	
	@InjectView(R.id.activity_employee_detail_textView_mobile)
	TextView mEmployeeMobile;
	
	@InjectView(R.id.activity_employee_detail_list_mobile)
	TextView mEmployeeListMobile;
	
	@InjectView(R.id.activity_employee_detail_list_department)
	TextView mEmployeeListDepart;
	
	@InjectView(R.id.activity_employee_detail_list_phone)
	TextView mEmployeeListPhone;
	
	@InjectView(R.id.activity_employee_detail_list_fax)
	TextView mEmployeeListFax;
	
	@InjectView(R.id.activity_employee_detail_list_email)
	TextView mEmployeeListEmail;
	
	@InjectView(R.id.activity_employee_detail_button_add_to_contact)
	Button mEmployeeAddToContact;
	
	@InjectView(R.id.activity_employee_detail_myImageView_call)
	ImageView mCallButton;
	
	@InjectView(R.id.activity_employee_detail_myImageView_message)
	ImageView mMessageButton;
	
	@InjectView(R.id.activity_employee_detail_myImageView_email)
	ImageView mEmailButton;
	
	@InjectView(R.id.activity_employee_detail_iamgebuttons_container)
	LinearLayout mImageContainer;
	
	/**
	 * Created in onCreate before initElment runs, because the logo download in initElment uses it.
	 */
	private ImageDownloader mDownloader;
	/**
	 * Filled from the sticky event in initElment and read by every click handler; stays null if no
	 * EmployeeModel sticky event is available.
	 */
	private EmployeeModel	mEmployeeModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already true while the base class's onCreate
		// runs.
		mIsNeedRegistCast = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_employee_detail);
		mDownloader = new ImageDownloader(mContext);
		initElment();
	}
	
	private void initElment() {
		initTitle();
		// Takes the EmployeeModel sticky event from eventBus; if there is none, nothing below
		// runs, so the views keep their layout text and no click listener is attached.
		mEmployeeModel = eventBus.getStickyEvent(EmployeeModel.class);
		if (mEmployeeModel != null) {
			// Only a logo that is non-blank after trimming is fetched; the request URL is
			// KHH_HTTP_REST_BASE_URL_PIC with the logo value appended directly, e.g. a logo of
			// a.png is joined with no separator added here.
			if ((mEmployeeModel.getLogo() != null)&&
					(mEmployeeModel.getLogo().trim().length() > 0)) {
				mDownloader.download(BaseHttpRestAPI.KHH_HTTP_REST_BASE_URL_PIC + mEmployeeModel.getLogo(), 
						mLogoView,
						R.drawable.logopic);
			}
			// Each field is set only when non-null, so a missing value leaves whatever text the
			// layout gives that view.
			if (mEmployeeModel.getEmployee_name() != null) {
				mEmployeeName.setText(mEmployeeModel.getEmployee_name());
			}
			if (mEmployeeModel.getJob_title() != null) {
				mEmployeeJobTitle.setText(mEmployeeModel.getJob_title());
			}
			// The mobile number fills both the header line and the list row.
			if (mEmployeeModel.getMobile() != null) {
				mEmployeeMobile.setText(mEmployeeModel.getMobile());
				mEmployeeListMobile.setText(mEmployeeModel.getMobile());
			}
			// Both the department object and its name are checked, since either can be null.
			if (mEmployeeModel.getDepartmentModel() != null && 
					mEmployeeModel.getDepartmentModel().getDepartment_name() != null) {
				mEmployeeListDepart.setText(mEmployeeModel.getDepartmentModel().getDepartment_name());
			}
			if (mEmployeeModel.getTelephone() != null) {
				mEmployeeListPhone.setText(mEmployeeModel.getTelephone());
			}
			if (mEmployeeModel.getFax() != null) {
				mEmployeeListFax.setText(mEmployeeModel.getFax());
			}
			if (mEmployeeModel.getEmail() != null) {
				mEmployeeListEmail.setText(mEmployeeModel.getEmail());
			}
			
			mEmployeeAddToContact.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showAddToContactDialog();
				}
			});
			//图标组
			mLogoView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 点击头像时切换图标组的显示与隐藏
					if (mImageContainer != null) {
						//获得是否已经显示
						boolean isShow = (mImageContainer.getVisibility() == View.VISIBLE);
						
						// Any state other than VISIBLE, including INVISIBLE, is switched to
						// VISIBLE, so repeated taps alternate between VISIBLE and GONE.
						if (isShow) {
							mImageContainer.setVisibility(View.GONE);
						} else {
							mImageContainer.setVisibility(View.VISIBLE);
						}
					}
				}
			});
			//点击拨打电话
			mCallButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callContact();
				}
			});
			//点击发送短信
			mMessageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					smsContact();
				}
			});
			//点击发送邮件
			mEmailButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					emailContact();
				}
			});
		}
	}
	
	/**
	 * 显示添加到联系人对话框
	 */
	protected void showAddToContactDialog() {
		// The manager singleton is null-checked; when it returns null the tap does nothing.
		MyAddContactManager manager = MyAddContactManager.getInstance();
		if (manager != null) {
			manager.alertSaveCardDialog(this, mEmployeeModel);
		}
	}

	@Override
	protected int getTitleViewResId() {
		return R.id.activity_employee_detail_title;
	}

	@Override
	protected void initTitleLeftButton() {
		setTitleDefaultLeftButton();
	}

	@Override
	protected void initTitleRightButton() {
		setTitleButton(false, false, -1, null);
	}

	@Override
	protected int getTitleNameResId() {
		return R.string.detail_info;
	}

	@Override
	protected void handleBroadcaster(EventResult eventResult) {
		if (eventResult != null) {
			int msg = eventResult.getEventMsg();
		}
	}

	@Override
	protected void afterEditBackTips() {
		
	}
	
	/**
	 * 联系人发短信
	 * */
	protected void smsContact() {
		if (mEmployeeModel != null) {
			MySMSManager manager = MySMSManager.getInstance();
			if (manager != null) {
				// Uses the same mobile value as callContact, passed even when it is null.
				manager.sms(this, mEmployeeModel.getMobile());
			}
		}
		
	}
	
	/**
	 * 打电话联系
	 * */
	protected void callContact() {
		if (mEmployeeModel != null) {
			MyCallManager manager = MyCallManager.getInstance();
			if (manager != null) {
				// Dials the mobile number, not the telephone field shown in the phone row.
				manager.call(this, mEmployeeModel.getMobile());
			}
		}
	}
	
	/**
	 * 通过邮件联系
	 */
	protected void emailContact() {
		if (mEmployeeModel != null) {
			MyEmailManager manager = MyEmailManager.getInstance();
			if (manager != null) {
				// Passes the email field unchecked, so the manager receives null if the model has
				// no email.
				manager.email(this, mEmployeeModel.getEmail());
			}
		}
	}

}
