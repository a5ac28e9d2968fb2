/*
 * Provides a form to create a site on the server. The form takes a name, an address built from
 * three cascading spinners (province, city, district) read from CityDao, a street, a site type
 * loaded from the server, an important flag, contact and bank details, and an optional brand.
 * onCreate starts the site type request, plus the brand request only when the bound version equals
 * the TYPE_ZHONGCE version type. Both results arrive in handleBroadcaster, which fills the
 * matching spinner. Spinner, checkbox and text values are copied into the string fields, and the
 * finish button sends them through CreateWebsiteApi. A create result of 0 closes with RESULT_OK;
 * other results show a toast and keep the form open.
 */
package com.ralbera.storewalker.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.dao.CityDao;
import com.ralbera.storewalker.db.dao.MyAddModel;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.http.HttpConstant;
import com.ralbera.storewalker.http.api.impl.BrandApi;
import com.ralbera.storewalker.http.api.impl.CreateWebsiteApi;
import com.ralbera.storewalker.http.api.impl.WebSiteStyleApi;
import com.ralbera.storewalker.model.response.BrandItem;
import com.ralbera.storewalker.model.response.BrandResponse;
import com.ralbera.storewalker.ui.list.adapter.MSpinnerAdapter;
import com.ralbera.storewalker.ui.site.EnumVersionType;
import com.ralbera.storewalker.util.ToastUtil;

import java.util.List;

public class CreateWebsiteActivity extends BaseExActivity {
	/**
	 * Placeholder labels. A spinner choice whose name equals the matching label is not stored, and
	 * pleaseSelect is inserted at index 0 of the style and brand lists.
	 */
	private final String pleaseSelect = "请选择";
	private final String selectProvince = "选择省";
	private final String selectCity = "选择市";
	private final String selectDistrict = "选择区/县";
	
	private RelativeLayout mBrandLayout;
	private EditText websiteNameView;
	private EditText streetView;
	private EditText contactView;
	private EditText contactWayView;
	private EditText openingbankView;
	private EditText bankaccountView;
	private EditText bankaccountNameView;
	private Spinner websiteStyleSpinner;
	private Spinner mBrandSpinner;
	private Spinner province_spinner;
	private Spinner city_spinner;
	private Spinner address_spinner;
	private CheckBox isImportantView;
	
	private List<String> websiteStyleList;
	private List<BrandItem> mBrandList;
	
	/**
	 * These values are sent as they stand; any that was never set from the form goes to
	 * createWebsite as null, except isImportant, which defaults to false.
	 */
	private boolean isImportant = false;
	private String websiteName;
	private String streetName;
	private String contact;
	private String contactWay;
	private String openingbankName;
	private String bankaccount;
	private String bankaccountName;
	private String websiteStyle;
	private String provinceName;
	private String cityName;
	private String districtName;
	private String mBrandName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_website);
		initTitle();
		initWebsiteStyle();
		initSpinner();
		initCheckBox();
		initEdit();
	}
	public void initWebsiteStyle(){
		websiteStyleSpinner = (Spinner)findViewById(R.id.create_website_spinner_websitesort);
		// The progress bar is hidden in handleBroadcaster on either outcome of the style request,
		// or by the cancel button or back key.
		showProgressBar(R.string.loading);
		WebSiteStyleApi.getInstance(this).getWebsiteStyle(HttpConstant.HTTP_BROADCAST_MESSAGE_WEBSITE_STYLE);
	}
	public void initSpinner(){	
		province_spinner = (Spinner)findViewById(R.id.create_website_spinner_province);
		city_spinner = (Spinner)findViewById(R.id.create_website_spinner_city);
		address_spinner = (Spinner)findViewById(R.id.create_website_spinner_address);
		mBrandSpinner = (Spinner) findViewById(R.id.brand);
		mBrandLayout = (RelativeLayout) findViewById(R.id.brand_layout);
		
		// The brand row is shown and brands are requested only when the stored version, trimmed,
		// matches; otherwise mBrandName stays null.
		if(!TextUtils.isEmpty(mUserPreferences.getBangVersion()) && mUserPreferences.getBangVersion().trim().equals(EnumVersionType.TYPE_ZHONGCE.getVersionType())){
			mBrandLayout.setVisibility(View.VISIBLE);
			BrandApi.getInstance(mContext).getBrands(HttpConstant.HTTP_BROADCAST_BRAND);
		}
		final List<MyAddModel> provinceList = CityDao.getInstance().getProvinceList(this);
		MSpinnerAdapter province_adapter = new MSpinnerAdapter(provinceList, this);
		province_spinner.setAdapter(province_adapter);
		// Preselects position 31 of the province list. City and district lists are then filled
		// from whichever province the listener below reports.
		province_spinner.setSelection(31);
		province_spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads by the spinner's selected position, not the position argument. When the
				// placeholder is selected, the earlier provinceName is kept rather than cleared.
				if(!provinceList.get(province_spinner.getSelectedItemPosition()).getName().equals(selectProvince)){
					provinceName = provinceList.get(province_spinner.getSelectedItemPosition()).getName();
				}
				// Clears city and district so a choice made under a previous province is not
				// submitted. Every province change builds a new city adapter and listener.
				cityName = null;
				districtName = null;
				int provinceItem = province_spinner.getSelectedItemPosition();
				//获取对应的省份id
				String provinceId = provinceList.get(provinceItem).getId();
				
				// Cities are loaded by the selected province's id from the local database.
				final List<MyAddModel> cityList = CityDao.getInstance().getCityList(CreateWebsiteActivity.this,provinceId);
				MSpinnerAdapter city_adapter = new MSpinnerAdapter(cityList, CreateWebsiteActivity.this);
				city_spinner.setAdapter(city_adapter);
				city_spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						if(!cityList.get(city_spinner.getSelectedItemPosition()).getName().equals(selectCity)){
							cityName = cityList.get(city_spinner.getSelectedItemPosition()).getName();
						}
						// Clears the district for the same reason when the city changes.
						districtName = null;
						int cityItem = city_spinner.getSelectedItemPosition();
						//获取对应的市id
						String cityId = cityList.get(cityItem).getId();
						
						// Districts are loaded by the selected city's id.
						final List<MyAddModel> addressList = CityDao.getInstance().getAddressDao(CreateWebsiteActivity.this,cityId);

						MSpinnerAdapter address_adapter = new MSpinnerAdapter(addressList,CreateWebsiteActivity.this);
						address_spinner.setAdapter(address_adapter);
						address_spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								if(!addressList.get(address_spinner.getSelectedItemPosition()).getName().equals(selectDistrict)){
									districtName = addressList.get(address_spinner.getSelectedItemPosition()).getName();
								}
							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {
								
							}
							
						});
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
					
				});
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			
		});
		
	}
	private void initCheckBox(){
		isImportantView = (CheckBox) findViewById(R.id.create_website_important_customer_checkbox);
		isImportantView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Mirrors the checkbox state into isImportant, which is sent on submit.
				if(isChecked)
					isImportant = true;
				else
					isImportant = false;
			}
		});
		
	}
	public void initEdit(){
		websiteNameView = (EditText)findViewById(R.id.create_website_shop_autocomplete);
		streetView = (EditText)findViewById(R.id.create_website_streetaddress);
		contactView = (EditText)findViewById(R.id.create_website_contact_checkbox);
		contactWayView = (EditText)findViewById(R.id.create_website_contact_way_checkbox);
		openingbankView = (EditText)findViewById(R.id.create_website_opening_bank_checkbox);
		bankaccountView = (EditText)findViewById(R.id.create_website_bank_account_checkbox);
		bankaccountNameView = (EditText)findViewById(R.id.create_website_account_name_checkbox);
	}
	@Override
	protected int getTitleNameResId() {
		return R.string.create_website;
	}

	@Override
	protected int getTitleViewResId() {
		return R.id.create_website_title;
	}

	@Override
	protected void afterEditBackTips() {
		
	}

	@Override
	protected void initTitleLeftButton() {
		setTitleButton(true, true, R.string.cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides any progress still shown, such as a pending style request, before
				// finishing with RESULT_CANCELED.
				hideProgressBar();
				setResult(Activity.RESULT_CANCELED);
				CreateWebsiteActivity.this.finish();
			}
		});
	}

	@Override
	protected void initTitleRightButton() {
		setTitleButton(false, true, R.string.finish, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				prepareUpload();
				if(readyUpload(websiteName)){
					
					// A province equal to the generic pleaseSelect label sends the whole address
					// as null; the province placeholder itself is never stored, because the
					// listener filters it.
					if(!TextUtils.isEmpty(provinceName) && provinceName.equals(pleaseSelect)){
						provinceName = null;
						cityName = null;
						districtName = null;
					}
					CreateWebsiteApi.getInstance(CreateWebsiteActivity.this).createWebsite(websiteName, provinceName, cityName, districtName, streetName, 
							websiteStyle, isImportant, contact, contactWay, openingbankName, 
							bankaccount, bankaccountName,  mBrandName, HttpConstant.HTTP_BROADCAST_MESSAGE_CREATEWEBSITE);
				}
			}
		});
	}
	/**
	 * Copies each non-empty text into its field. An emptied box keeps the value copied on an
	 * earlier press.
	 */
	private void prepareUpload() {
		if(!websiteNameView.getText().toString().equals("")){
			websiteName = websiteNameView.getText().toString();
		}
		if(!streetView.getText().toString().equals("")){
			streetName = streetView.getText().toString();
		}
		if(!contactView.getText().toString().equals("")){
			contact = contactView.getText().toString();
		}
		if(!contactWayView.getText().toString().equals("")){
			contactWay = contactWayView.getText().toString();
		}	
		if(!contactWayView.getText().toString().equals("")){
			contactWay = contactWayView.getText().toString();
		}	
		if(!openingbankView.getText().toString().equals("")){
			openingbankName = openingbankView.getText().toString();
		}	
		if(!bankaccountView.getText().toString().equals("")){
			bankaccount = bankaccountView.getText().toString();
		}
		if(!bankaccountNameView.getText().toString().equals("")){
			bankaccountName = bankaccountNameView.getText().toString();
		}
	}
	/**
	 * Only a null name blocks the upload. websiteName stays null until prepareUpload sees
	 * non-empty name text, which shows the please-input toast.
	 */
	private boolean readyUpload(String websiteName){
		boolean ready = false;
		if(websiteName == null){
			ToastUtil.showToast(this, Toast.LENGTH_SHORT,
					R.string.please_input_websitename);
		}else{
			ready = true;
		}
		return ready;
	}
	@Override
	protected void handleBroadcaster(EventResult eventResult) {
		String jsonStr = null;
		int message = 0;
		if (eventResult != null) {
			message = eventResult.getEventMsg();
			jsonStr = eventResult.getResponseStr();
			 // Site type response: on success the types fill the style spinner.
			 if (message == HttpConstant.HTTP_BROADCAST_MESSAGE_WEBSITE_STYLE) {
					boolean result = eventResult.getResult();
					if (result) {
						hideProgressBar();
						websiteStyleList = WebSiteStyleApi.getInstance(mContext).parseWebsiteStyle(jsonStr,this);
						// Placeholder at index 0, so the spinner first shows it, and selecting it
						// leaves websiteStyle unchanged.
						websiteStyleList.add(0, pleaseSelect);
						String[] webStyleArray = websiteStyleList.toArray(new String[websiteStyleList.size()]);
			            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, webStyleArray);
			            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			            websiteStyleSpinner.setAdapter(adapter); 
			            websiteStyleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent, View view,
									int position, long id) {
								// Reads the text of the selected row view, which with
								// simple_spinner_item is a TextView holding the type string.
								if(!((TextView)websiteStyleSpinner.getSelectedView()).getText().toString().equals(pleaseSelect)){
									websiteStyle = ((TextView)websiteStyleSpinner.getSelectedView()).getText().toString();
								}
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}
			            	
			            });
					} else {
						// On failure the progress bar is hidden and the style spinner keeps no
						// adapter, so no type can be chosen.
						int errorCode = eventResult.getResultState();
						hideProgressBar();
					}
				}else if(message == HttpConstant.HTTP_BROADCAST_MESSAGE_CREATEWEBSITE){
					// Result state of the create request: 0 finishes with RESULT_OK, 1 reports
					// that the site already exists, and any other value reports a save failure;
					// both failure branches leave the form open.
					int errorCode = eventResult.getResultState();
					if(errorCode == 0){
						ToastUtil.showToast(this, Toast.LENGTH_SHORT, R.string.success);
						setResult(Activity.RESULT_OK);
						CreateWebsiteActivity.this.finish();
					}else if(errorCode == 1){
						ToastUtil.showToast(this, Toast.LENGTH_SHORT, R.string.website_has_exist);
						return;
					}else{
						ToastUtil.showToast(this, Toast.LENGTH_SHORT, R.string.website_save_fail);
						return;
					}
				}else if (message == HttpConstant.HTTP_BROADCAST_BRAND) {
					// The brand response is parsed with fastjson. A null response, a missing list
					// or an empty list hides the brand row.
					BrandResponse response = JSONObject.parseObject(jsonStr,BrandResponse.class);
					if (null == response || null == response.getList() || response.getList().isEmpty()) {
						mBrandLayout.setVisibility(View.GONE);
					} else {
						mBrandList = response.getList();
						// Placeholder entry at index 0, as in the style spinner; the listener
						// below filters it by its displayed text.
						mBrandList.add(0, new BrandItem(pleaseSelect));
						String[] brandItems = getBrands(mBrandList);
						ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(mContext,
								android.R.layout.simple_spinner_item, brandItems);
						mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						mBrandSpinner.setAdapter(mAdapter);
						mBrandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							
							@Override
							public void onItemSelected(AdapterView<?> parent, View view,
									int position, long id) {
								if (!((TextView)mBrandSpinner.getSelectedView()).getText().toString().equals(pleaseSelect)){
									mBrandName = ((TextView)mBrandSpinner.getSelectedView()).getText().toString();
								}
							}
							
							@Override
							public void onNothingSelected(AdapterView<?> parent) {
								
							}
						});
					}
				}
		}
	}
	/**
	 * Maps each BrandItem to its dict name in list order, so spinner positions line up with
	 * mBrandList indices.
	 */
	private String[] getBrands(List<BrandItem> mBrandList) {
		String[] strings = new String[mBrandList.size()];
		int i = 0, len = mBrandList.size();
		for (; i < len; i++) {
			strings[i] = mBrandList.get(i).getDictName();
		}
		return strings;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event (repeat count 0) hides the progress bar; every key event
		// still goes to super, which handles the normal back behaviour.
		if (event.getRepeatCount() == 0 && keyCode == KeyEvent.KEYCODE_BACK) {
			hideProgressBar();
		}
		return super.onKeyDown(keyCode, event);
	}

}
