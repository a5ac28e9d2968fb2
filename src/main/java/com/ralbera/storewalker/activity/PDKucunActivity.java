/*
 * Stock-count screen for one location and visit date. On creation it requests the visit's product
 * list and fills a custom list view, which is editable or read-only depending on the "is_edit"
 * extra. In edit mode the finish button uploads mProductList once at least one product has a
 * positive product_no. A successful upload marks the visit plan as stocked in the database, sets
 * RESULT_OK and closes the screen. Back in edit mode shows the base class's confirmation, and
 * afterEditBackTips finishes with RESULT_OK. In read-only mode back finishes directly with
 * RESULT_OK.
 */
package com.ralbera.storewalker.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.inject.Inject;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.api.IVisitPlanDBApi;
import com.ralbera.storewalker.db.model.ProductModel;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.http.HttpConstant;
import com.ralbera.storewalker.http.api.impl.GetVisitProductApi;
import com.ralbera.storewalker.http.api.impl.UpLoadKucunApi;
import com.ralbera.storewalker.parse.ProductParse;
import com.ralbera.storewalker.ui.LinearLayoutForKucunList;
import com.ralbera.storewalker.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class PDKucunActivity extends BaseExActivity {

	@InjectView(R.id.pandian_kucun_list)
	private LinearLayoutForKucunList kucunLinearView;
	@InjectView(R.id.pandian_kucun_progressbar)
	private ProgressBar mProgressBar;
	/**
	 * Shared by the list view and the upload; setKucunListData refills it in place.
	 */
	private List<ProductModel> mProductList;
	@InjectView(R.id.pandian_kucun_linear)
	private LinearLayout mNoneLinear;

	private long locationId;
	private String date;
	@Inject
	private IVisitPlanDBApi mVisitPlanDBApi;
	private long visitplanid;
	/**
	 * Edit mode unless the caller passes "is_edit" false; it picks the title text and whether the
	 * finish button exists.
	 */
	private boolean isEdit = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mIsNeedRegistCast = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pandian_kucun);
		initIntentParams();
		initElment();
	}

	/**
	 * Missing extras leave locationId and visitplanid at 0 and date null. A 0 locationId or null
	 * date stops the product request in getVisitProduct.
	 */
	private void initIntentParams() {
		isEdit = getIntent().getBooleanExtra("is_edit", true);
		locationId = this.getIntent().getLongExtra("locationId", 0);
		date = this.getIntent().getStringExtra("date");
		visitplanid = this.getIntent().getLongExtra("visitplanid", 0);
	}

	/**
	 * initIntentParams runs first because initTitle reads isEdit for the buttons and the title
	 * text.
	 */
	private void initElment() {
		initTitle();
		initList();
		initProgressBar();
		getVisitProduct();
	}


	private void initList() {
		if (mProductList == null)
			mProductList = new ArrayList<ProductModel>();

	}

	/**
	 * Stays visible until the product result arrives; handleBroadcaster hides it whether the
	 * request succeeded or failed.
	 */
	private void initProgressBar() {
		mProgressBar.setVisibility(View.VISIBLE);
	}

	private void getVisitProduct() {
		if (locationId != 0 && date != null) {
			GetVisitProductApi.getInstance(this).getVisitProduct(locationId, date, HttpConstant.HTTP_BROADCAST_MESSAGE_GET_VISITPRODUCT);
		}
	}

	/**
	 * Only non-empty results replace the list; the empty case is handled by the caller, which
	 * shows the no-goods placeholder.
	 */
	private void setKucunListData(List<ProductModel> list) {
		if (list != null && list.size() > 0) {
			mProductList.clear();
			mProductList.addAll(list);
			kucunLinearView.initKucunList(mProductList,isEdit);
		}
	}

	/**
	 * Upload is allowed only with a location, at least one product, and any product whose
	 * product_no is above 0. For example, counts 0, 0, 3 give true, while all zeros give false.
	 */
	private boolean preparUploadKucun() {
		if (locationId == 0 || mProductList.size() == 0) return false;
		boolean isDone = false;
		for (ProductModel pm : mProductList) {
			if (pm.getProduct_no() > 0) {
				isDone = true;
				break;
			}
		}
		return isDone;
	}

	/**
	 * The spinner shows until the upload result arrives in handleBroadcaster.
	 */
	private void uploadKucun() {
		mProgressBar.setVisibility(View.VISIBLE);
		UpLoadKucunApi.getInstance(this).uploadKucun(locationId, mProductList,
				HttpConstant.HTTP_BROADCAST_MESSAGE_UPLOAD_KUCUN);
	}
	private void setHasStockedDB() {
		mVisitPlanDBApi.setHasStocked(visitplanid);
	}

	@Override
	protected int getTitleViewResId() {
		return R.id.pandian_kucun_title;
	}

	@Override
	protected void initTitleLeftButton() {
		setTitleButton(true, true, R.string.back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isEdit) {
					showBackEditDialog();
				} else {
					PDKucunActivity.this.setResult(Activity.RESULT_OK);
					finish();
				}
			}
		});
	}

	/**
	 * The hardware back key follows the same rule as the title back button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:{
				if (isEdit) {
					showBackEditDialog();
				} else {
					setResult(Activity.RESULT_OK);
					finish();
				}
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void initTitleRightButton() {
		if (isEdit) {
			setTitleButton(false, true, R.string.finish,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A visible no-goods placeholder means there is nothing to count, so
							// upload is refused.
							if (mNoneLinear.getVisibility() == View.VISIBLE) {
								ToastUtil.showToast(PDKucunActivity.this, Toast.LENGTH_SHORT, R.string.no_goods_neednt_pd);
								return;
							}
							if (preparUploadKucun()) {
								//上报库存
								uploadKucun();
							} else {
								//请完成库存录入
								ToastUtil.showToast(PDKucunActivity.this, Toast.LENGTH_SHORT, R.string.please_done_kucun);
							}
						}
					});
		} else {
			setTitleButton(false, false, -1, null);
		}
	}

	@Override
	protected void afterEditBackTips() {
		PDKucunActivity.this.setResult(Activity.RESULT_OK);
		PDKucunActivity.this.finish();
	}

	@Override
	protected void handleBroadcaster(EventResult eventResult) {
		if (eventResult == null)
			return;
		int eventMsg = eventResult.getEventMsg();
		switch (eventMsg) {
		// Result of the product request: a non-empty parsed list fills the view, and an empty one
		// swaps in the placeholder. On failure only the spinner is hidden.
		case HttpConstant.HTTP_BROADCAST_MESSAGE_GET_VISITPRODUCT: {
			boolean isSuccess = eventResult.getResult();
			if (isSuccess) {
				ProductParse parse = ProductParse.getInstance(this);
				List<ProductModel> mList = parse.parseProductList(eventResult
						.getResponseStr());
				if (mList != null && mList.size() != 0) {
					setKucunListData(mList);
				} else {
					mNoneLinear.setVisibility(View.VISIBLE);
					kucunLinearView.setVisibility(View.GONE);
				}
			}
			mProgressBar.setVisibility(View.GONE);
			break;
		}
		// After a successful upload, the result is set and the visit plan is marked stocked before
		// finishing. On failure, parseState reads the response: state 2 shows the already-counted
		// message, and any other state shows a generic failure. Both failure paths keep the screen
		// open.
		case HttpConstant.HTTP_BROADCAST_MESSAGE_UPLOAD_KUCUN: {
			boolean isSuccess = eventResult.getResult();
			if (isSuccess) {
				PDKucunActivity.this.setResult(Activity.RESULT_OK);
				mProgressBar.setVisibility(View.GONE);
				setHasStockedDB();
				ToastUtil.showToast(PDKucunActivity.this, Toast.LENGTH_SHORT, R.string.success);
				finish();
			} else {
				int state = UpLoadKucunApi.getInstance(mContext).parseState(
						eventResult.getResponseStr());
				if (state == 2) {
					mProgressBar.setVisibility(View.GONE);
					ToastUtil.showToast(PDKucunActivity.this, Toast.LENGTH_SHORT, R.string.kucun_has_done);
				} else {
					mProgressBar.setVisibility(View.GONE);
					ToastUtil.showToast(PDKucunActivity.this, Toast.LENGTH_SHORT, R.string.fail);
				}
			}
		}
		}
	}

	@Override
	protected int getTitleNameResId() {
		// The title reflects the mode: counting when editable, viewing otherwise.
		return (isEdit ? R.string.pandian_kucun : R.string.look_kucun);
	}

}
