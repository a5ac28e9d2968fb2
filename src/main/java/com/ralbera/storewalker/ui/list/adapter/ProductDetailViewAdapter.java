/*
 * Pages through product images in a ViewPager, one ImageView per stored path. instantiateItem
 * builds the full URL from the base picture address plus the path and starts a load through the
 * shared ImageLoader with the display options set in the constructor. It then adds the view to the
 * container and records it by position in mImageViews, which destroyItem later uses to find the
 * view to remove.
 */
package com.ralbera.storewalker.ui.list.adapter;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailViewAdapter extends PagerAdapter {

	List<String> mImageUrls = null;
	/**
	 * Views indexed by page position, so destroyItem can remove the exact view that
	 * instantiateItem added for that page.
	 */
	List<ImageView> mImageViews = null;
	ImageLoader mImageLoader = null;
	Context mContext = null;
	DisplayImageOptions options;  //图片显示的参数
	
	
	
	public ProductDetailViewAdapter(List<String> urls, Context context) {
		this.mImageUrls = urls;
		this.mImageViews = new ArrayList<ImageView>();
		this.mImageLoader = ImageLoader.getInstance();
		mContext = context;
		
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.load) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.load) // 设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
		.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
		.build();
	}

	@Override
	public int getCount() {
		return mImageUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the page key, so an identity check
		// matches a page to its view.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(mImageViews.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Stored entries are paths appended to the base picture URL, not full URLs.
		String imageUrl = new StringBuilder().append(BaseHttpRestAPI.KHH_HTTP_REST_BASE_URL_PIC)
				.append(mImageUrls.get(position)).toString();
		ImageView mImageView = new ImageView(mContext);
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		mImageView.setLayoutParams(layoutParams);
		mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mImageLoader.displayImage(imageUrl, mImageView,options);
		container.addView(mImageView);
		changeImageViews(mImageView,position);
		return mImageView;
	}

	private void changeImageViews(ImageView mImageView, int position) {
		// Replaces an existing entry at this position or inserts a new one; List.add needs the
		// position to be at most the current size, so with a size of 2 only positions 0 to 2 are
		// accepted.
		if(mImageViews.size() > position){
			mImageViews.remove(position);
		}
		
		mImageViews.add(position, mImageView);
	}

}
