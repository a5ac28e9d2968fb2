/*
 * Shows the check items of one store visit so the user can photograph each item, add a remark and
 * submit the visit with the current location, or view and delete a visit that is already checked.
 * The VisitPlanModel taken from the event bus at creation decides the mode. Unchecked visits
 * register a location receiver and start locating, while checked visits show the stored address
 * read-only. Network calls go through API singletons tagged with a broadcast code, and
 * handleBroadcaster routes each reply on that code to fill the list, close after a submit or close
 * after a delete. Location results arrive separately through handleBroadcast and gate the complete
 * button, while photo capture and upload run as chained activity results that end by reloading the
 * list.
 */
package com.ralbera.storewalker.ui.site;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.activity.BaseExActivity;
import com.ralbera.storewalker.db.model.VisitPlanModel;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.http.HttpConstant;
import com.ralbera.storewalker.http.api.impl.SiteVisitSubmitApi;
import com.ralbera.storewalker.http.api.impl.SiteVisitingApi;
import com.ralbera.storewalker.http.api.impl.SiteVisitingDelApi;
import com.ralbera.storewalker.model.response.SiteVisitResponse;
import com.ralbera.storewalker.model.response.StateResonse;
import com.ralbera.storewalker.model.response.VisitTypeModel;
import com.ralbera.storewalker.ui.broadcast.LocationBroadCastReceiver;
import com.ralbera.storewalker.ui.manager.MyLocationManager;
import com.ralbera.storewalker.util.AlertDialogUtil;
import com.ralbera.storewalker.util.DateFormatUtil;
import com.ralbera.storewalker.util.GetPhotoUtil;
import com.ralbera.storewalker.util.MyLocationUtil;
import com.ralbera.storewalker.util.StringUtils;
import com.ralbera.storewalker.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 现场查勘
 */
public class SiteVisitingActivity extends BaseExActivity implements 
View.OnClickListener, AdapterView.OnItemClickListener{

	/**
	 * State value in the submit reply that makes the screen show a retake message and close,
	 * without setting a result.
	 */
	private static final String UPLOAD_TIMEOUT = "20102";
	private static final String TAG = SiteVisitingActivity.class.getSimpleName();

	private SiteVisitingListAdapter mSiteVisitingAdapter;
	private View mHeaderView;
	private ListView mListView;
	private TextView mVisitStore;//巡店地点
	private TextView mLocation;//定位
	private ImageView mRefreshLocation;//刷新
	private EditText mRemark;//备注
	
	private ProgressBar mProgressRefreshBar;	
	private LocationBroadCastReceiver mLocationReceiver;
	/**
	 * Set false whenever a location refresh starts and true only on the address-success message;
	 * the complete button refuses to submit while it is false.
	 */
	private boolean mLocationRefreshed;//定位是否成功

	private long mvisitId;			//拜访记录id
	private long mlocationId;		//门店id
	private VisitPlanModel mVisitPlanModel;
	/**
	 * Filled only for checked visits; the delete button sends it.
	 */
	private long mVisitFinishedCheckOnId;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.site_visiting_activity);
        ensureUi();
	}
    
    private void ensureUi(){
    	// Read before anything else because the title buttons, the mode switch below and onDestroy
    	// all branch on this model.
    	mVisitPlanModel = eventBus.getStickyEvent(VisitPlanModel.class);
    	
    	initTitle();
    	
    	// 头部视图
    	mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.site_visiting_listview_header, null);
    	mVisitStore = (TextView) mHeaderView.findViewById(R.id.visit_store);
    	mRemark = (EditText) mHeaderView.findViewById(R.id.remark);
    	mLocation = (TextView) mHeaderView.findViewById(R.id.location);
    	mRefreshLocation = (ImageView) mHeaderView.findViewById(R.id.refresh_location);
    	mProgressRefreshBar = (ProgressBar) mHeaderView.findViewById(R.id.location_refresh_progressBar);
    	
    	// 检查项listview
    	mListView = (ListView) findViewById(R.id.listview);
    	// The header is added before setAdapter, and isSelectable false keeps taps on it from
    	// reaching onItemClick.
    	mListView.addHeaderView(mHeaderView, null, false);
    	mListView.setDivider(null);
    	mSiteVisitingAdapter = new SiteVisitingListAdapter(mContext,onListener);
    	mListView.setAdapter(mSiteVisitingAdapter);
    	mListView.setOnItemClickListener(this);
    	
    	mRefreshLocation.setOnClickListener(this);
    	
    	mvisitId = mVisitPlanModel.getVisitplan_id();
    	mlocationId = mVisitPlanModel.getLocation_id();
    	mVisitStore.setText(mVisitPlanModel.getLocation_name());
    	
    	// Checked visits are read-only: stored address, hidden refresh, locked remark and no
    	// receiver registered, which is why onDestroy skips cleanup in this mode.
    	if(mVisitPlanModel.getHas_checked()){ // true标识已查勘
    		mLocation.setText(mVisitPlanModel.getCheckAddress());
    		mProgressRefreshBar.setVisibility(View.GONE);
    		mRefreshLocation.setVisibility(View.GONE);
    		mRemark.setEnabled(false);//备注不可编辑
    		mRemark.setHint("");
    		mTitleNameView.setText("查看详情");
    	    mVisitFinishedCheckOnId = mVisitPlanModel.getVisitFinishedCheckOnId();
    		
    	}else{
    		// 注册广播接收器
    		mLocationReceiver = LocationBroadCastReceiver.register(mContext);
    		// 刷新定位信息
    		showRefreshProgressBar();
    		// The spinner stays visible until handleBroadcast gets the address-success message.
    		refreshLocation();
    	}  	
    	// Both modes load the item list; the reply comes back through handleBroadcaster.
    	doSiteVisitingRequest();
    }
    
    /**
	 * 进入现场查勘
	 */
	private void doSiteVisitingRequest(){
		SiteVisitingApi.getInstance(mContext).sendSiteVisitingRequest(mVisitPlanModel.getVisitplan_id(), mVisitPlanModel.getLocation_id(), HttpConstant.HTTP_BROADCAST_GET_VISITING_LIST);
	}
	
	/**
	 * 现场查勘提交请求
	 */
	private void doSiteVisitingSubmitRequest(String memo){
		// The location sent is read from user preferences at submit time, the same three values
		// getAddress joins for display.
		SiteVisitSubmitApi.getInstance(mContext).visitSubmit(mlocationId,mvisitId,memo , mUserPreferences.getLocationAddressProvince(), mUserPreferences.getLocationAddressCity(), mUserPreferences.getLocationAddress(), HttpConstant.HTTP_BROADCAST_SITE_VISITING_SUBMIT);
	}
    
	/**
	 * 定位为空时，弹出提示
	 */
	private void showDialog(){
		AlertDialogUtil.AlertDialogParams param = new AlertDialogUtil.AlertDialogParams();
		param.mTitleResId = R.string.website_check;
		param.mPositiveButtonResId = android.R.string.ok;
		param.mPositiveButtonClickListener = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				 if(null != dialog) {
		                dialog.dismiss();
		            }
			}
		};
		param.mMessageResId = R.string.no_location;
		AlertDialogUtil.textAlert(this, param);
	}
    
	@Override
	protected void handleBroadcaster(EventResult eventResult) {

		if(null == eventResult) {
            return;
        }
        // Runs for every reply, so any loading or empty view is cleared whichever request
        // answered.
        removeLoadingEmptyView();
        String content = eventResult.getResponseStr();
        Log.i(TAG, "content = "+ content);
        
        // List reply: a missing body or object leaves the current list as it is.
        if(eventResult.getEventMsg() == HttpConstant.HTTP_BROADCAST_GET_VISITING_LIST) {
			SiteVisitResponse response = JSON.parseObject(content , SiteVisitResponse.class);
			if(null == response || null == response.getObject()) {
				return;
			}
			List<VisitTypeModel> mVisitTypeModels = response.getObject().getFieldAndValues();//查勘项列表
			// group相同的为户数组中只显示第一个
			String parentFlag = null;
			int count = mVisitTypeModels.size();
			
			for (int i = 0; i < count; i++) {
				String parentFiledName = mVisitTypeModels.get(i).getParentFieldName();
				if (parentFlag != null
						&& parentFlag.equals(mVisitTypeModels.get(i).getParentFieldName())) {
					mVisitTypeModels.get(i).setParentFieldName("");
				} 
				parentFlag = parentFiledName;
			}
			mSiteVisitingAdapter.setList(mVisitTypeModels);

			// The memo is copied only for checked visits, so a remark being typed is not
			// overwritten when the list reloads after a photo upload.
			if (mVisitPlanModel.getHas_checked() && response != null && response.getObject() != null 
					&& !TextUtils.isEmpty(response.getObject().getMemo())) {		
				mRemark.setText(response.getObject().getMemo());
			}
		}
        
        // State "0" closes with RESULT_OK so the caller can refresh; UPLOAD_TIMEOUT closes without
        // a result; any other state hides the progress and stays open so the user can retry.
        if(eventResult.getEventMsg() == HttpConstant.HTTP_BROADCAST_SITE_VISITING_SUBMIT){
            StateResonse resonse = JSON.parseObject(content , StateResonse.class);
            if(!TextUtils.isEmpty(resonse.getState()) && "0".equals(resonse.getState())){
            	hideProgressBar();
            	ToastUtil.showToast(mContext, Toast.LENGTH_SHORT, "保存成功");
            	setResult(Activity.RESULT_OK);
            	finish();
            	
            }else if(!TextUtils.isEmpty(resonse.getState()) && UPLOAD_TIMEOUT.equals(resonse.getState())){
            	ToastUtil.showToast(mContext, Toast.LENGTH_LONG, "本次巡店检查时间已超过30分钟，请重新拍照上传");
            	finish();
            	
            }else{
            	hideProgressBar();
            	ToastUtil.showToast(mContext, Toast.LENGTH_LONG, "保存失败");
            }
        }
        //取消查勘
        if(mVisitPlanModel.getHas_checked() && eventResult.getEventMsg() == HttpConstant.HTTP_BROADCAST_VISITING_DELETE){
			StateResonse state = JSONObject.parseObject(content, StateResonse.class);
			if (state.getState().trim().equals("0")){        						
				ToastUtil.showToast(mContext, Toast.LENGTH_LONG, "删除成功");
				setResult(Activity.RESULT_OK);
				finish();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh_location:
			showRefreshProgressBar();
			refreshLocation();
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Both callbacks stamp the tapped item with this visit's ids and post it as a sticky event, so
	 * the next screen can tell which item and visit the photos belong to.
	 */
	private SiteVisitingListAdapter.TakePictureListener onListener = new SiteVisitingListAdapter.TakePictureListener() {
		
		@Override
		public void onTakePictureListener(int position) {
			// position is the adapter index passed by getView, not the ListView position shifted
			// by the header, so getItem needs no offset.
			VisitTypeModel visitTypeModel = mSiteVisitingAdapter.getItem(position);
			visitTypeModel.setVisitId(mvisitId);
			visitTypeModel.setLocationId(mlocationId);
			eventBus.postSticky(visitTypeModel); //所选择的检查项
			Intent intent = GetPhotoUtil.getCameraIntent(mActivity);
			// The result comes back to onActivityResult under this request code.
			startActivityForResult(intent, ConstantDef.KHH_STOREWALKER_REQUESTCODE_TAKE_PHOTO);
			
		}

		@Override
		public void onPreviewListener(int position, String[] imageUrls) {//上传图片预览
			VisitTypeModel visitTypeModel = mSiteVisitingAdapter.getItem(position);
			visitTypeModel.setVisitId(mvisitId);
			visitTypeModel.setLocationId(mlocationId);
			eventBus.postSticky(visitTypeModel); //所选择的检查项
			// Copies the split image ids into a list for the preview screen.
			ArrayList<String> images = new ArrayList<String>();
			for(String url : imageUrls){
				images.add(url);
			}
			SiteItemDetailUploadActivity.goToThisActivity(mActivity, images);
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or upload screen leaves the list untouched.
		if(Activity.RESULT_OK != resultCode) {
            return;
        }
		switch (requestCode) {
        case ConstantDef.KHH_STOREWALKER_REQUESTCODE_TAKE_PHOTO://拍照返回
        	// The photo path comes from GetPhotoUtil's crop path. The picture time is saved, and
        	// the upload screen is started with a request code whose OK result lands in the next
        	// case.
        	String path = GetPhotoUtil.takePhotoResult(GetPhotoUtil.mCropImagePath);
			mUserPreferences.setPictureTime(DateFormatUtil.getCurrentDateTime());
			SiteItemDetailActivity.goToThisActivityForResult(mActivity, mvisitId, mlocationId, path, ConstantDef.REQUEST_CODE_SITE_ITEM_UPLOAD);//拍照成功进入照片上传页面
        	break;
        case ConstantDef.REQUEST_CODE_SITE_ITEM_UPLOAD://照片上传成功后刷新当前界面
        	// Cleared first so the rows are rebuilt only from the fresh list reply.
        	mSiteVisitingAdapter.clearList();
        	doSiteVisitingRequest();
        	break;
        
		default:
			break;
		}
		
	}
	@SuppressWarnings("unused")
	public void handleBroadcast(Intent intent) {
		if(null == intent) {
			return;
		}
		int message = LocationBroadCastReceiver.getMessage(intent);
		switch (message) {
		case LocationBroadCastReceiver.SIGNIN_MESSAGE_TYPE_LOCATION_GET_ADDRESS_SUCCESS://定位成功
			mLocationRefreshed = true;
			hideRefreshProgressBar();
			mLocation.setText(getAddress());
			break;
		default:
			break;
		}

	}
	
	/**
	 * 隐藏定位刷新进度条
	 */
	private void hideRefreshProgressBar(){
		mProgressRefreshBar.setVisibility(View.GONE);
		mRefreshLocation.setVisibility(View.VISIBLE);
		mRefreshLocation.bringToFront();
	}
	
	/**
	 * 显示定位刷新进度条
	 */
	private void showRefreshProgressBar(){
		mProgressRefreshBar.setVisibility(View.VISIBLE);
		mProgressRefreshBar.bringToFront();
		mRefreshLocation.setVisibility(View.GONE);
	}
	
	private void refreshLocation() {
		// When no manager is returned, the refresh is skipped and mLocationRefreshed keeps its
		// previous value.
		MyLocationManager mlManager = MyLocationManager.getInstance(getApplicationContext());
		if(null == mlManager) {
			return;
		}
		mLocationRefreshed = false;
		mlManager.startLocationService();
	}
	
	/**
	 * Joins province, city and address with each null treated as empty; with all three null the
	 * result is "", which the complete button treats as no location and answers with showDialog.
	 */
	private String getAddress() {
		if(null == mUserPreferences) {
			return null;
		}
		String province = mUserPreferences.getLocationAddressProvince();
		if(null == province) {
			province = "";
		}
		String city = mUserPreferences.getLocationAddressCity();
		if(null == city) {
			city = "";
		}
		String address = mUserPreferences.getLocationAddress();
		if(null == address) {
			address = "";
		}
		return String.format("%s%s%s", province, city, address);
	}
	
    @Override
	protected int getTitleViewResId() {
		return R.id.titlebar;
	}
    
    @Override
    protected void initTitleLeftButton() {
    	// Checked visits get the default back button; unchecked visits get a cancel button that
    	// opens showBackEditDialog instead of leaving directly.
    	if(mVisitPlanModel.getHas_checked()){
    		setTitleDefaultLeftButton();
    	}else{
    		setTitleButton(true, true, R.string.cancel, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showBackEditDialog();
                }
            });
    	}       
    }
    
    @Override
    protected void initTitleRightButton() {
    	if(mVisitPlanModel.getHas_checked()){
    		// Delete is offered only when the plan allows it and its formatted day equals today's
    		// date string; otherwise the right button is hidden.
    		if (mVisitPlanModel.getCan_delete() && StringUtils.dateFormat2(mVisitPlanModel.getDay()).trim().equals(StringUtils.getCurrentDate2())){
    			setTitleButton(false, true, R.string.delete, new View.OnClickListener() {

    				@Override
    				public void onClick(View v) {
    					SiteVisitingDelApi.getInstance(mContext).sendSiteVisitingRequest(mVisitFinishedCheckOnId, HttpConstant.HTTP_BROADCAST_VISITING_DELETE);
    				}
    			});			
    		}else{	
    			mTitleRightButton.setVisibility(View.GONE);
    		}			
    	}else{ //未查勘
    		setTitleButton(false, true, R.string.complete, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                	// Two gates in order: a location success must have arrived, then the joined
                	// address must be non-empty; only after both does the progress show and the
                	// remark get submitted.
                	if(!mLocationRefreshed) {
                		ToastUtil.showToast(mContext, Toast.LENGTH_SHORT, "您目前的位置还未定位到，无法上传，请确认已经打开系统定位服务");
                		return;
                	}                	
                	if(TextUtils.isEmpty(getAddress())){
                		showDialog();
                		return;
                	}
                	showProgressBar(R.string.uploading, true);
                	doSiteVisitingSubmitRequest(mRemark.getText().toString());
                }
            });
    	}	      
    }
	
    @Override
	protected void afterEditBackTips() {
		finish();
	}
    
    @Override
	protected int getTitleNameResId() {
		return R.string.site_visiting;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only unchecked mode started locating and registered the receiver, so only that mode
		// stops the location service and unregisters.
		if(!mVisitPlanModel.getHas_checked()){
			// 停止定位
	        MyLocationUtil locationUtil = MyLocationUtil.getInstance(getApplicationContext());
	        if(null != locationUtil) {
	        	locationUtil.stopBMapManager();
	        } 
	        // 注销广播接收器
			if(null != mLocationReceiver) {
	            LocationBroadCastReceiver.unRegister(mContext, mLocationReceiver);
	        }
		}
		
	}
	
	/**
     * 进入当前Activity 需要回调
     *
     * @param context 上下文
     */
    public static void goToThisActivityForResult(Activity context, int requestCode) {
        // Carries no extras; the screen depends on the caller posting the sticky VisitPlanModel
        // first.
        Intent intent = new Intent();
        intent.setClass(context, SiteVisitingActivity.class);
        context.startActivityForResult(intent, requestCode);
    }
}
