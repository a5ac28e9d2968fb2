/*
 * Screen for creating or editing a draft order: the user picks a customer and, when the account
 * uses warehouses, a warehouse, then adds products, gifts, up to four photos and a remark before
 * moving on to the order detail screen. The OrderModel arrives as a sticky event bus event, and
 * when the "is_edit" extra is true its products, customer and warehouse prefill the form. Other
 * screens send their selections back through onActivityResult, which reads the chosen customer,
 * warehouse or product list from sticky events and updates mProductList along with the product and
 * gift layouts. A warehouse count request starts at creation; its answer decides whether warehouse
 * selection is shown or required, and in one case closes the screen. On "next", preparNext
 * validates the form and copies it into the shared OrderModel, which is then reposted as a sticky
 * event for the detail screen.
 */
package com.ralbera.storewalker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.inject.Inject;
import com.ralbera.middleware.util.CommonUtil;
import com.ralbera.middleware.util.FileUtil;
import com.ralbera.middleware.util.StringUtil;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.cache.ImageDownloader;
import com.ralbera.storewalker.cache.ImageLruCache;
import com.ralbera.storewalker.common.request.Settings;
import com.ralbera.storewalker.db.api.IWebSiteDBApi;
import com.ralbera.storewalker.db.model.OrderModel;
import com.ralbera.storewalker.db.model.OrderProductModel;
import com.ralbera.storewalker.db.model.ProductModel;
import com.ralbera.storewalker.db.model.WarehouseModel;
import com.ralbera.storewalker.db.model.WebSiteModel;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.parse.model.ResponseStateModel;
import com.ralbera.storewalker.parse.model.SelectProduct;
import com.ralbera.storewalker.ui.OrderGiftItem;
import com.ralbera.storewalker.ui.OrderProductItemView;
import com.ralbera.storewalker.ui.callback.GiftItemCallBack;
import com.ralbera.storewalker.ui.callback.ProductItemCallBack;
import com.ralbera.storewalker.util.AlertDialogUtil;
import com.ralbera.storewalker.util.DateFormatUtil;
import com.ralbera.storewalker.util.GetPhotoUtil;
import com.ralbera.storewalker.util.ToastUtil;
import com.ralbera.storewalker.util.UICommon;
import com.ralbera.storewalker.util.UiWidgetUtil;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import roboguice.inject.InjectView;

/**
 * 订单草稿修改
 */
public class OrderProductEditActivity extends BaseExActivity {

	private static final String TAG = OrderProductEditActivity.class
			.getSimpleName();
	
	/**
	 * Static list shared across the class; onDestroy clears it and sets it to null, so any
	 * reference held elsewhere sees an empty list afterwards.
	 */
	public static List<ProductModel> nowSaleProductModels = null;
	
	/**
	 * Static flag that is set back to true every time this screen is created.
	 */
	public static boolean isNeedRefreshWarehouse = true;
	
	@InjectView(R.id.order_shop_list_button)
	ImageView mBtnShopList;

	@InjectView(R.id.order_add_product_edit_relativeLayout)
	RelativeLayout mAddProductLayout; // 添加商品按钮

	@InjectView(R.id.order_add_gift_edit_relativeLayout)
	RelativeLayout mAddGiftLayout; // 添加赠品按钮

	@InjectView(R.id.order_picture_add_relativeLayout)
	RelativeLayout mAddPicLayout; // 添加拍照按钮

	@InjectView(R.id.order_picture_edit_relativeLayout)
	RelativeLayout mEditPicLayout; // 编辑拍照按钮

	@InjectView(R.id.order_picture_edit)
	ImageView mEditPictureBtn; // 图片编辑按钮

	@InjectView(R.id.order_picture_add)
	ImageView mAddPictureBtn; // 拍照按钮

	@InjectView(R.id.order_picture_view)
	LinearLayout mPictureLayout; // 拍到的图片显示区域

	@InjectView(R.id.order_shop_autocomplete)
	AutoCompleteTextView mShopAutoComplete; // 经销商名

	@InjectView(R.id.order_datetime_edit_edittext)
	TextView mEditOrderDateTime; // 订货日

	@InjectView(R.id.order_no_edit_edittext)
	EditText mEditOrderNo; // 编辑订单号

	@InjectView(R.id.order_product_list)
	LinearLayout mProductListLayout; // 商品列表

	@InjectView(R.id.order_gift_list)
	LinearLayout mGiftListLayout; // 赠品列表

	@InjectView(R.id.order_companion_edit_edittext)
	EditText mRemarkEdit; // 备注

	@InjectView(R.id.order_edit_button_upload_data)
	Button mBtnNext; // 下一步按钮

	private ImageView mImageView = null;
	
    @InjectView(R.id.order_warehouse_edit_relativeLayout)
    RelativeLayout mWareHouseLayout;
    
    @InjectView(R.id.order_warehouse_list_button)
    ImageView mBtnWarehouseList;
    
    @InjectView(R.id.order_warehouse_autocomplete)
	TextView mWareHouseComplete;
    
    /**
     * Name of the last warehouse picked from the list; a later pick with a different name clears
     * the products and gifts chosen so far.
     */
    private String mOldWareHouseName;

	// -------------------------------------------------------
	private final int KHH_REQUESTCODE_SELECT_CUSTOM = 10; 		// 选择客户返回ID
	/**
	 * The camera request uses the literal 1 rather than one of these codes, so none of these codes
	 * may be changed to 1.
	 */
	private final int KHH_REQUESTCODE_SELECT_PRODUCT = 11; 		// 从商品库中选择商品 返回ID
	private final int KHH_REQUESTCODE_ORDER_NEXT = 12; 			// 点击下一步返回ID
	private final int KHH_REQUESTCODE_SELECT_GIFT = 13; 		// 从赠品库中选择商品 返回ID
	private final int KHH_REQUESTCODE_SELECT_WAREHOUSE = 14; 	// 选择仓库返回ID

	/**
	 * True when the screen is opened with the "is_edit" extra; edit mode prefills from the order,
	 * hides the warehouse picker and changes the title and the warehouse checks.
	 */
	private boolean mIsEdit = false;

	/**
	 * Path of the most recently taken photo; the listeners built in showImage copy it when they
	 * are created, so it must be set before showImage runs.
	 */
	public String mCropImagePath = null;
	
	/**
	 * Paths of photos taken on this screen and not yet deleted; preparNext joins them into the
	 * order's img_url.
	 */
	private List<String> mCropImagePathList = null;

	private List<WebSiteModel> mWebSiteList = null; 							// 查询的客户对象-点击列表使用
	private WebSiteModel mCurrentWebSiteModel = null; 							// 当前选中的客户对象
	
	private WarehouseModel mCurrentWarehouseModel = null;
	
	/**
	 * Filled by exchangShopName and searched by getShopListPosition, which returns -1 while this
	 * array is null or empty.
	 */
	private String[] mWebSiteArray = null; 									// 支持自动填充
	private List<OrderProductModel> mProductList = null; 						// 商品列表
	/**
	 * Items whose rows were removed by their delete buttons; they stay in mProductList until
	 * preparNext takes them out, so a delete only takes effect when the user moves on.
	 */
	private List<OrderProductModel> mDeleteProductList = null;					// 删除商品列表
	private OrderModel mOrderModel = null;
	private ImageDownloader mDownloader = null;
	/**
	 * Relative image URLs already stored on the server for an edited order; deleting a photo
	 * removes its entry, and preparNext hands what is left to the order as mOldURList.
	 */
	private List<String> mOldUrlList = null;

	@Inject
	IWebSiteDBApi mWebSiteDBApi;
	
	/**
	 * Set from the "/warehouse/num" response, where -1 hides the warehouse picker; the field holds
	 * 0 until that response arrives.
	 */
	private int mWareHouseNum;  		//仓库账号数量
	
	/**
	 * Set by isValidityProduct when any item's quantity is larger than its product's getProduct_no
	 * value; when set, "next" asks for confirmation before continuing.
	 */
	private boolean isBeyondOrderNum = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already in place while the base class's
		// creation step runs.
		mIsNeedRegistCast = true;

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_order_product_edit);
		// The warehouse count request is asynchronous, so its response can arrive after the steps
		// below; it then hides or keeps the warehouse picker and may finish the screen.
		doGetData();
		// Must run before initElment and initOldData, which read mIsEdit, mOrderModel and the
		// prefilled product list.
		initIntentParams();
		isNeedRefreshWarehouse = true;
		mDownloader = new ImageDownloader(this);

		// In new-order mode initIntentParams leaves the list null, so an empty list is created
		// here for the add handlers to append to.
		if (mProductList == null) {
			mProductList = new ArrayList<OrderProductModel>();
		}
		initElment();
		
		if (mIsEdit) {
			// In edit mode the order keeps its existing warehouse, and the button that would
			// change it is hidden.
			mBtnWarehouseList.setVisibility(View.GONE);
			initOldData();
		}

	}

	/**
	 * Copies the edited order into the form: the customer name, the warehouse name when the order
	 * has a non-zero warehouse id, the remark, the product and gift rows, and the server photo
	 * thumbnails. It reads mOrderModel without a null check, so it depends on initIntentParams
	 * having found the sticky order.
	 */
	private void initOldData() {
		// 客户经销商
		if (mCurrentWebSiteModel != null 
			&& mCurrentWebSiteModel.getSite_name() != null 
			&& mCurrentWebSiteModel.getSite_name().length() > 0) {
			mShopAutoComplete.setText(mCurrentWebSiteModel.getSite_name());
		}
		
		if(mOrderModel != null
		    && mOrderModel.getWarehouseid() != null
		    && mOrderModel.getWarehouseid() != 0
		    && mOrderModel.getWarehousename() != null) {
		    mWareHouseComplete.setText(mOrderModel.getWarehousename());
		}
		
		// 备注
		if (mOrderModel.getOrder_remark() != null && mOrderModel.getOrder_remark().length() > 0) {
		    mRemarkEdit.setText(mOrderModel.getOrder_remark());
		}
		
		initProductLayout();

		// 服务器上图片
		if (mOrderModel.getImg_url() != null && mOrderModel.getImg_url().length() > 0) {
			// Server photos switch the picture area from the add button to the edit strip; when
			// four thumbnails are shown, the edit button is hidden so no more photos can be taken.
			mAddPicLayout.setVisibility(View.GONE);
			mEditPicLayout.setVisibility(View.VISIBLE);
			initPhotoLayout();
			if (mPictureLayout.getChildCount() == 4) {
				mEditPictureBtn.setVisibility(View.GONE);
			} else {
				mEditPicLayout.setVisibility(View.VISIBLE);
				mAddPicLayout.setVisibility(View.GONE);
			}
		}
	}

	private void initIntentParams() {
		mIsEdit = getIntent().getBooleanExtra("is_edit", false);
		// The order is read from the sticky event in both modes; only in edit mode do its
		// products, customer and warehouse become the screen's current state.
		mOrderModel = eventBus.getStickyEvent(OrderModel.class);
		if (mIsEdit) {
			// resetProducts runs before getProducts, so the list taken on the next line reflects
			// the reset; initProductLayout later builds its rows from that list.
			mOrderModel.resetProducts();
			mProductList = mOrderModel.getProducts();
			mCurrentWebSiteModel = mOrderModel.getWebSiteModel();
			
			if (mOrderModel.getWarehouseid() != null && mOrderModel.getWarehouseid().longValue() != 0) {
				// The order only provides an id and a name, so the rebuilt warehouse model carries
				// just those two; its name must match the warehouse text for preparNext to accept
				// it.
				WarehouseModel warehouseModel = new WarehouseModel();
				warehouseModel.setWarehouse_id(mOrderModel.getWarehouseid());
				warehouseModel.setWarehouse_name(mOrderModel.getWarehousename());
				mCurrentWarehouseModel = warehouseModel;
			}
			
		}
	}

	/**
	 * 商品List
	 */
	private void initProductLayout() {
		// Splits the list using getIsgift: gifts go to the gift layout and everything else to the
		// product layout, and each row view is tagged with its model.
		if (mProductList != null && mProductList.size() > 0) {
			for (OrderProductModel productModel : mProductList) {
				// 画面显示用
				if (productModel.getIsgift()) {
					OrderGiftItem giftItem = new OrderGiftItem(this);
					View itemView = giftItem.create(new GiftItemCallBack() {
						@Override
						public void onGiftDeleteClick(View v) {
							// The tag set below holds this row's OrderProductModel; the row is
							// only removed from the screen here, and the model is queued so
							// preparNext can remove it from the list.
							OrderProductModel curOrderProductModel = (OrderProductModel) v.getTag();
							if (mDeleteProductList == null) {
								mDeleteProductList = new ArrayList<OrderProductModel>();
							}
							mDeleteProductList.add(curOrderProductModel);
							mGiftListLayout.removeView(v);

						}
					}, productModel);

					itemView.setTag(productModel);
					mGiftListLayout.addView(itemView);
				} else {
					OrderProductItemView orderProductItemView = new OrderProductItemView(
							this);
					View itemView = orderProductItemView.create(
							new ProductItemCallBack() {
								@Override
								public void onProductListClick(
										TextView producTextView,
										TextView priceTextView,
										TextView standardTextView,
										TextView realPriceTextView,
										OrderProductModel mOrderProductModel) {
								}

								@Override
								public void onProductDeleteClick(View v) {
									OrderProductModel curOrderProductModel = (OrderProductModel) v
											.getTag();
									if (mDeleteProductList == null) {
										mDeleteProductList = new ArrayList<OrderProductModel>();
									}
									mDeleteProductList
											.add(curOrderProductModel);
									mProductListLayout.removeView(v);

								}
							}, productModel);

					itemView.setTag(productModel);
					mProductListLayout.addView(itemView);
				}
			}
		}
	}

	@Override
	protected int getTitleViewResId() {
		return R.id.activity_order_title;
	}

	/**
	 * 头部标题左边按钮
	 */
	@Override
	protected void initTitleLeftButton() {
		setTitleButton(true, true, R.string.back,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showBackEditDialog();
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key also shows the discard-edit dialog; the event is still passed on to the
			// base class afterwards.
			showBackEditDialog();
			break;
		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 头部标题右边按钮
	 */
	@Override
	protected void initTitleRightButton() {
		setTitleButton(false, false, -1, null);
	}

	/**
	 * 头部标题名字
	 */
	@Override
	protected int getTitleNameResId() {
		return mIsEdit ? R.string.update_order : R.string.new_order;
	}

	/**
	 * 处理消息
	 */
	@Override
	protected void handleBroadcaster(EventResult eventResult) {
	}

	private void initElment() {
		initTitle();
		// The customer list for the last logged-in user is loaded once, here, into mWebSiteList.
		mWebSiteList = mWebSiteDBApi.getWebSiteModelList(mUserPreferences.GetLastLoginUserId());
		initOrderDateTime();

		// 初始化客户信息
		initCutomerObject();

		// 拍照
		initVisitPictures();

		// 添加商品
		initAddProductItem();
		
		//添加赠品
		initAddGiftItem();

		// 下一步
		mBtnNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// preparNext fills mOrderModel; only when it succeeds is the order reposted as a
				// sticky event for OrderDetailEditActivity, either at once or after the
				// over-quantity confirmation.
				if (preparNext()) {
					final Intent i = new Intent(OrderProductEditActivity.this,
							OrderDetailEditActivity.class);
					if (mIsEdit) {
						i.putExtra("is_edit", mIsEdit);
					}
					
					// isBeyondOrderNum was just recomputed by isValidityProduct inside preparNext.
					if (!isBeyondOrderNum) {
						eventBus.postSticky(mOrderModel);
						startActivityForResult(i, KHH_REQUESTCODE_ORDER_NEXT);
					} else {
						showBeyondOrderNumDialog(i);
					}
				}
			}
		});
	}

	/**
	 * 弹出自定义的AlertDialog对话框
	 * 
	 * @param intent
	 */
	private void showBeyondOrderNumDialog(final Intent intent) {
		// Shown when a quantity is larger than the product's getProduct_no value; OK continues to
		// the detail screen, while cancel or dismiss keeps the user on this screen with the form
		// unchanged.
		AlertDialogUtil.AlertDialogParams params = new AlertDialogUtil.AlertDialogParams();
		params.mTitleResId = R.string.order_sure;
		params.mPositiveButtonResId = android.R.string.ok;
		params.mPositiveButtonClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (null != dialog) {
					dialog.dismiss();
				}
				// Same hand-off as the direct path in the next button's handler.
				eventBus.postSticky(mOrderModel);
				startActivityForResult(intent, KHH_REQUESTCODE_ORDER_NEXT);
			}
		};

		params.mNegativeButtonResId = android.R.string.cancel;
		params.mNegativeButtonClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (null != dialog) {
					dialog.dismiss();
				}
			}
		};

		params.mOnCancelListener = new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (null != dialog) {
					dialog.dismiss();
				}
			}
		};
		params.mMessageResId = R.string.order_beyond_tips;
		AlertDialogUtil.textAlert(OrderProductEditActivity.this, params);
	}

	/**
	 * 所有数据是否已填写
	 * @return
	 */
	private boolean preparNext() {
		// Checks run in this order: customer, then warehouse, then products. The first check that
		// fails shows its error dialog and returns false, leaving mOrderModel with whatever was
		// already set before that point, such as location_id.
		boolean result = false;
		// 客户需填写
		String customer = mShopAutoComplete.getText().toString();
		
		if (mCurrentWebSiteModel != null) {
			if (customer != null && customer.length() > 0) {
				String customerName = mCurrentWebSiteModel.getSite_name();
				// The field text must exactly equal the selected customer's site name; editing the
				// field after picking a customer makes it invalid. For example, picking "North
				// Shop" and then editing the field to "North" fails here.
				if (customerName.equals(customer)) {
					mOrderModel.setLocation_id(mCurrentWebSiteModel.getSite_id());
					mOrderModel.setWebSiteModel(mCurrentWebSiteModel);
					
					// Bank fields are copied only when they are non-empty, so an empty value never
					// overwrites what the order already holds.
					if (mCurrentWebSiteModel.getBank() != null && mCurrentWebSiteModel.getBank().length() > 0) 
					    mOrderModel.setBank(mCurrentWebSiteModel.getBank());
					
					if (mCurrentWebSiteModel.getBank_no() != null && mCurrentWebSiteModel.getBank_no().length() > 0) 
					    mOrderModel.setBank_no(mCurrentWebSiteModel.getBank_no());
					
					if (mCurrentWebSiteModel.getBank_name() != null && mCurrentWebSiteModel.getBank_name().length() > 0) 
					    mOrderModel.setBank_name(mCurrentWebSiteModel.getBank_name());
					
					// 仓库需要验证
					String wareHonseName = mWareHouseComplete.getText().toString();
					
					// Edit mode requires a matching warehouse whenever the account uses warehouses
					// (count not -1), even though the picker is hidden; new mode requires one only
					// while the warehouse layout is visible. For example, editing an order with
					// warehouse id 5 named "A" passes, because initIntentParams built a model
					// named "A" and initOldData put "A" in the field.
					if (mIsEdit && mWareHouseNum != -1) {
					    if (mCurrentWarehouseModel != null && wareHonseName != null && wareHonseName.length() > 0 && mCurrentWarehouseModel.getWarehouse_name().equals(wareHonseName)) {
                            mOrderModel.setWarehouseid(mCurrentWarehouseModel.getWarehouse_id());
                            mOrderModel.setWarehousename(mCurrentWarehouseModel.getWarehouse_name());
                            mOrderModel.setWarehousecode(mCurrentWarehouseModel.getWarehouse_code());
                        } else {
                            AlertDialogUtil.showErrorDialog(this, R.string.check_warehouse_input_validity);
                            return result;
                        }
                    } else if (mWareHouseLayout.getVisibility() == View.VISIBLE) {
                        if (mCurrentWarehouseModel != null && wareHonseName != null && wareHonseName.length() > 0 && mCurrentWarehouseModel.getWarehouse_name().equals(wareHonseName)) {
                            mOrderModel.setWarehouseid(mCurrentWarehouseModel.getWarehouse_id());
                            mOrderModel.setWarehousename(mCurrentWarehouseModel.getWarehouse_name());
                            mOrderModel.setWarehousecode(mCurrentWarehouseModel.getWarehouse_code());
                        } else {
                            AlertDialogUtil.showErrorDialog(this, R.string.check_warehouse_input_validity);
                            return result;
                        }
                    }
					
					//是否从列表中删除商品
					if (mDeleteProductList != null && mDeleteProductList.size() > 0) {
						// Deferred deletions are applied here; contains and remove find the same
						// model objects that were stored in the row tags.
						for(OrderProductModel deleteOrderProductModel : mDeleteProductList) {
							if (mProductList.contains(deleteOrderProductModel)) {
								mProductList.remove(deleteOrderProductModel);
							} 
						}
					}
					
					// Requires at least one item and a passing isValidityProduct, which also sets
					// the order total and isBeyondOrderNum.
					if(mProductList != null 
					    && mProductList.size() >0
					    && isValidityProduct()) {
						mOrderModel.setProducts(mProductList);
						mOrderModel.setOrder_remark(mRemarkEdit.getText().toString());
						String orderNo = mEditOrderNo.getText().toString();
						
						// An empty order number field leaves the order's existing number
						// unchanged.
						if (orderNo != null && orderNo.length() > 0) {
							mOrderModel.setOrder_no(orderNo);
						}
						
						if (mIsEdit) {
							if (mOldUrlList != null && mOldUrlList.size() > 0) {
								mOrderModel.mOldURList = mOldUrlList;
							}
						}
						
						// New photo paths are joined into img_url by StringUtil, replacing the
						// order's previous value; server photos travel separately through
						// mOldURList.
						if (mCropImagePathList != null && mCropImagePathList.size() > 0) {
							mOrderModel.setImg_url(StringUtil.transformListToString(mCropImagePathList));
						}
						
						result = true;
					} else {
						AlertDialogUtil.showErrorDialog(this, R.string.check_product_list_validity);
					}
				} else {
					AlertDialogUtil.showErrorDialog(this, R.string.check_customer_input_validity);
				}
			} else {
				AlertDialogUtil.showErrorDialog(this, R.string.check_customer_input_validity);
			}
		} else {
			AlertDialogUtil.showErrorDialog(this, R.string.check_customer_input_validity);
		}

		return result;
	}

	/**
	 * Adds up quantity times real price over items with a positive product id and a positive
	 * quantity, and flags any item whose quantity is larger than getProduct_no. An item with a
	 * quantity of zero or less, or a non-gift with a real price of zero or less, makes it return
	 * false at once, without updating the total. For example, 2 × 3.5 plus 1 × 4.0 gives 11.0,
	 * stored through get2fDouble; a gift with price 0 and quantity 1 passes.
	 */
	private boolean isValidityProduct() {
		boolean result = false;
		double totalPrice = 0;
		// Reset first so a flag from an earlier pass does not carry over.
		isBeyondOrderNum = false;
		for (OrderProductModel orderProductModel : mProductList) {
			if (orderProductModel.getProduct_id() != null 
			    && orderProductModel.getProduct_id() > 0
			    && orderProductModel.getQuantity() > 0){
			    
			    // Both sides are turned into Double before comparing, so a quantity of 12 against
			    // a product_no value of 10 sets the flag.
			    if (Double.valueOf(orderProductModel.getQuantity()) > Double.valueOf(orderProductModel.getProductModel().getProduct_no())) {
			        isBeyondOrderNum = true;
			    } 
			    
				totalPrice += orderProductModel.getQuantity() * orderProductModel.getReal_price();
				result = true;
			}

			if (orderProductModel.getQuantity() <= 0
					|| (orderProductModel.getReal_price() <= 0 && !orderProductModel
							.getIsgift())) {
				return false;
			}
		}
		
		mOrderModel.setOrder_total(UICommon.get2fDouble(totalPrice));

		// True only when at least one item passed the product id and quantity check.
		return result;
	}

	/**
	 * 当前日付
	 */
	private void initOrderDateTime() {
		mEditOrderDateTime.setText(DateFormatUtil.getCurrentDateTime());
	}

	/**
	 * 商品拍照
	 */
	private void initVisitPictures() {
		mAddPicLayout.setOnClickListener(getPhotoClickListener);
		mEditPictureBtn.setOnClickListener(getPhotoClickListener);
		mAddPicLayout.setVisibility(View.VISIBLE);
		mEditPicLayout.setVisibility(View.GONE);
	}

	private OnClickListener getPhotoClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			// The limit is four pictures, counting server thumbnails and new photos together,
			// because both are children of mPictureLayout.
			if (mPictureLayout.getChildCount() >= 4) {
				ToastUtil.showToast(OrderProductEditActivity.this,
						Toast.LENGTH_SHORT, R.string.add_picture_tips);
			} else {
	            mCropImagePath = new String();
                UiWidgetUtil.hideSoftInput(OrderProductEditActivity.this, v);
                Intent intent = GetPhotoUtil.getCameraIntent(OrderProductEditActivity.this);
                // Request code 1 is handled by case 1 in onActivityResult, which reads the photo
                // path from GetPhotoUtil.mCropImagePath.
                startActivityForResult(intent, 1);
			}
		}
	};

	/**
	 * 添加商品
	 */
	private void initAddProductItem() {
		mAddProductLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    // Products can be chosen only after a customer is set and, for a new order with
			    // the warehouse layout visible, a warehouse; ProductLibrary receives the shop id
			    // and the warehouse id, or 0 when there is none.
			    if (mCurrentWebSiteModel == null) {
                    ToastUtil.showToast(OrderProductEditActivity.this, Toast.LENGTH_SHORT, R.string.please_select_shop);
                } else if (!mIsEdit && mWareHouseLayout.getVisibility() == View.VISIBLE && mCurrentWarehouseModel == null){
                    ToastUtil.showToast(OrderProductEditActivity.this, Toast.LENGTH_SHORT, R.string.please_select_warehouse);
                } else {
                    Intent intent = new Intent(OrderProductEditActivity.this, ProductLibrary.class);
                    intent.putExtra("shop_id", mCurrentWebSiteModel.getSite_id());
                    
                    if(mCurrentWarehouseModel != null && mCurrentWarehouseModel.getWarehouse_id() != 0) {
                        intent.putExtra("warehouseid", mCurrentWarehouseModel.getWarehouse_id());
                    } else {
                        intent.putExtra("warehouseid", 0);
                    }
                    
                    startActivityForResult(intent, KHH_REQUESTCODE_SELECT_PRODUCT);
                }
			}
		});
	}
	
    /**
     * 添加赠品
     */
    private void initAddGiftItem() {
        mAddGiftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentWebSiteModel == null) {
                    ToastUtil.showToast(OrderProductEditActivity.this, Toast.LENGTH_SHORT, R.string.please_select_shop);
                } else if (mWareHouseLayout.getVisibility() == View.VISIBLE && !mIsEdit && mCurrentWarehouseModel == null) {
                    ToastUtil.showToast(OrderProductEditActivity.this, Toast.LENGTH_SHORT, R.string.please_select_warehouse);
                } else {
                    Intent intent = new Intent(OrderProductEditActivity.this, ProductLibrary.class);
                    intent.putExtra("shop_id", mCurrentWebSiteModel.getSite_id());
                    if(mCurrentWarehouseModel != null && mCurrentWarehouseModel.getWarehouse_id() != 0) {
                        intent.putExtra("warehouseid", mCurrentWarehouseModel.getWarehouse_id());
                    } else {
                        intent.putExtra("warehouseid", 0);
                    }
                    startActivityForResult(intent, KHH_REQUESTCODE_SELECT_GIFT);
                }
            }
        });
    }

	/**
	 * 添加商品
	 */
	private void addProductItem(List<ProductModel> productModels) {
		// Each chosen product becomes a new OrderProductModel; the row tag and mProductList hold
		// the same object, which lets preparNext remove it after a delete.
		for (ProductModel productModel : productModels) {
			OrderProductModel orderProductModel = new OrderProductModel();
			orderProductModel.setProductModel(productModel);
			
			OrderProductItemView orderProductItemView = new OrderProductItemView(this);
			// 画面显示用
			View itemView = orderProductItemView.create(
					new ProductItemCallBack() {
						@Override
						public void onProductListClick(
								TextView producTextView,
								TextView priceTextView,
								TextView standardTextView,
								TextView realPriceTextView,
								OrderProductModel mOrderProductModel) {
						}

						@Override
						public void onProductDeleteClick(View v) {
							OrderProductModel curOrderProductModel = (OrderProductModel) v.getTag();
							if (mDeleteProductList == null) {
								mDeleteProductList = new ArrayList<OrderProductModel>();
							}
							mDeleteProductList.add(curOrderProductModel);
							 mProductListLayout.removeView(v);

						}
					}, orderProductModel);
			// 数据保存用
			itemView.setTag(orderProductModel);
			mProductListLayout.addView(itemView);
			mProductList.add(orderProductModel);
		}

	}

	/**
	 * 添加赠品
	 */
	private void addGiftItem(List<ProductModel> productModels) {
		for (ProductModel productModel : productModels) {
			OrderProductModel orderProductModel = new OrderProductModel();
			// Marked as a gift before the row is built, so isValidityProduct later accepts a zero
			// price for it.
			orderProductModel.setIsgift(true);
			orderProductModel.setProductModel(productModel);
			
			OrderGiftItem giftItem = new OrderGiftItem(this);
			// 画面显示用
			View itemView = giftItem.create(
					new GiftItemCallBack() {
						@Override
						public void onGiftDeleteClick(View v) {
							OrderProductModel curOrderProductModel = (OrderProductModel) v.getTag();
							if (mDeleteProductList == null) {
								mDeleteProductList = new ArrayList<OrderProductModel>();
							}
							mDeleteProductList.add(curOrderProductModel);
							 mGiftListLayout.removeView(v);

						}
					}, orderProductModel);
			// 数据保存用
			itemView.setTag(orderProductModel);
			mGiftListLayout.addView(itemView);
			mProductList.add(orderProductModel);
		}

	}

	/**
	 * 显示已拍照图片
	 */
	private void initPhotoLayout() {
		// img_url holds relative paths; thumbnails load from the thumbnail base URL, and the
		// preview opens the full-picture base URL with the same path appended.
		mOldUrlList = StringUtil.transformStringToList(mOrderModel.getImg_url());
		
		// A null or empty entry reaches the break below and stops the loop, so entries after it
		// are not shown.
		for (String URL : mOldUrlList) {
			if (mImageView == null) {
				mImageView = new ImageView(this);
			} else {
				mImageView = null;
				mImageView = new ImageView(this);
			}
			if (mImageView != null) {
				mImageView.setScaleType(ScaleType.FIT_XY);
				mImageView.setLayoutParams(new LayoutParams(CommonUtil.dip2px(this,
						71), CommonUtil.dip2px(this, 51)));
				mImageView.setPadding(10, 0, 10, 0);

				ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
				if (lp != null && URL != null && URL.length() > 0) {
					if (mImageView != null && mPictureLayout != null) {

						// memory cache
						Bitmap bitmap = ImageLruCache.getInstance()
								.getBitmapFromMemCache(
										BaseHttpRestAPI.KHH_HTTP_REST_BASE_URL_THUMBNAIL_PIC
												+ URL);
						if (bitmap != null) {
							mImageView.setTag(bitmap);
							mImageView.setImageBitmap(bitmap);
						} else {

							mDownloader.download2(
									BaseHttpRestAPI.KHH_HTTP_REST_BASE_URL_THUMBNAIL_PIC
											+ URL,
									mImageView,
									R.drawable.icon,
									new ImageDownloader.CallBack() {
										@Override
										public void bitmapAddToList(
												Bitmap bitmap, String url,
												ImageView icon) {
											icon.setTag(bitmap);
										}
									});
						}

						mPictureLayout.addView(mImageView);

						mImageView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// The tag holds the loaded bitmap; until it arrives, a tap only
								// shows a wait message.
								Bitmap bitmap = (Bitmap) v.getTag();
								if (bitmap == null) {
									ToastUtil.showToast(OrderProductEditActivity.this, Toast.LENGTH_SHORT, R.string.please_wait_for_photo);
								} else {
									Intent intent = new Intent(OrderProductEditActivity.this,
										PreviewImgAcitivty.class);
									intent.putExtra("slide_index",
											BaseHttpRestAPI.KHH_HTTP_REST_BASE_URL_PIC
													+ URL);
									intent.putExtra("pic_bitmap","bitmap");
									startActivity(intent);
								}
							}

						});

						mImageView.setOnLongClickListener(new OnLongClickListener() {

							@Override
							public boolean onLongClick(View v) {
								// Passing true marks this as a server photo, so deleting it
								// removes the entry from mOldUrlList.
								showDeleteDialog(v, URL, true);

								return true;
							}
						});

					}
				} else {
					break;
				}
			}
		}
	}

	/**
	 * 初始化客户对象
	 */
	private void initCutomerObject() {
		// Both pickers report back through onActivityResult, which reads the chosen model from a
		// sticky event.
		mBtnShopList.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderProductEditActivity.this,
						WebSiteListActivity.class);
				intent.putExtra("is_select_website", true);
				startActivityForResult(intent, KHH_REQUESTCODE_SELECT_CUSTOM);
			}

		});
		
		mBtnWarehouseList.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderProductEditActivity.this, WareHouseListActivity.class);
                intent.putExtra("is_select_warehouse", true);
                startActivityForResult(intent, KHH_REQUESTCODE_SELECT_WAREHOUSE);
            }
        });
	}

	/**
	 * 获取客户在列表中得Position
	 */
	private int getShopListPosition(String companyName) {
		// Linear search that returns the first index whose name equals companyName, or -1;
		// companyName must not be null.
		if (mWebSiteArray != null && mWebSiteArray.length > 0) {
			for (int i = 0; i < mWebSiteArray.length; i++) {
				if (companyName.equals(mWebSiteArray[i])) {
					return i;
				}
			}
		}

		return -1;
	}

	/**
	 * 将客户名字单独拿出
	 * 
	 * @param mSiteList
	 * @return
	 */
	private String[] exchangShopName(List<WebSiteModel> mSiteList) {
		// Rebuilds mWebSiteArray from the list index by index, so array positions match those in
		// mSiteList.
		mWebSiteArray = new String[mSiteList.size()];
		for (int i = 0; i < mSiteList.size(); i++) {

			mWebSiteArray[i] = mSiteList.get(i).getSite_name();
		}

		return mWebSiteArray;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; in the selection cases the code breaks, and so reaches super,
		// only after a valid selection, and returns early otherwise.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case KHH_REQUESTCODE_SELECT_CUSTOM:
				if (data != null) {
					// The picked customer replaces the current one; ProductLibrary.isFirstCreate
					// is set to true here, as it is after a warehouse change and in onDestroy.
					WebSiteModel webSiteModel = eventBus.getStickyEvent(WebSiteModel.class);
					if (webSiteModel != null) {
						mShopAutoComplete.setText(webSiteModel.getSite_name());
						mCurrentWebSiteModel = webSiteModel;
						ProductLibrary.isFirstCreate = true;
						break;
					}
				}
				return;
			
			case KHH_REQUESTCODE_SELECT_PRODUCT://向购物车添加商品页
			    if (data != null) {
			        SelectProduct selectProduct = eventBus.getStickyEvent(SelectProduct.class);
			        // selectProduct is used without a null check, so the product screen must have
			        // posted this sticky event.
			        List<ProductModel> productModels = selectProduct.getmProducts();
			        if (productModels != null && productModels.size() > 0) {
			            createProductUi(productModels);
			            break;
			        }
			    }
			    return;
			    
			case KHH_REQUESTCODE_ORDER_NEXT://从订单详情页返回
			    // An OK result from the detail screen ends the order flow, so this screen closes
			    // and returns OK as well.
			    setResult(RESULT_OK);
			    finish();
			    break;
			    
			case KHH_REQUESTCODE_SELECT_GIFT://从订单添加赠品页返回
			    if (data != null) {
                    SelectProduct selectProduct = eventBus
                            .getStickyEvent(SelectProduct.class);
                    List<ProductModel> productModels = selectProduct.getmProducts();
                    if (productModels != null && productModels.size() > 0) {
                        createGiftUi(productModels);
                        break;
                    }
                }
			    return;
			    
			case KHH_REQUESTCODE_SELECT_WAREHOUSE://从订单添加仓库页返回
			    if (data != null) {
                    WarehouseModel mWarehouseModel = eventBus.getStickyEvent(WarehouseModel.class);
                    if (mWarehouseModel != null) {
                        // Switching to a warehouse with a different name clears every product and
                        // gift, both from the list and from the layouts; the first pick, when
                        // there is no previous name, keeps them. For example, "A" then "B" clears,
                        // while "A" then "A" keeps.
                        if(!TextUtils.isEmpty(mOldWareHouseName) && !mOldWareHouseName.equals(mWarehouseModel.getWarehouse_name())) {
                            if(mProductList != null && !mProductList.isEmpty() && mProductList.size() > 0) {
                                mProductList.clear();
                            }
                            mProductListLayout.removeAllViews();
                            mGiftListLayout.removeAllViews();
                        }
                        mOldWareHouseName = mWarehouseModel.getWarehouse_name();
                        mWareHouseComplete.setText(mWarehouseModel.getWarehouse_name());
                        mCurrentWarehouseModel = mWarehouseModel;
                        ProductLibrary.isFirstCreate = true;
                        break;
                    }
                }
			    return;

			case 1:
				// The path is read from GetPhotoUtil's static field and then cleared, so a later
				// result cannot reuse it; a null result adds nothing.
				String cropImagePath = GetPhotoUtil.takePhotoResult(GetPhotoUtil.mCropImagePath);
				GetPhotoUtil.mCropImagePath = null;
				
				if (cropImagePath != null) {
					mCropImagePath = cropImagePath;
					if(mCropImagePathList == null) {
						 mCropImagePathList = new ArrayList<String>();
					}
					mCropImagePathList.add(cropImagePath);
					showImage(cropImagePath);
				}	
				
				break;
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 创建商品UI
	 */
	private void createProductUi(List<ProductModel> productModels) {
		addProductItem(productModels);
	}
	
	/**
     * 创建赠品UI
     */
    private void createGiftUi(List<ProductModel> productModels) {
        addGiftItem(productModels);
    }

	/**
	 * 获取拍照图片，并显示
	 */
	private void showImage(String cropImagePath) {
		// Adds a thumbnail for a new photo, switches the picture area to the edit strip, and hides
		// the edit button once four pictures are shown.
		if (mImageView == null) {
			mImageView = new ImageView(this);
		} else {
			mImageView = null;
			mImageView = new ImageView(this);
		}
		if (mImageView != null) {
			mImageView.setScaleType(ScaleType.CENTER_INSIDE);
			mImageView.setLayoutParams(new LayoutParams(CommonUtil.dip2px(this,
					71), CommonUtil.dip2px(this, 51)));
			mImageView.setPadding(10, 0, 10, 0);
			mImageView.setScaleType(ScaleType.FIT_XY);

			ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
			if (lp != null && cropImagePath != null
					&& cropImagePath.length() > 0) {
				if (mImageView != null && mPictureLayout != null) {
					mImageView.setImageURI(Uri.parse(cropImagePath.toString()));

					if (mEditPicLayout.getVisibility() == View.GONE) {
						mEditPicLayout.setVisibility(View.VISIBLE);
					}

					mPictureLayout.addView(mImageView);
					if (mPictureLayout.getChildCount() == 4) {
						mEditPictureBtn.setVisibility(View.GONE);
					} else {
						mEditPicLayout.setVisibility(View.VISIBLE);
						mAddPicLayout.setVisibility(View.GONE);
					}

					// The instance initializer copies mCropImagePath when the listener is built,
					// so each thumbnail keeps its own path after later photos overwrite the field.
					mImageView.setOnClickListener(new OnClickListener() {
						String url;

						{
							url = mCropImagePath.toString();
						}

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									OrderProductEditActivity.this,
									PreviewImgAcitivty.class);
							intent.putExtra("slide_index", url);
							intent.putExtra("pic_bitmap","uri");
							startActivity(intent);
						}

					});

					mImageView.setOnLongClickListener(new OnLongClickListener() {
						String url;

						{
							url = mCropImagePath.toString();
						}

						@Override
						public boolean onLongClick(View v) {
							// Passing false marks this as a local photo, so deleting it removes
							// the path from mCropImagePathList.
							showDeleteDialog(v, url, false);

							return true;
						}
					});

				}

			}
		}

	}

	/**
	 * 弹出自定义的AlertDialog对话框
	 * 
	 * @param v
	 * @param imagePath
	 * @param isOnServer
	 */
	private void showDeleteDialog(final View v, final String imagePath,
			final boolean isOnServer) {
		// On OK it removes the thumbnail, drops the path from the list chosen by isOnServer, shows
		// the edit button again when fewer than four pictures remain, and brings back the add
		// button when none remain.
		AlertDialogUtil.AlertDialogParams params = new AlertDialogUtil.AlertDialogParams();
		params.mTitleResId = R.string.delete;
		params.mPositiveButtonResId = android.R.string.ok;
		params.mPositiveButtonClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (null != dialog) {
					dialog.dismiss();
				}
				mPictureLayout.removeView(v);

				if (isOnServer) {
					if (mOldUrlList != null && mOldUrlList.size() > 0) {
						mOldUrlList.remove(imagePath);
					}
				} else {
					if (mCropImagePathList != null) {
						mCropImagePathList.remove(imagePath);
					}
				}

				if (mPictureLayout.getChildCount() < 4) {
					mEditPictureBtn.setVisibility(View.VISIBLE);
				}

				if (mPictureLayout.getChildCount() == 0) {
					mEditPicLayout.setVisibility(View.GONE);
					mAddPicLayout.setVisibility(View.VISIBLE);
				}

				// 删除图片
				if (FileUtil.isFileExist(imagePath)) {
					// For server photos imagePath is a relative URL, so a file is deleted only if
					// one actually exists at that path.
					FileUtil.deleteFileExternal(imagePath);
				}
			}
		};

		params.mNegativeButtonResId = android.R.string.cancel;
		params.mNegativeButtonClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (null != dialog) {
					dialog.dismiss();
				}
			}
		};

		params.mOnCancelListener = new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (null != dialog) {
					dialog.dismiss();
				}
			}
		};
		params.mMessageResId = R.string.delete_photo_notify;
		AlertDialogUtil.textAlert(OrderProductEditActivity.this, params);
	}

	@Override
	protected void afterEditBackTips() {
		// Called through the base class hook; this screen simply finishes.
		exitDeal();
	}

	/**
	 * 退出处理
	 */
	private void exitDeal() {
		finish();
	}
	
    @Override
    protected void onResume() {
        super.onResume();
    }

    private void doGetData() {

        // The URL is built from the session id and the company id; responseHandler processes the
        // reply.
        String url = Settings.generateRequestUrl(mUserPreferences.getSessionID(), 
                                                 mUserPreferences.GetLastLoginCompanyId(), 
                                                 "/warehouse/num");
        if (Settings.isDebug())
            Log.i(TAG, "request /warehouse/num");
        mHttpClient.get(url, mRequestParams, responseHandler);
    }
    
    /**
     * Shows the loading view when the request starts and removes it on both success and failure.
     */
    private ResponseHandlerInterface responseHandler = new BaseJsonHttpResponseHandler<ResponseStateModel>() {

        @Override
        public void onStart() {
            setLoadingView();
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                String rawJsonData, ResponseStateModel errorResponse) {
            removeLoadingEmptyView();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                ResponseStateModel response) {
            removeLoadingEmptyView();
            // A count of 0 in new-order mode means there is no warehouse ordering permission: the
            // user is told and the screen finishes, though the lines below still run; in edit mode
            // 0 is stored like any other count.
            if (!mIsEdit && response.getNum() == 0) {
                ToastUtil.showToast(OrderProductEditActivity.this, Toast.LENGTH_SHORT, "您无此权限，请联系公司管理员开通仓库下单权限。");
                finish();
            }
            mWareHouseNum = response.getNum();
            mUserPreferences.setWareHouseAccount(response.getNum());
            // -1 means the account works without warehouses, so the picker is hidden and
            // preparNext skips the warehouse check in new-order mode.
            if (response.getNum() == -1) {
                mWareHouseLayout.setVisibility(View.GONE);
            }
        }
        
        @Override
        protected ResponseStateModel parseResponse(String rawJsonData, boolean isFailure)
                throws Throwable {
            // Parsed with fastjson; a null body gives a null model.
            return rawJsonData != null ? JSON.parseObject(rawJsonData, ResponseStateModel.class) : null;
        }
        
    };
    
    @Override
    protected void onDestroy() {
        // Clears shared state: the static list, the product library's first-create flag and the
        // product list; it then detaches the products from the order.
        if (nowSaleProductModels != null) {
            nowSaleProductModels.clear();
        }
        
        nowSaleProductModels = null;
        
        ProductLibrary.isFirstCreate = true;
        
        if(mProductList != null){
            mProductList.clear();
        }
        
        if (mOrderModel != null) {
            mOrderModel.setProducts(null);
        }
        
        setResult(RESULT_OK);
        
        super.onDestroy();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
	
	/**
	 * 从其他页进入此页
	 * 
	 * @param context
	 * @param flag
	 */
	public static void goToThisActivity(Context context, String flag) {
		Intent intent = new Intent();
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK; no
		// "is_edit" extra is added, so the screen opens in new-order mode.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		intent.setClass(context, OrderProductEditActivity.class);
		context.startActivity(intent);
	}
}
