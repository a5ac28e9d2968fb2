/*
 * An ImageView that shows images found as local files, loading them through the shared ImageCache
 * at the view's layout size. Each setImageURI overload records options in fields and then funnels
 * into setImageURI(Uri). Those options are fit-to-bounds scaling, a progress view and a completion
 * callback. setImageURI(Uri) stores the URI string in mUrl and calls referesh only when that
 * string names an existing file. A successful referesh sets the bitmap, marks the view refreshed,
 * cancels any refresh timer, hides the progress view and fires the callback. setVisibility keeps
 * isHide current, and referesh reads it together with isNotRefreshAtShowing.
 */
package com.ralbera.storewalker.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralbera.middleware.cache.ImageCache;
import com.ralbera.storewalker.ui.callback.ImageDownloadOKCallBack;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class MyImageView 
extends ImageView
{	
	/**
	 * Kept across loads: once set, it fires after every later successful load until another
	 * callback replaces it.
	 */
	private ImageDownloadOKCallBack mDownloadOKcallBack = null;
	private final int KHH_REFRESH_IMAGE_TIME = 2000;
	private Handler mHandler = new Handler();
	private String mUrl = null;
	/**
	 * Read only by referesh; true applies FIT_XY there, while false leaves whatever scale type is
	 * already set.
	 */
	private boolean mIsFixXY = true;
	/**
	 * Set when a load succeeds and not reset anywhere in this class, so it means "has loaded at
	 * least once".
	 */
	private boolean isRefrshed = false;
	private boolean isHide = false;
	/**
	 * While true and the view is not hidden, referesh skips loading; a successful load clears it.
	 */
	private boolean isNotRefreshAtShowing = false;
	private Timer mRefreshTimer = null;
	private TimerTask mRefreshTimerTask = null;	
	private boolean mIsNeedStartTimer = true;
	private int mCount = 0;
	private View mProgressBar = null;
	private Context mContext = null;
	private boolean mIsShowNetTips = true;	
	

	public MyImageView(Context context) {
		super(context);
		mContext = context;
	}
	
	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	@Override
	public void setImageURI(Uri uri) {
		// A null URI clears mUrl and redraws but keeps the current bitmap; use the clearing
		// overloads to drop it.
		if (null == uri) {
			mUrl = null;
			invalidate();
		}
		else {
			mUrl = uri.toString();
			// Only existing files are loaded; any other URI string is stored, but nothing is
			// fetched here.
			if (isLocalPath()) {
				referesh(mUrl, mUrl);
			}
		}
	}
	
	/**
	 * Treats mUrl as a file-system path, so "/sdcard/a.png" counts only if that file exists; any
	 * exception is logged and yields false.
	 */
	private boolean isLocalPath() {
		boolean isLocal = false;
		try {
			File file = new File(mUrl);
			
			if (null != file && file.exists()) {
				isLocal = true;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return isLocal;
	}
	
	public void setImageURI(Uri uri, boolean isClearPreview) {
		// Clearing first keeps the old picture from staying on screen when the new URI is not a
		// local file.
		if (isClearPreview) {
			setImageBitmap(null);
		}
		setImageURI(uri);
	}
	
	public void setImageURI(Uri uri, boolean isClearPreview, boolean isFixXY) {
		mIsFixXY = isFixXY;
		if (isClearPreview) {
			setImageBitmap(null);
		}		
		setImageURI(uri);
	}
	
	public void setImageURI(Uri uri, 
			                boolean isClearPreview, 
			                boolean isFixXY, 
			                ImageDownloadOKCallBack callBack) {
		mDownloadOKcallBack = callBack;
		mIsFixXY = isFixXY;
		if (isClearPreview) {
			setImageBitmap(null);
		}
		setImageURI(uri);
	}
	
	public void setImageBitMap(Bitmap bitmap, boolean isFixXY) {
	    mIsFixXY = isFixXY;
	    setImageBitmap(bitmap);
    }
	
	public void setImageURI(Uri uri, View progressBar) {
		mProgressBar = progressBar;
		setImageURI(uri);
	}
		
	/**
	 * In the call from setImageURI both arguments are mUrl, so the equalsIgnoreCase check passes.
	 * The load still needs non-null layout params and a bitmap from the cache; otherwise the view
	 * is left unchanged.
	 */
	private void referesh(String url, String imgPath) {
		if (imgPath == null) return;
		
		if (url == null || mUrl == null) return;
		
		// Example: after setNotRefreshAtShowing(true), a visible view ignores loads. Once
		// setVisibility(GONE) sets isHide, the next load proceeds and resets the flag.
		if (!isHide && isNotRefreshAtShowing) return;
		
		if (mUrl.equalsIgnoreCase(url)) {
			ImageCache imageCache = ImageCache.getInstance();
			if (null != imageCache) {
				ViewGroup.LayoutParams layoutParams = this.getLayoutParams();			
				if (null != layoutParams) {
					Bitmap bitmap = imageCache.getImageFromCache(imgPath, 
							                                     layoutParams.width, 
							                                     layoutParams.height);
					if (null != bitmap) {						
						if (mIsFixXY) {
							setScaleType(ScaleType.FIT_XY);
						}
						setImageBitmap(bitmap);
						isRefrshed = true;
						invalidate();
						// Stops any pending refresh timer, since the image is now in place.
						clearTimerAndTask();
						
						if (null != mProgressBar) {
							if (mProgressBar.getVisibility() == View.VISIBLE) {
								mProgressBar.setVisibility(View.GONE);
							}
						}
						
						if (null != mDownloadOKcallBack) {
							mDownloadOKcallBack.onDownloadOK();
						}
						
						isNotRefreshAtShowing = false;
					}
				}
			}
		}		
	}

	public boolean getRefreshedFlag() {
		return isRefrshed;
	}
	
	public void setmIsShowNetTips(boolean isShowNetTips) {
		mIsShowNetTips = isShowNetTips;
	}
	
	/**
	 * Nulls both references, so repeated calls do nothing further.
	 */
	private void clearTimerAndTask() {
		if (null != mRefreshTimerTask) {			
			mRefreshTimerTask.cancel();
			mRefreshTimerTask = null;
		}
		
		if (null != mRefreshTimer) {			
			mRefreshTimer.purge();
			mRefreshTimer.cancel();
			mRefreshTimer = null;
		}
	}
	
	public void setNeedStartTimer(boolean isStart) {
		mIsNeedStartTimer = isStart;
	}
	
	public void setNotRefreshAtShowing(boolean isRefresh) {
		isNotRefreshAtShowing = isRefresh;
	}
	
	
	@Override
	public void setVisibility(int visibility) {
		// Becoming visible redraws only if an image was already loaded.
		if (View.VISIBLE == visibility) {
			isHide = false;
			if (isRefrshed) {
				invalidate();
			}
		}
		else {
			isHide = true;
			if (!isRefrshed) {
				
			}
		}
		super.setVisibility(visibility);
	}	
}
