/*
 * Lets the user pick a site and submit a visit record for it, with a remark. A site is picked
 * either by typing its name with autocomplete or by choosing it in a separate list screen, and the
 * site's address is then shown. onCreate loads the site list for the last-login company from the
 * local database and builds the autocomplete names from it. A TextWatcher keeps
 * mCurrentWebSiteModel matched to the typed name. The title's right button sends the record
 * through VisitShopRecordApi. The outcome arrives in handleBroadcaster, which either finishes with
 * RESULT_OK or shows a toast chosen from the parsed state.
 */
package com.ralbera.storewalker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.api.IWebSiteDBApi;
import com.ralbera.storewalker.db.model.WebSiteModel;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.http.HttpConstant;
import com.ralbera.storewalker.http.api.impl.VisitShopRecordApi;
import com.ralbera.storewalker.ui.list.adapter.ArrayAdapter;
import com.ralbera.storewalker.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import roboguice.inject.InjectView;

public class CreateVisitRecord extends BaseExActivity {
	/**
	 * Request code passed to startActivityForResult for the site list screen and matched again in
	 * onActivityResult.
	 */
	private final int KHH_REQUESTCODE_SELECT_CUSTOM = 10;
	/**
	 * Site the record is submitted for. It is set by an exact name match while typing or by the
	 * selection screen. It is null when the typed text matches no loaded site name, and the submit
	 * then still sends the typed name.
	 */
	private WebSiteModel mCurrentWebSiteModel = null;
	private List<WebSiteModel> mWebSiteList;
	
	/**
	 * Created eagerly because getWebSiteNameList appends into this same list and returns it, so
	 * the adapter and the field share one list.
	 */
	private List<String> mWebSiteNameList = new ArrayList<String>();
	private String mWebSiteName;
	private AutoCompleteTextView mVisitName;
	private ArrayAdapter<String> mSiteNameAdapter;
	
	@InjectView(R.id.createvisit_record_address_value_textview) TextView mAddressValueView;
	@InjectView(R.id.createvisit_record_refresh_address_icon) ImageView mBtnRefreshLocation;
	@InjectView(R.id.createvisit_record_companion_edit_edittext) EditText mRemarkEdit;
	@InjectView(R.id.createvisit_record_shop_list_button) ImageView mSelectButton;
	@Inject IWebSiteDBApi mWebSiteDBApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the flag is already true while the base class's onCreate
		// runs; submit results come back through handleBroadcaster.
		mIsNeedRegistCast = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_createvisit_record);
		mVisitName = (AutoCompleteTextView) findViewById(R.id.visit_name);
		mWebSiteList = mWebSiteDBApi.getWebSiteModelList(mUserPreferences.GetLastLoginCompanyId());
		mWebSiteNameList = getWebSiteNameList();
		mSiteNameAdapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, mWebSiteNameList);
		mVisitName.setAdapter(mSiteNameAdapter);
		
		mVisitName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty text is skipped, so clearing the field keeps the previous mWebSiteName and
				// mCurrentWebSiteModel. Each non-empty change repeats the lookup, so typing "Ab"
				// after "A" matches only a site named exactly "Ab".
				if(!TextUtils.isEmpty(s.toString())){
					mWebSiteName = s.toString();
					mCurrentWebSiteModel = getCurrentWebSiteModel(mWebSiteName);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		initElment();
	}
	
	/**
	 * Adds the name of each non-null site with a non-empty name, in database order; duplicate
	 * names are kept. Each call appends to the field list rather than building a new one.
	 */
	private List<String> getWebSiteNameList(){
		for(WebSiteModel webSiteModel : mWebSiteList){
			if(webSiteModel != null && !TextUtils.isEmpty(webSiteModel.getSite_name())){
				mWebSiteNameList.add(webSiteModel.getSite_name());
			}
		}
		return mWebSiteNameList;
	}
	
	/**
	 * Linear scan where the first exact, case-sensitive name match wins; returns null for no match
	 * or an empty list.
	 */
	private WebSiteModel getCurrentWebSiteModel(String siteName){
		WebSiteModel webSiteModel = null;
		for (Iterator iterator = mWebSiteList.iterator(); iterator.hasNext();) {
			webSiteModel = (WebSiteModel) iterator.next();
			if(webSiteModel != null){
				if(!TextUtils.isEmpty(webSiteModel.getSite_name()) && webSiteModel.getSite_name().equals(siteName)){
					return webSiteModel;
				}
			}
		}
		return null;
	}
	
	public void initElment(){
		initTitle();
		initVisitObject();
	}

	public void initVisitObject() {
		mSelectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CreateVisitRecord.this, WebSiteListActivity.class);
		        // Extra that opens the list screen in selection mode, so it returns a choice
		        // instead of just browsing.
		        intent.putExtra("is_select_website", true);
				startActivityForResult(intent, KHH_REQUESTCODE_SELECT_CUSTOM);
			}
		});
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are dropped without reaching super.
		if(Activity.RESULT_OK == resultCode) {
			switch(requestCode) {
			case KHH_REQUESTCODE_SELECT_CUSTOM:
				if(null != data){
			        // The chosen site is read from the event bus's sticky WebSiteModel, not from
			        // the intent, which only has to be non-null. With null data or no sticky event
			        // the method returns without calling super. The break is reached only when a
			        // site is found, and control then falls through to super.
			        WebSiteModel shopModel = eventBus.getStickyEvent(WebSiteModel.class);
		        	if (null != shopModel) {
		        		// setText fires the TextWatcher, which looks the model up again by name.
		        		// The assignment two lines down then overwrites that result with the
		        		// selected object, so the chosen site is kept even if its name is not in
		        		// the local list.
		        		mVisitName.setText(shopModel.getSite_name());
		        		mAddressValueView.setText(setAddressText(shopModel));
		        		mCurrentWebSiteModel = shopModel;
		        		break;
		        	}
				}
				return;
			default:
				break;			
			}
			super.onActivityResult(requestCode, resultCode, data);
		}  
	}
	/**
	 * Joins province, city and address with no separators, skipping nulls. For example, province
	 * "P", a null city and address "12 Road" give "P12 Road", and all nulls give "".
	 */
	private String setAddressText(WebSiteModel shop){
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("");
		if (shop.getProvince() != null) {
			stringBuffer.append(shop.getProvince());
		}
		if (shop.getCity() != null) {
			stringBuffer.append(shop.getCity());
		}
		if (shop.getAddress() != null) {
			stringBuffer.append(shop.getAddress());
		}
		return stringBuffer.toString();
	}

	@Override
	protected int getTitleNameResId() {
		return R.string.create_visit_record;
	}

	@Override
	protected int getTitleViewResId() {
		return R.id.createvisit_record_title;
	}

	@Override
	protected void afterEditBackTips() {
		
	}

	@Override
	protected void initTitleLeftButton() {
		setTitleDefaultLeftButton();
	}

	@Override
	protected void initTitleRightButton() {
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the text is checked. A typed name that matches no site is submitted with a
				// null model.
				if(!TextUtils.isEmpty(mVisitName.getText().toString()))
					VisitShopRecordApi.getInstance(CreateVisitRecord.this).recordSubmit(mCurrentWebSiteModel, mVisitName.getText().toString(), mRemarkEdit.getText().toString(), HttpConstant.HTTP_BROADCAST_MESSAGE_SUBMIT_VISITRECORD);
				else
					ToastUtil.showToast(CreateVisitRecord.this, Toast.LENGTH_SHORT, R.string.please_select_website);
			}
		};
		setTitleButton(false, true, R.string.complete, listener);
	}

	@Override
	protected void handleBroadcaster(EventResult eventResult) {
		if(eventResult != null){
			// Only the visit-record submit message is handled; other broadcasts reaching this
			// screen are ignored.
			if(eventResult.getEventMsg() == HttpConstant.HTTP_BROADCAST_MESSAGE_SUBMIT_VISITRECORD){
				boolean result = eventResult.getResult();
				if(result){
					ToastUtil.showToast(this, Toast.LENGTH_SHORT, R.string.success);
					// Hands the launching intent back unchanged as the result data.
					Intent intent = getIntent();
					setResult(Activity.RESULT_OK,intent);
					finish();
				} else {
					// The state is parsed from the response body. Values -1, 1 and 20202 each get
					// their own message, and any other value shows the generic failure text.
					int state = VisitShopRecordApi.getInstance(this).createState(eventResult.getResponseStr());
					switch (state) {
					case -1:
						ToastUtil.showToast(this, Toast.LENGTH_SHORT, R.string.save_fail);
						break;
					case 1:
						ToastUtil.showToast(this, Toast.LENGTH_SHORT, R.string.have);
						break;
					case 20202:
						ToastUtil.showToast(this, Toast.LENGTH_SHORT, R.string.website_record_fail);
						break;
					default:
						ToastUtil.showToast(this, Toast.LENGTH_SHORT, R.string.fail);
					}
				}
			}
		}
	}

}
