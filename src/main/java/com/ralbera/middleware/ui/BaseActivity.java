/*
 * Base activity that gives subclasses a Handler made in onCreate and a shortcut to the shared
 * image cache. It also keeps a static flag that is true between onResume and onPause.
 */
package com.ralbera.middleware.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;

import com.ralbera.middleware.cache.ImageCache;

public class BaseActivity extends Activity {

    /**
     * Static, so it is shared by every subclass; the last activity to pause or resume sets it.
     */
    public static boolean mAppIsActive = false;
    protected Handler mHandler = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHandler = new Handler();
    }

    @Override
    protected void onDestroy() {

        // Drops every pending runnable and message posted through mHandler, so none runs after the
        // activity is gone.
        if( null != mHandler )
            mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    
    protected Bitmap getImageFromCache( final String imgPath, final int dstWidth, final int dstHeight ){
        
        ImageCache imgCache = ImageCache.getInstance();
        // Returns null when no cache instance is available.
        if( null == imgCache )
            return null;
        
        return imgCache.getImageFromCache( imgPath, dstWidth, dstHeight );
    }

    @Override
    protected void onPause() {

    	mAppIsActive = false;
        super.onPause();
    }

    @Override
    protected void onResume() {

    	mAppIsActive = true;
        super.onResume();
    }
}
