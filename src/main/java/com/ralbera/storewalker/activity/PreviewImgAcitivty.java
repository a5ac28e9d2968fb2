/*
 * Shows one image full screen, either downloaded through ImageDownloader or loaded from a URI,
 * with the image view sized to the screen. The intent extra "slide_index" carries the address, and
 * "pic_bitmap" picks the route: the exact value "bitmap" means download, anything else means URI.
 * A tap on the container or the back key sets portrait orientation and closes the screen.
 * onDestroy releases a downloaded bitmap.
 */
package com.ralbera.storewalker.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ralbera.middleware.ui.BaseActivity;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.cache.ImageDownloader;

/**
 * <p>文件描述：图片预览<／p>
 */
public class PreviewImgAcitivty extends BaseActivity {

    private ImageView mImageView = null;
    private ImageDownloader mDownloader = null;

    /**
     * Screen size in pixels, copied from the default display; both stay 0 if no display is
     * returned, and the image view is then sized 0 by 0.
     */
    private int mCardWidth = 0;
    private int mCardHeight = 0;

    private final float KHH_SCALE = (float) (5.0 / 3.0);
    private String mUrl = null;
    private boolean isBitmap = false;

    private ProgressBar mProgressBar;

    /**
     * Set only on the download route; the URI route leaves it null, and onDestroy then has nothing
     * to recycle.
     */
    private Bitmap mBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        mProgressBar = (ProgressBar) findViewById(R.id.preview_progressbar);
        mDownloader = new ImageDownloader(PreviewImgAcitivty.this);
        // Extras are read before initPreview because showImageSlide needs mUrl and isBitmap.
        initIntentParams();
        initPreview();
    }

    private void initIntentParams(){
        Intent intent = getIntent();
        if(intent!=null){
            mUrl = intent.getStringExtra("slide_index");
            String type = intent.getStringExtra("pic_bitmap");
            // Only the exact string "bitmap" selects the download route; any other value loads the
            // address with setImageURI.
            if(type.equals("bitmap")){
                isBitmap = true;
            }else{
                isBitmap = false;
            }
        }
    }

    private void initPreview(){
        initClickListner();
        initImage();
    }

    private void initClickListner(){
        RelativeLayout previewContainer = (RelativeLayout) findViewById(R.id.activity_preview_container);
        if(previewContainer != null){
            previewContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exit();
                }
            });
        }
    }

    private void exit(){
        if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        finish();
    }

    private void initImage(){
        mImageView = (ImageView) findViewById(R.id.activity_preview_imageView);
        if(mImageView != null){
            fetchScreenWidthHeight();
            setImageViewWidthHeight();
            showImageSlide(mUrl);
        }
    }

    private void fetchScreenWidthHeight(){
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        if(defaultDisplay != null){
            int screenWidth = defaultDisplay.getWidth();
            int screenHeight = defaultDisplay.getHeight();
            mCardWidth = screenWidth;
            mCardHeight = screenHeight;
        }
    }

    private void setImageViewWidthHeight(){
        if(mImageView != null){
            ViewGroup.LayoutParams mLayoutParams = mImageView.getLayoutParams();
            // A view with no layout params yet gets new ones; otherwise the existing ones are
            // resized in place, which keeps their layout-specific subclass.
            if(mLayoutParams == null){

                mLayoutParams = new ViewGroup.LayoutParams(mCardWidth,mCardHeight);
            }else{
                mLayoutParams.width = mCardWidth;
                mLayoutParams.height = mCardHeight;
            }
            mImageView.setLayoutParams(mLayoutParams);
        }
    }

    /**
     * Called with mUrl, so the url argument and the mUrl passed to download2 are the same string.
     * The progress bar is hidden only once an image has been set; with a null url it stays
     * visible.
     */
    private void showImageSlide(String url){
        if(mImageView != null){
            mImageView.setVisibility(View.VISIBLE);
            if(url != null){
                if(isBitmap){
                    mDownloader.download2(mUrl, mImageView, R.drawable.icon, new ImageDownloader.CallBack() {
                        @Override
                        public void bitmapAddToList(Bitmap bitmap, String url, ImageView view) {
                            // The bitmap is kept so onDestroy can recycle it.
                            mBitmap = bitmap;
                            mImageView.setImageBitmap(bitmap);
                            mProgressBar.setVisibility(View.GONE);
                        }
                    });
                }else{
                    Uri uri = Uri.parse(url);
                    mImageView.setImageURI(uri);
                    mProgressBar.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    protected void onResume(){
        // The full-screen flag is set again on every resume, before super.onResume.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:{
                // exit() finishes the screen, and the event still goes on to super.onKeyDown.
                exit();
                break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The image view is emptied first so it no longer draws the bitmap that is then recycled,
        // and a bitmap that is already recycled is left alone.
        if(mImageView != null){
            mImageView.setImageBitmap(null);
            if(mBitmap != null && !mBitmap.isRecycled()){
                mBitmap.recycle();
                mBitmap = null;
            }
        }
    }
}
