/*
 * Shows a swipeable, full-screen gallery of images with a page indicator. goToThisActivity packs
 * the image list, a start position and a flag into the Intent. ensureUi reads them back, builds
 * ImagePagerAdapter, and keeps the FlowIndicator in step with the pager on each page change. The
 * flag chooses between loading each entry as a local URI and fetching it from the picture base URL
 * through ImageLoader.
 */
package com.ralbera.storewalker.ui.site;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.activity.BaseExActivity;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.ui.FlowIndicator;
import com.ralbera.storewalker.ui.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PreviewActivity extends BaseExActivity {

	private ViewPager mViewPager;
	private FlowIndicator mIndicator;
	private ImagePagerAdapter mImagePagerAdapter;
	private ArrayList<String> mImageUrls;
	private int mPosition;
	/**
	 * True means the entries are local URIs; it defaults to true when the extra is absent.
	 */
	private boolean isNativeImage;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview_activity);
		ensureUi();
	}

	private void ensureUi() {
		initTitle();
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		mIndicator = (FlowIndicator) findViewById(R.id.indicator);
		// The caller must supply this list, because size() is called on it just below.
		mImageUrls = getIntent().getStringArrayListExtra(ConstantDef.INTNET_EXTRA_IMAGEULRS);
		// Without the extra the gallery opens at the first image.
		mPosition = getIntent().getIntExtra(ConstantDef.INTENT_EXTRA_POSITION, 0);
		isNativeImage = getIntent().getBooleanExtra(ConstantDef.INTENT_EXTRA_TAG, true);
		mImagePagerAdapter = new ImagePagerAdapter(mImageUrls, isNativeImage);
		mIndicator.setCount(mImageUrls.size());
		mViewPager.setAdapter(mImagePagerAdapter);
		// The current item is set after the adapter, so the pager has pages to jump to. The
		// indicator is set by hand because the page listener is attached only afterwards and does
		// not see this first selection.
		mViewPager.setCurrentItem(mPosition);
		mIndicator.setSeletion(mPosition);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mIndicator.setSeletion(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	@Override
	protected int getTitleViewResId() {
		return R.id.titlebar;
	}

	@Override
	protected void handleBroadcaster(EventResult er) {
		
	}

	@Override
	protected int getTitleNameResId() {
		return R.string.visiting_preview_image;
	}

	@Override
	protected void initTitleLeftButton() {
		setTitleDefaultLeftButton();
	}

	@Override
	protected void initTitleRightButton() {
		// The preview has no action, so the right title button is hidden.
		mTitleRightButton.setVisibility(View.GONE);	
	}

	@Override
	protected void afterEditBackTips() {
		
	}

	public static void goToThisActivity(Context context, ArrayList<String> imageUrls,int position, boolean tag) {
		Intent intent = new Intent();

		// Starting an activity from a non-Activity context, such as a service or the application,
		// requires NEW_TASK, or startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		intent.putStringArrayListExtra(ConstantDef.INTNET_EXTRA_IMAGEULRS, imageUrls);
		intent.putExtra(ConstantDef.INTENT_EXTRA_TAG, tag);
		intent.putExtra(ConstantDef.INTENT_EXTRA_POSITION, position);
		intent.setClass(context, PreviewActivity.class);
		
		context.startActivity(intent);
	}
	
    /**
     * Creates one PhotoView per page and returns that view as the page key, which is why
     * isViewFromObject compares by identity.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private List<String> imageUrls;
        private boolean isNativeImage;

        public ImagePagerAdapter(List<String> imageUrls,boolean isNativeImage){
            this.imageUrls = imageUrls;
            this.isNativeImage=isNativeImage;
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
        	PhotoView mPhotoView=new PhotoView(PreviewActivity.this.mActivity);
        	// Each page fills the pager, so the image can be zoomed across the whole screen.
        	mPhotoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
            if (isNativeImage) {
            	mPhotoView.setImageURI(Uri.parse(imageUrls.get(position)));
            }
            else {
            	// A remote image URL is the base URL, then the entry, then ".jpg"; an entry "a1"
            	// gives base + "a1.jpg". It reads the activity's list, which is the same list the
            	// adapter was given.
            	ImageLoader.getInstance().displayImage(BaseHttpRestAPI.KHH_HTTP_REST_BASE_URL_PIC+(mImageUrls).get(position)+".jpg",
    					mPhotoView, mDisplayImageOptions);
            }
            container.addView(mPhotoView);
            
            return mPhotoView;
        }

        @Override
        public void destroyItem (ViewGroup container, int position, Object object) {
            // Removing the view here keeps the pager from holding more than the pages it asked
            // for.
            container.removeView((View) object);
        }
    }
}
