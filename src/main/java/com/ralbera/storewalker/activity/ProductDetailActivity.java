/*
 * Shows one product's details and a swipeable set of its images. The product comes from the sticky
 * ProductModel event on the event bus, not from the intent, so it must be posted before
 * goToThisActivity starts the screen. onCreate reads it, fills the text views, then asks
 * GetProductImageUrlApi for image addresses. The reply arrives in handleBroadcaster, which passes
 * the parsed URLs to a ViewPager adapter or shows a fallback image when there are none.
 */
package com.ralbera.storewalker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.model.ProductModel;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.http.api.impl.GetProductImageUrlApi;
import com.ralbera.storewalker.parse.ProductImageParse;
import com.ralbera.storewalker.ui.list.adapter.ProductDetailViewAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralbera.storewalker.http.HttpConstant;

import java.util.List;

import roboguice.inject.InjectView;

/**
 * <p>文件描述：产品详情界面<／p>
 */
public class ProductDetailActivity extends  BaseExActivity{

    @InjectView(R.id.mviewpager)
    ViewPager mViewPager;

    @InjectView(R.id.productname)
    TextView productNameView;

    @InjectView(R.id.unitprice)
    TextView unitPriceView;

    @InjectView(R.id.standard)
    TextView standardView;

    @InjectView(R.id.unit)
    TextView unitView;

    @InjectView(R.id.kucun)
    TextView kucunView;

    @InjectView(R.id.errorview)
    ImageView errorView;
    /**
     * Null when no sticky ProductModel was posted; every text field then shows empty and no image
     * request is made.
     */
    private ProductModel mProductModel;

    ImageLoader mImageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag already holds while the base class's onCreate
        // runs.
        mIsNeedRegistCast = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        mImageLoader = ImageLoader.getInstance();
        // Must come before initElment and getForImageUrls, which both read mProductModel.
        initIntentParams();
        initElment();
        getForImageUrls();
    }

    @Override
    protected int getTitleViewResId() {
        return R.id.title;
    }

    @Override
    protected void initTitleLeftButton() {
        setTitleDefaultLeftButton();
    }

    @Override
    protected void initTitleRightButton() {
        this.setTitleButton(false,false,R.string.back,null);
    }


    @Override
    protected void afterEditBackTips() {

    }

    @Override
    protected void handleBroadcaster(EventResult eventResult) {
        if(eventResult!=null){
            // Only the product-image reply is handled; a failed request leaves the pager and the
            // error view as the layout set them.
            if(eventResult.getEventMsg() == HttpConstant.HTTP_BROADCAST_MESSAGE_GET_PRODUCTIMAGE){
                boolean result = eventResult.getResult();
                if(result){
                    List<String> imageUrls = ProductImageParse.parseProductImageUrls(eventResult.getResponseStr());
                    // A null or empty URL list hides the pager and shows the R.drawable.load image
                    // in the error view instead.
                    if(imageUrls!=null&&imageUrls.size()>0){
                        errorView.setVisibility(View.GONE);
                        mViewPager.setVisibility(View.VISIBLE);
                        ProductDetailViewAdapter productDetailViewAdapter = new ProductDetailViewAdapter(imageUrls,ProductDetailActivity.this);
                        mViewPager.setAdapter(productDetailViewAdapter);
                    }else{
                        mViewPager.setVisibility(View.GONE);            //无商品图的情况...
                        errorView.setVisibility(View.VISIBLE);
                        errorView.setImageResource(R.drawable.load);
                    }

                }
            }
        }
    }

    @Override
    protected int getTitleNameResId() {
        return R.string.productinfo;
    }

    private void getForImageUrls(){
        if(mProductModel!=null){
            GetProductImageUrlApi getProductImageUrlApi = new GetProductImageUrlApi(ProductDetailActivity.this);
            // The message code passed here is the one handleBroadcaster checks, which ties the
            // reply to this request.
            getProductImageUrlApi.getProductImageUrls(mProductModel.getProduct_id(), HttpConstant.HTTP_BROADCAST_MESSAGE_GET_PRODUCTIMAGE);
        }
    }

    private void initIntentParams(){
        mProductModel = eventBus.getStickyEvent(ProductModel.class);
    }

    private void initElment(){
        initTitle();   //商品具体详情...
        if(mProductModel!=null&&mProductModel.getProduct_name()!=null){
            productNameView.setText(mProductModel.getProduct_name());
        }else{
            productNameView.setText(""); //默认为空...
        }

        // The price is shown only when above 0, so a price of 0 or less leaves the field empty.
        if(mProductModel!=null&&mProductModel.getProduct_price()>0){
            unitPriceView.setText(String.valueOf(mProductModel.getProduct_price()));
        }else{
            unitPriceView.setText("");//默认为空..
        }

        if(mProductModel!=null&&mProductModel.getProduct_standard()!=null){
            standardView.setText(mProductModel.getProduct_standard());
        }else{
            standardView.setText("");//默认为空
        }

        if(mProductModel!=null&&mProductModel.getProduct_uint()!=null){
            // The unit gets a leading slash, e.g. a unit of "box" is shown as "/box".
            unitView.setText("/"+mProductModel.getProduct_uint());
        }else{
            unitView.setText("");//默认为空
        }

        // Stock is shown whenever a product exists, so a stock of 0 shows as "0" rather than
        // empty.
        if(mProductModel!=null){
            kucunView.setText(String.valueOf(mProductModel.getProduct_no()));
        }else{
            kucunView.setText("");//默认为空..
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static void goToThisActivity(Context context) {
        Intent intent = new Intent();
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK; Activity callers keep their current task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, ProductDetailActivity.class);
        context.startActivity(intent);
    }

}
