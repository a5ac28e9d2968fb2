/*
 * Builds contact rows for a card list of employees, each showing a logo, a name, a job title and
 * the company the user last logged into. The base card list adapter calls getChildView for a new
 * row and updateChildView for a recycled one, and both go through initView, which wires click and
 * long-press handling and fills the four views. Row taps go to the callback in mParams unless
 * check boxes are shown. Long presses, logo taps and taps on an employee with id -1 can instead
 * open a quick-action bar, built in initQuickAction with call, message and email items sized from
 * the screen width.
 */
package com.ralbera.storewalker.ui.list.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbera.middleware.util.CommonUtil;
import com.ralbera.middleware.util.SystemUtil;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.cache.ImageDownloader;
import com.ralbera.storewalker.db.model.EmployeeModel;
import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.ui.quickaciton.ActionItem;
import com.ralbera.storewalker.ui.quickaciton.QuickAction;

public class ContactCardListAdapter extends BaseCardListAdapter<EmployeeModel> {

	protected LayoutInflater mInflater = null;
	
	
	/**
	 * Pixels subtracted from the screen width, together with the quick-action left margin, before
	 * getDefaultLayoutParams splits the remaining width among the action items.
	 */
	private final int KHH_FIX_IAMGE_WIDTH = 9;
	
	/**
	 * Loads employee logos from the server into their ImageViews; it is created once per adapter,
	 * so every row shares it.
	 */
	private ImageDownloader mDownloader = null;
	
	public ContactCardListAdapter(Context context, BaseCardListAdapterParams params) {
		super(context, params);
		
		mInflater = LayoutInflater.from(mContext);
		
		mDownloader = new ImageDownloader(mContext);
	}
	
	@Override
    protected View getChildView(EmployeeModel contactModel) {

		// When no row can be built, the inherited mView is returned instead of null, so the list
		// still receives a view.
		if (null == mInflater || null == contactModel) {
			return mView;
		}
		
		// Each call inflates a new row with no parent; recycled rows go through updateChildView
		// instead.
		View retView = mInflater.inflate(getViewResId(), null);
		
		if (null == retView) {
			return mView;
		}
		
		initView(retView, contactModel);

		return retView;
    }

	/******************************************************
	 * UI Definition
	 ******************************************************/
	
	private int getViewResId() {
		return R.layout.module_card_list_item;
	}
	
	private int getLogoImageViewResId() {
		return R.id.module_card_list_item_myImageView_logo;
	}
	
	private int getNameTextViewResId() {
		return R.id.module_card_list_item_textView_name;
	}
	
	private int getCompanyTextViewResId() {
		return R.id.module_card_list_item_textView_company;
	}
	
	private int getTitleTextViewResId() {
		return R.id.module_card_list_item_textView_title;
	}
	
	private int getCheckBoxViewResId() {
		return R.id.module_card_list_item_checkBox;
	}
	
	/**
     * 初始化界面
     */
    protected void initView(View view, EmployeeModel contactModel) {
    	
    	// Rows for an employee with id 0 are not bound at all. Listeners are set again on every
    	// bind so that they capture the current employee rather than the one the row was first
    	// built for.
    	if (null == view || null == contactModel || 0L == contactModel.getEmployee_id()) {
    		return;
    	}
    	
    	initItemOnClickListener(view, contactModel);
    	
    	initItemOnLongPressListener(view, contactModel);
    	
    	// view - Client Logo
    	initLogo(view, contactModel);
    	
    	// view - Client Name
    	initName(view, contactModel);
    	
    	// view - Client Title
    	initTitle(view, contactModel);
    	
    	// view - Client Company Name
    	initCompany(view, contactModel);
    }
    
    private void initItemOnClickListener(final View view, final EmployeeModel contactModel) {
    	 
    	if (null == view || null == contactModel || null == mParams) {
    		return;
    	} else if (mParams.isShowCheckBox) {
    		return;
    	}
    	
    	view.setOnClickListener(new android.view.View.OnClickListener() {

    		@Override
    		public void onClick(View v) {
    			if (null == mParams || null == mParams.mCallback) {
    				return;
    			}
    			
    			// An employee id of -1 with quick actions enabled opens the quick-action bar on
    			// tap; every other employee is reported to the callback as a single click.
    			if (-1L == contactModel.getEmployee_id() && mParams.isShowQuickAction) {
    				showQuickAction(view, contactModel);
    			} else {
    				mParams.mCallback.onListSingleClick(view, contactModel);
    			}
    		}
    	});
    }
    
    private void initItemOnLongPressListener(final View view, final EmployeeModel contactModel) {
   	 
    	// The long-press listener is attached only when a callback exists at bind time, even
    	// though the quick-action branch does not use the callback.
    	if (null == view || null == mParams || null == mParams.mCallback) {
    		return;
    	}
    	
    	view.setOnLongClickListener(new android.view.View.OnLongClickListener() {

    		@Override
    		public boolean onLongClick(View v) {
    			
    			boolean ret = false;
    			
    			// Returning true consumes the long press. The callback branch returns false, which
    			// leaves the press unconsumed, so Android may still deliver a click when the
    			// finger lifts.
    			if (mParams.isShowQuickAction) {
    				
    				showQuickAction(view, contactModel);
    				ret = true;
    			} else {
    				
    				if (null == mParams || null == mParams.mCallback) {
	    				return ret;
	    			}
	    			
    				mParams.mCallback.onListLongPress(view, contactModel);
    			}
    			
    			return ret;
    		}
    	});
    }
    
    /**
     * 初始化Logo
     */
    protected void initLogo(final View view, final EmployeeModel contactModel) {
    	
    	if (null == view || null == contactModel) {
    		return;
    	}
    	
    	ImageView imageLogo = (ImageView) view.findViewById(getLogoImageViewResId());
    	
    	if (null == imageLogo) {
    		return;
    	}
    	
    	// The placeholder is set first so that a recycled row does not show the previous
    	// employee's logo while the download runs. The placeholder stays when the logo field is
    	// blank.
    	imageLogo.setImageResource(R.drawable.logopic);
    	imageLogo.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mParams.isShowQuickAction) {
    				showQuickAction(view, contactModel);
    			}
			}
		});
    	
    	// Downloads run only on API level 8 and above, and only for a non-blank logo path, which
    	// is appended to the picture base URL.
    	if (SystemUtil.getSdkLevel() >= 8) {
    		if (null != contactModel.getLogo() && contactModel.getLogo().trim().length() > 0) {
    			mDownloader.download(BaseHttpRestAPI.KHH_HTTP_REST_BASE_URL_PIC
						+ contactModel.getLogo(), imageLogo,
						R.drawable.logopic);
        	}
    	}
    }
    
    /**
     * 初始化Name
     */
    protected void initName(View view, EmployeeModel contactModel) {
        
    	if (null == view || null == contactModel) {
    		return;
    	}
    	
    	TextView nameTextView = (TextView) view.findViewById(getNameTextViewResId());
    	
    	if (null == nameTextView) {
    		return;
    	}
    	nameTextView.setTextColor(Color.BLACK);
    	nameTextView.setText(contactModel.getEmployee_name());
    }

    protected void initTitle(View view, EmployeeModel contactModel) {

    	if (null == view || null == contactModel) {
    		return;
    	}
    	
    	TextView titleTextView = (TextView) view.findViewById(getTitleTextViewResId());
    	
    	if (null == titleTextView) {
    		return;
    	}
    	titleTextView.setTextColor(Color.BLACK);
    	titleTextView.setText(contactModel.getJob_title());
    }
    
    protected void initCompany(View view, EmployeeModel contactModel) {

    	if (null == view || null == contactModel) {
    		return;
    	}
    	
    	TextView companyTextView = (TextView) view.findViewById(getCompanyTextViewResId());
    	
    	if (null == companyTextView) {
    		return;
    	}
    	
    	// The company line comes from the user's preferences, not from the employee, so every row
    	// shows the same last-login company.
    	companyTextView.setTextColor(mContext.getResources().getColor(R.color.color_small_text));
    	companyTextView.setText(mUserPreferences.GetLastLoginCompany());
    }

    @Override
    protected View updateChildView(View view, EmployeeModel contactModel) {
    	
    	// A recycled row is rebound in place, replacing its listeners, text and logo with those of
    	// the new employee.
    	initView(view, contactModel);
    	
    	return view;
    }
    
	@Override
    protected void initQuickAction() {
		
		mQuickAction = new QuickAction(mContext);
		
		if (null == mQuickAction) {
			return;
		}
		
		// The bar is indented by the configured left margin in dip, or by 72 dip when there are no
		// params. getDefaultLayoutParams subtracts the same margin when sizing the items.
		if (null != mParams) {
			mQuickAction.setPadding(CommonUtil.dip2px(mContext, mParams.mQuickActionMarginLeft), 0, 0, 0);
		} else {
			mQuickAction.setPadding(CommonUtil.dip2px(mContext, 72), 0, 0, 0);
		}
		
		// action ids: 13 call, 14 message, 15 email
		ActionItem callItem = new ActionItem(13, 
				null, mContext.getResources().getDrawable(R.drawable.ic_quick_call));
		ActionItem messageItem = new ActionItem(14, 
				null, mContext.getResources().getDrawable(R.drawable.ic_quick_message));
		ActionItem emailItem = new ActionItem(15, 
				null, mContext.getResources().getDrawable(R.drawable.ic_quick_email));
		
		if (null == callItem || null == messageItem || null == emailItem) {
			return;
		}
		
		// One LayoutParams object is shared by all three items, so each gets the same width.
		LinearLayout.LayoutParams layoutParams = getDefaultLayoutParams();
		
		mQuickAction.addActionItem(callItem, layoutParams);
		mQuickAction.addActionItem(messageItem, layoutParams);
		mQuickAction.addActionItem(emailItem, layoutParams);
    }
    
    private LinearLayout.LayoutParams getDefaultLayoutParams() {
    	
    	if (null == mContext) {
    		return null;
    	}
    	
    	// The context must be an Activity, since the display is read from its window manager; any
    	// other Context type fails this cast.
    	Display display = ((Activity) mContext).getWindowManager().
				getDefaultDisplay();
    	
    	if (null == display) {
    		return null;
    	}
    	
    	int width = 0;
    	if (null != mParams) {
    		// Example: on a 720-pixel display, with dip2px giving 144 for the margin, each item is
    		// (720 - 144 - 9) / 5 = 113 pixels after integer division.
    		width = (display.getWidth() - CommonUtil.dip2px(mContext, mParams.mQuickActionMarginLeft) 
    				- KHH_FIX_IAMGE_WIDTH) / 5;
    	} else {
    		width = (display.getWidth() - CommonUtil.dip2px(mContext, 72) 
    				- KHH_FIX_IAMGE_WIDTH) / 5;
    	}
    	
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				width,
				LinearLayout.LayoutParams.FILL_PARENT);
		return layoutParams;
    }

	@Override
    protected void prepareShowItems(EmployeeModel contactEntity) {
		
		if (null == mQuickAction || null == contactEntity || null == mUserPreferences) {
			return;
		}
    }
}
