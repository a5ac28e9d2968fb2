/*
 * Shows a product picker with a now-sale tab and an other-products tab, a search box that filters
 * the tab on screen, and a confirm button that hands the checked products back. On a first
 * creation onCreate posts two network requests; handleBroadcaster reacts only to the now-sale
 * reply, which builds nowSaleModels and otherModels and unlocks the tabs and checkboxes through
 * isRefreshed. On later creations both lists are built at once from the static
 * OrderProductEditActivity.nowSaleProductModels shared with that screen. With a warehouse account
 * and a warehouseid, rows are also written to and searched in the warehouse product table. Checked
 * items outlive filtering through mHiddenCheckedModels, and confirming posts a sticky
 * SelectProduct holding every checked model.
 */
package com.ralbera.storewalker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.google.inject.Inject;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.api.IProductDBApi;
import com.ralbera.storewalker.db.api.IProductWareHouseDBApi;
import com.ralbera.storewalker.db.api.IWarehouseItemDBApi;
import com.ralbera.storewalker.db.api.impl.TimeStampDBApi;
import com.ralbera.storewalker.db.model.ProductModel;
import com.ralbera.storewalker.db.model.ProductWareHouseModel;
import com.ralbera.storewalker.db.model.TimeStampModel;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.http.HttpConstant;
import com.ralbera.storewalker.http.api.impl.GetCompanyNowSaleProductApi;
import com.ralbera.storewalker.http.api.impl.GetCompanyProductListApi;
import com.ralbera.storewalker.parse.NowSaleParse;
import com.ralbera.storewalker.parse.model.SelectProduct;
import com.ralbera.storewalker.ui.MyListView;
import com.ralbera.storewalker.ui.list.adapter.ProductListAdapter;
import com.ralbera.storewalker.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * @Description 商品库界面
 */
public class ProductLibrary extends BaseExActivity {

    @InjectView(R.id.product_library_list)
    MyListView mProductListView;
    @InjectView(R.id.searchbar)
    EditText searchEdit;
    @InjectView(R.id.product_library_tab_all)
    Button allButton;
    @InjectView(R.id.product_library_tab_nowsale)
    Button nowsaleButton;
    // 是否是首次创建 不是首次创建则从数据库中取数据
    public static boolean isFirstCreate = true;
    // 当前列表显示的商品
    private List<ProductModel> mProductList = null ;
    /**
     * Created in initAdapter only when mProductListView is non-null; doFilter, updateAdapter and
     * setThisModelCheck call it without a null check.
     */
    private ProductListAdapter mAdapter = null;
    // 记录是否加载好数据  ， 没加载好则不能对button等控件进行操作
    private boolean isRefreshed = false;
    // 搜索事件 
    private final int KHH_SEARCH = 1;
    // 商品列表上选中的按钮
    private boolean isNowSale = true ;
    // 今天下单的商品列表
    private List<ProductModel> nowSaleModels ;
    // 其他商品列表
    private List<ProductModel> otherModels ;
    // 已选中但不在当前过滤结果中的商品
    private List<ProductModel> mHiddenCheckedModels = new ArrayList<ProductModel>();
    // 进销存开启时  填单所选的网点 
    private long warehouseid = 0;
    /**
     * Injected DB APIs: warehouse items feed the other tab in warehouse mode, the
     * product-warehouse table backs warehouse searches, the product API backs plain searches and
     * the plain other list.
     */
    @Inject IWarehouseItemDBApi mWarehouseItemDBApi;
    @Inject IProductWareHouseDBApi mProductWareHouseDBApi ;
    @Inject IProductDBApi mProductDBApi ;
    @Inject TimeStampDBApi mTimeStampDBApi ;
    
    /**
     * On a first creation the two posts run in order on mHandler: the company product list request
     * first, then the now-sale request whose reply fills the lists. Until that reply arrives
     * nowSaleModels and otherModels stay null and isRefreshed stays false.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_activity_product_library);
        initElment();
        
        // 进行首次的话需要 网络请求到所有 的所有商品 和 当前网点的撞到
        if (isFirstCreate) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    getFirstDataAndChangeState();
                }
            });
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    getFirstDataNowSale();
                }
            });
        } else {
            // 所有商品信息的列表已经加载好了
            isRefreshed = true ;
            // Read here because getFirstDataNowSale, which sets it on the first path, is not run
            // on this one, and listForNowSale writes it into every row.
            warehouseid = getIntent().getLongExtra("warehouseid" , 0);
            // 拿到当天下过的单
            listForNowSale();          //nowSaleModels 获取今天下单商品
            // 其他商品
            listForOtherProduct();    //otherModels 则是获取其他所有商品 , 有进销存时排除掉当前网点已经下过的商品
            // The now-sale tab is shown by default, matching the initial value of isNowSale.
            mProductList = nowSaleModels ;
            updateAdapter(mProductList, true);
            isNowSale = true ;
        }
    }

    /**
     * initListView must run for mAdapter to exist; initTitle is provided by the base activity and
     * installs the two title buttons defined below.
     */
    private void initElment() {
        initTitle();
        initButton();
        // 初始化搜索
        initSearch();
        initListView();
    }

    /**
     * @Description: 手动设置列表的刷新状态 并请求公司商品列表
     *  
     */
    private void getFirstDataAndChangeState(){
        if (mProductListView != null) {
            // Refresh status 2 is one of the two states (2 or 4) that updateAdapter and
            // handleBroadcaster check before calling onRefreshComplete and, in handleBroadcaster,
            // setting isRefreshed.
            mProductListView.changeListViewRefreshStatus(2);
            TimeStampModel stampModel = mTimeStampDBApi.queryWithTblNameAndUserID("product", mUserPreferences.GetLastLoginUserId());
            if (stampModel != null) {
                GetCompanyProductListApi.getInstance(this).getCompanyProductList(0, HttpConstant.HTTP_BROADCAST_MESSAGE_GET_PRODUCT_LIST);
            } else {
                GetCompanyProductListApi.getInstance(this).getCompanyProductList(0, HttpConstant.HTTP_BROADCAST_MESSAGE_GET_PRODUCT_LIST);
            }
        }
    }
    /**
     * @Description: 请求当前网点的今日可售商品
     *  
     */
    private void getFirstDataNowSale() {
        if (mProductListView != null) {
            // 网点id
            long site_id = getIntent().getLongExtra("shop_id" , 0);
            // 仓库id
            warehouseid = getIntent().getLongExtra("warehouseid" , 0);
            // A missing or zero shop_id sends no request, so handleBroadcaster never fills the
            // lists and both tabs keep showing the wait toast.
            if (site_id != 0) {
                GetCompanyNowSaleProductApi.getInstance(this).getCompanyNowSaleProduct(warehouseid, site_id, HttpConstant.HTTP_BROADCAST_MESSAGE_GET_NOWSALE_PRODUCT);
            }
        }
    }

    private void initSearch() {
        // Every text change runs doFilter, including the setText("") done by the tab buttons.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence c, int i, int i2, int i3) {
                doFilter(c.toString());
            }
        });
    }

    /**
     * Rebuilds the list of the tab on screen for the search text and shows it. Example in
     * warehouse mode: account 5, warehouseid 12, text "tea" on the now-sale tab queries
     * queryAllProduct(12, "tea", true), copies each row into a new ProductModel, stores the result
     * as nowSaleModels and marks any remembered checks on it.
     */
    private void doFilter(String text) {
        // Captured before the branches below overwrite the tab's list, so keepCheckedState can
        // still read the checks set on the previous result.
        List<ProductModel> oldModels = isNowSale ? nowSaleModels : otherModels;
        List<ProductModel> productModels = new ArrayList<ProductModel>();
        // 启用进消存  
        if (mUserPreferences.getWareHouseAccount() != -1 && warehouseid > 0 ) {

            List<ProductWareHouseModel> productWareHouseModels;
            // Empty text queries the whole table for the current tab, which is how clearing the
            // search restores the full list.
            if (TextUtils.isEmpty(text)) {
                productWareHouseModels = mProductWareHouseDBApi.queryAllProduct(warehouseid, isNowSale);
            } else {
                productWareHouseModels = mProductWareHouseDBApi.queryAllProduct(warehouseid, text, isNowSale);
            }
            
            // Rows are copied field by field into new ProductModel objects. The is_checked state
            // of the earlier list objects is carried over by keepCheckedState.
            for (ProductWareHouseModel productWareHouseModel : productWareHouseModels) {
                ProductModel model = new ProductModel();
                model.setProduct_name(productWareHouseModel.getProduct_name());
                model.setProduct_no(productWareHouseModel.getProduct_no());
                model.setProduct_id(productWareHouseModel.getProduct_id());
                model.setCode(productWareHouseModel.getCode());
                model.setCompany_id(productWareHouseModel.getCompany_id());
                model.setProduct_price(productWareHouseModel.getProduct_price());
                model.setProduct_category(productWareHouseModel.getProduct_category());
                model.setProduct_standard(productWareHouseModel.getProduct_standard());
                model.setProduct_uint(productWareHouseModel.getProduct_uint());
                productModels.add(model);
            }

            // The filtered result replaces the list of the current tab. selectProductModels later
            // reads checked items from these lists and from mHiddenCheckedModels.
            if (isNowSale) {
                nowSaleModels = productModels ;
            } else {
                otherModels = productModels;
            }
        } else {
            // The shared now-sale list and the company id are passed so each API call can build
            // this tab's search result.
            if (isNowSale) {
                productModels = mProductDBApi.getNowSaleSearchList(OrderProductEditActivity.nowSaleProductModels, mUserPreferences.GetLastLoginCompanyId(), text);
                nowSaleModels = productModels ;
            } else {
                productModels = mProductDBApi.getOtherSearchList(OrderProductEditActivity.nowSaleProductModels, mUserPreferences.GetLastLoginCompanyId(),text);
                otherModels = productModels;
            }
        }
        
        // Must run after the new list exists and before the adapter update, so restored checks
        // appear on screen.
        keepCheckedState(oldModels, productModels);
        mProductList = productModels;
        // Calls the adapter directly instead of updateAdapter, so filtering never completes a
        // pending refresh.
        mAdapter.updateList(mProductList, true);
    }

    /**
     * Moves checks from oldModels and mHiddenCheckedModels onto matching product_ids in newModels
     * and keeps the rest hidden. Example: hidden holds id 7, old has checked ids 3 and 5, new
     * holds 3 and 7: ids 3 and 7 become checked in the new list and only 5 is left in hidden. A
     * null newModels returns with hidden untouched; a null oldModels counts as empty.
     */
    private void keepCheckedState(List<ProductModel> oldModels, List<ProductModel> newModels) {
        if (newModels == null) {
            return;
        }
        List<ProductModel> checked = new ArrayList<ProductModel>(mHiddenCheckedModels);
        if (oldModels != null) {
            for (ProductModel model : oldModels) {
                if (model.getIs_checked()) {
                    checked.add(model);
                }
            }
        }
        mHiddenCheckedModels.clear();
        for (ProductModel model : checked) {
            boolean found = false;
            // No break here, so every entry with the same product_id in newModels gets checked.
            for (ProductModel newModel : newModels) {
                if (newModel.getProduct_id() == model.getProduct_id()) {
                    newModel.setIs_checked(true);
                    found = true;
                }
            }
            if (!found) {
                mHiddenCheckedModels.add(model);
            }
        }
    }
    
    private void initListView() {
        if(mProductListView != null){
            // A cache color hint of 0 makes the list's scrolling cache transparent.
            mProductListView.setCacheColorHint(0);
            initAdapter() ;
        }
    }

    private void initButton() {
        allButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Before the now-sale reply the lists may be null, so tab switching is blocked
                // with a toast.
                if (!isRefreshed) {
                    ToastUtil.showToast(ProductLibrary.this, Toast.LENGTH_SHORT, R.string.please_waitfor_refresh);
                    return ;
                }
                
                // Clearing the text fires doFilter while isNowSale still names the previous tab,
                // so that tab is reloaded unfiltered before the switch below.
                if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                    searchEdit.setText("");
                }
                
                allButton.setBackgroundResource(R.drawable.tab_client_selected);
                nowsaleButton.setBackgroundResource(R.drawable.tab_client_normal);
                // mProductList must point at the shown list, since onItemClick and
                // setThisModelCheck look items up in it.
                mProductList = otherModels ;
                updateAdapter(mProductList, false);
                // Set after the switch; doFilter and setThisModelCheck read it to know which tab
                // is on screen.
                isNowSale = false ;

                // Writes the other products into the warehouse table so that later warehouse
                // searches on this tab have rows to query.
                if (mUserPreferences.getWareHouseAccount() != -1 && warehouseid > 0) {

                    // 更新表中其他商品的数据 , 在售商品的数据保留
                    List<ProductWareHouseModel> productWareHouseModels = new ArrayList<>();

                    for (ProductModel productModel : otherModels) {
                        ProductWareHouseModel productWareHouseModel = new ProductWareHouseModel();
                        productWareHouseModel.setProduct_name(productModel.getProduct_name());
                        productWareHouseModel.setProduct_no(productModel.getProduct_no());
                        productWareHouseModel.setProduct_id(productModel.getProduct_id());
                        productWareHouseModel.setCode(productModel.getCode());
                        productWareHouseModel.setCompany_id(productModel.getCompany_id());
                        productWareHouseModel.setProduct_price(productModel.getProduct_price());
                        productWareHouseModel.setProduct_category(productModel.getProduct_category());
                        productWareHouseModel.setProduct_standard(productModel.getProduct_standard());
                        productWareHouseModel.setProduct_uint(productModel.getProduct_uint());
                        productWareHouseModel.setWare_hourse_id(warehouseid);
                        // Written with false, while listForNowSale writes the now-sale rows with
                        // true.
                        productWareHouseModel.setNOW(false);
                        productWareHouseModels.add(productWareHouseModel);
                    }

                    mProductWareHouseDBApi.insertProducts(productWareHouseModels);
                }
            }
        });

        nowsaleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same guard and same search reset as the all button, ending on the now-sale tab.
                if (!isRefreshed) {
                    ToastUtil.showToast(ProductLibrary.this, Toast.LENGTH_SHORT, R.string.please_waitfor_refresh);
                    return ;
                }
                
                if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                    searchEdit.setText("");
                }
                allButton.setBackgroundResource(R.drawable.tab_client_normal);
                nowsaleButton.setBackgroundResource(R.drawable.tab_client_selected);
                mProductList = nowSaleModels;

                updateAdapter(mProductList, true);
                isNowSale = true ;
            }
        });

    }

    /**
     * Refresh states 2 and 4 are ended with onRefreshComplete; any other state is left as it is.
     */
    private void updateAdapter( List<ProductModel> mProductList ,boolean isNowSale ) {
        mAdapter.updateList(mProductList, isNowSale);
        if (mProductListView.getRefreshState() == 2
                || mProductListView.getRefreshState() == 4) {
            mProductListView.onRefreshComplete();
        }
    }
    
    /**
     * Uses the shared static list itself, not a copy, and clears every check on it so each build
     * starts unchecked. OrderProductEditActivity.nowSaleProductModels must be non-null or the loop
     * throws.
     */
    private void listForNowSale() {
        nowSaleModels = OrderProductEditActivity.nowSaleProductModels;
        for ( ProductModel model : nowSaleModels ) {
            model.setIs_checked(false);
        }

        // 未启用进销存时不更新表
        if (mUserPreferences.getWareHouseAccount() == -1 || mUserPreferences.getWareHouseAccount() <= 0) {
            return ;
        }

        // 删除表中所有的数据 , 并重新更新表中数据
        mProductWareHouseDBApi.deleteAll();
        List<ProductWareHouseModel> productWareHouseModels = new ArrayList<>();

        for (ProductModel productModel : nowSaleModels) {
            ProductWareHouseModel productWareHouseModel = new ProductWareHouseModel();
            productWareHouseModel.setProduct_name(productModel.getProduct_name());
            productWareHouseModel.setProduct_no(productModel.getProduct_no());
            productWareHouseModel.setProduct_id(productModel.getProduct_id());
            productWareHouseModel.setCode(productModel.getCode());
            productWareHouseModel.setCompany_id(productModel.getCompany_id());
            productWareHouseModel.setProduct_price(productModel.getProduct_price());
            productWareHouseModel.setProduct_category(productModel.getProduct_category());
            productWareHouseModel.setProduct_standard(productModel.getProduct_standard());
            productWareHouseModel.setProduct_uint(productModel.getProduct_uint());
            productWareHouseModel.setWare_hourse_id(warehouseid);
            productWareHouseModel.setNOW(true);
            productWareHouseModels.add(productWareHouseModel);
        }

        mProductWareHouseDBApi.insertProducts(productWareHouseModels);
    }
    
    private void listForOtherProduct() {
        // Must run after listForNowSale, because the warehouse branch excludes nowSaleModels from
        // the result.
        if (warehouseid == 0 || mUserPreferences.getWareHouseAccount() == -1 ) {
            otherModels = mProductDBApi.getDisplayOtherProductList(mUserPreferences.GetLastLoginCompanyId(), OrderProductEditActivity.nowSaleProductModels);
        } else {
            otherModels = mWarehouseItemDBApi.getWarehouseOther(nowSaleModels, this.warehouseid, mUserPreferences.GetLastLoginCompanyId());
        }
    }

    private void initAdapter() {
        if (mProductListView != null) {
            // An empty list is given so mProductList is non-null for the first click or detail
            // return.
            if (mProductList == null ) {
                mProductList = new ArrayList<>();
            }
            mAdapter = new ProductListAdapter(this, true, new ProductListAdapter.ProductAdapterCallback() {
                @Override
                public void onCheckChange(CompoundButton compoundButton, ProductModel product, boolean isChecked, boolean isNowSale) {
                    // Before the data has loaded, checking a box is undone and a wait toast shown;
                    // after loading this callback does nothing.
                    if (!isRefreshed) {
                        if (isChecked) {
                            compoundButton.setChecked(false);
                        }
                        ToastUtil.showToast(ProductLibrary.this, Toast.LENGTH_SHORT, R.string.please_waitfor_refresh);
                    }
                }

                @Override
                public void onItemClick(int position) {
                    // The tapped model is posted sticky for the detail screen; onActivityResult
                    // reads a sticky ProductModel back for request code KHH_SEARCH.
                    eventBus.postSticky(mProductList.get(position));
                    ProductDetailActivity.goToThisActivity(mActivity);
                }
            });
            mProductListView.setAdapter(mAdapter);
        }
    }

    /**
     * Runs parse, now-sale build, other build and display in that order, because
     * listForOtherProduct reads the nowSaleModels that listForNowSale just set.
     */
    @Override
    protected void handleBroadcaster(EventResult eventResult) {
        // 处理获取当日所有可售商品列表
        if (eventResult == null) {
            return;
        }

        int message = eventResult.getEventMsg();
        // 获取今日可售商品列表
        if (message == HttpConstant.HTTP_BROADCAST_MESSAGE_GET_NOWSALE_PRODUCT) {
            OrderProductEditActivity.nowSaleProductModels = new NowSaleParse().parseNowSaleProduct(eventResult.getResponseStr(), this) ;
            listForNowSale();          //nowSaleModels 获取今天下单商品
            listForOtherProduct();    //otherModels 则是获取其他所有商品 , 有进销存时排除掉当前网点已经下过的商品
            mProductList = nowSaleModels ;
            mAdapter.updateList(mProductList, true);
            if (mProductListView.getRefreshState() == 2
                    || mProductListView.getRefreshState() == 4) {
                mProductListView.onRefreshComplete();
                // isRefreshed turns true only when the list is in refresh state 2 or 4, which
                // getFirstDataAndChangeState sets before the request.
                isRefreshed = true ;
            }
            // Later creations skip the network and rebuild from the stored static list.
            isFirstCreate = false;
        }
    }

    /**
     * @Description: 结束activity
     * @param: isCancle:true取消 false不取消
     *         如果是取消 直接退出  
     */
    protected void exit(boolean isCancle) {
        if (isCancle) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            Intent intent = getIntent();
            if (intent == null) {
                setResult(Activity.RESULT_OK);
            }else {
                // The launching intent is returned as the result data when there is one.
                setResult(Activity.RESULT_OK, intent);
            }
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super.onActivityResult is reached only for RESULT_OK; other results are dropped here.
        if ( Activity.RESULT_OK == resultCode ) {
            if ( requestCode == KHH_SEARCH ) {
                // 从商品详情界面返回过来
                ProductModel model = eventBus.getStickyEvent(ProductModel.class);
                setThisModelCheck( model );
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // 将从详情界面选定的产品 设置选中
    private void setThisModelCheck(ProductModel model) {

        // The first item with the same product_id is checked and the loop stops; model must be
        // non-null when the list is.
        if (mProductList != null) {
            for(ProductModel product : mProductList){
                if(product.getProduct_id()==model.getProduct_id()){
                    product.setIs_checked(true);
                    break;
                }
            }
        }
        // The adapter is refreshed even when mProductList is null.
        mAdapter.updateList( mProductList, isNowSale );
    }

    @Override
    protected int getTitleViewResId() {
        return R.id.product_library_title;
    }

    @Override
    protected void initTitleLeftButton() {
        // Resetting the static after finish still runs, since finish only schedules the close; the
        // next opening then fetches from the network again.
        setTitleButton(true, true, R.string.back,new View.OnClickListener() {           
            @Override
            public void onClick(View v) {
            	// 退出 
                finish();
                isFirstCreate = true ;
            }
        });
    }

    @Override
    protected void initTitleRightButton() {
        setTitleButton(false, true, R.string.ok,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// 进行数据处理
                SelectProduct product = new SelectProduct() ;
                List<ProductModel> models = new ArrayList<ProductModel>();
                selectProductModels( models );
                product.setmProducts(models);
                eventBus.postSticky( product );
                isFirstCreate = true ;
                exit( false );
            }
        });
    }

    /**
     * Appends checked models in a fixed order: now-sale tab, other tab, then those hidden by the
     * last filter.
     */
    private void selectProductModels( List<ProductModel> models ) {
        // 将已经选中的商品 添加到list中 传递给上一层
        if (nowSaleModels!=null) {
            for (ProductModel model : nowSaleModels) {
                if (model.getIs_checked()) {
                    models.add(model);
                }
            }
        }
        
        if (otherModels != null) {
            for (ProductModel model : otherModels) {
                if (model.getIs_checked()) {
                    models.add(model);
                }
            }
        }
        models.addAll(mHiddenCheckedModels);
    }

    @Override
    protected void afterEditBackTips() {

    }

    @Override
    protected int getTitleNameResId() {
        return R.string.product_library;
    }
}
