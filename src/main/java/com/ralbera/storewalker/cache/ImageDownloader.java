/*
 * Downloads images with HttpURLConnection on the shared AsyncTask thread pool, one task per
 * request, and puts each decoded bitmap on its ImageView. mTasks lists the running tasks so
 * cancelTask can stop them, and each task removes itself when it finishes. Downloads run in
 * parallel, so views fill in the order the responses finish.
 */
package com.ralbera.storewalker.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads images from the server into ImageViews. The view shows the default image until its
 * download ends, and keeps it when the download fails; callbacks run on the UI thread.
 */
public class ImageDownloader {

	/**
	 * Told of each image that arrived, after it was set on its view.
	 */
	public interface CallBack {
		void bitmapAddToList(Bitmap bitmap, String url, ImageView imageView);
	}

	private Context mContext;

	private List<DownloadTask> mTasks = new ArrayList<DownloadTask>();

	public ImageDownloader(Context context) {
		mContext = context;
	}

	public void download(String url, ImageView imageView, int defaultResId) {
		download2(url, imageView, defaultResId, null);
	}

	public void download2(String url, ImageView imageView, int defaultResId, CallBack callBack) {
		if (url == null || imageView == null) {
			return;
		}
		// The default image goes on the view before the task starts, so it is what shows while the
		// download runs.
		imageView.setImageResource(defaultResId);
		DownloadTask task = new DownloadTask(url, imageView, callBack);
		mTasks.add(task);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Cancels the downloads still running; their views and callbacks are left alone.
	 */
	public void cancelTask() {
		for (DownloadTask task : mTasks) {
			// cancel(true) interrupts the worker. A cancelled task gets onCancelled instead of
			// onPostExecute, which is why its view and callback stay untouched.
			task.cancel(true);
		}
		mTasks.clear();
	}

	private static Bitmap downloadBitmap(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Allows 15 s to connect and 30 s to read. A timeout lands in the catch and gives
			// null.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			// Any status other than 200 gives null, as does a stream that BitmapFactory cannot
			// decode.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private class DownloadTask extends AsyncTask<Void, Void, Bitmap> {
		private String mUrl;
		private ImageView mImageView;
		private CallBack mCallBack;

		DownloadTask(String url, ImageView imageView, CallBack callBack) {
			mUrl = url;
			mImageView = imageView;
			mCallBack = callBack;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			return downloadBitmap(mUrl);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			mTasks.remove(this);
			if (bitmap == null) {
				return;
			}
			mImageView.setImageBitmap(bitmap);
			if (mCallBack != null) {
				mCallBack.bitmapAddToList(bitmap, mUrl, mImageView);
			}
		}
	}
}
