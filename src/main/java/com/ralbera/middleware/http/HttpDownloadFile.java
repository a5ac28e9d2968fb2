/*
 * Downloads a URL into a local file on a pooled worker and reports percentage progress and one
 * final status through a caller-supplied callback. download only validates its arguments and
 * queues a DownloadRunnable. The runnable calls doDownload, which issues the GET, hands the body
 * stream to write and then releases the entity. The mIsCancel flag is shared by the caller's
 * cancle and the worker, which checks it before the request and after each read. downloadFinished
 * clears it so that the next download starts uncanceled.
 */
package com.ralbera.middleware.http;

import android.content.Context;

import com.ralbera.middleware.threads.KhhThreadPool;
import com.ralbera.middleware.ui.BaseRunnable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public class HttpDownloadFile {
	
	private KhhHttpClient mHttpClient = null;
	private KhhThreadPool mThreadPool = null;
	private boolean mIsCancel = false;
	
	private static final int KHH_DOWNLOAD_FILE_BUF_MAX_LEN = 2 * 1024;
	private static final int KHH_DOWNLOAD_FILE_DEFAULT_MAX_PROGRESS_VALUE = 99;
	private static final int KHH_DOWNLOAD_FILE_DEFAULT_SETP_PROGRESS_VALUE = 2;
	
	/**
	 * As a non-static inner class, a callback can only be created through an HttpDownloadFile
	 * instance; its methods run on the thread that executes the download.
	 */
	public abstract class DownloadCallBack{
		
		public static final int KHH_DOWNLOAD_STATUS_FAIL = -1;
		public static final int KHH_DOWNLOAD_STATUS_SUCCESS = 0;
		public static final int KHH_DOWNLOAD_STATUS_CANCELED = -2;
		
		abstract public void updateProgress(int nProgress);
		abstract public void downloadFinish(int nStatus);
	}
	
	public HttpDownloadFile(Context context){
		mHttpClient = KhhHttpClient.getInstance(context);
		mThreadPool = KhhThreadPool.getInstance();
	}
	
	public void cancle(){
		mIsCancel = true;
	}
	
	public void download(String url, String savePath, DownloadCallBack callBack){
		// Invalid arguments return without queuing anything, so the callback is never called.
		if(url != null && url.length() > 0){
			if(savePath != null && savePath.length() > 0){
				if(callBack != null){
					if(mThreadPool != null){
						DownloadRunnable runnable = new DownloadRunnable();
						if(runnable != null){
							// The order matters: DownloadRunnable.setParams reads the URL, the
							// save path and the callback from these positions.
							runnable.setParams(new Object[]{url, savePath, callBack});
							mThreadPool.runInThread(runnable);
						}
					}
				}
			}
		}
	}
	
	private void doDownload(String url, String savePath, DownloadCallBack callBack){
		if(url == null || url.length() <= 0 
				|| savePath == null || savePath.length() <= 0
				|| callBack == null){
			downloadFinished(callBack, DownloadCallBack.KHH_DOWNLOAD_STATUS_FAIL);
			return;
		}
		
		if(mHttpClient == null){
			downloadFinished(callBack, DownloadCallBack.KHH_DOWNLOAD_STATUS_FAIL);
			return;
		}
		
		// A cancel requested before the worker starts skips the request and reports canceled.
		if(mIsCancel){
			downloadFinished(callBack, DownloadCallBack.KHH_DOWNLOAD_STATUS_CANCELED);
			return;
		}
		
		HttpEntity entity = null;
		try{
			HttpResponse response = mHttpClient.get(url, null);
			if(response == null){
				downloadFinished(callBack, DownloadCallBack.KHH_DOWNLOAD_STATUS_FAIL);
				return;
			}
			
			entity = response.getEntity();
			if(entity == null){
				downloadFinished(callBack, DownloadCallBack.KHH_DOWNLOAD_STATUS_FAIL);
				return;
			}
			
			long nLength = entity.getContentLength();
			InputStream inputStream = entity.getContent();
			if(inputStream == null){
				downloadFinished(callBack, DownloadCallBack.KHH_DOWNLOAD_STATUS_FAIL);
				entity.consumeContent();
				return;
			}
			
			// write returns the status; the stream and the entity are released before the callback
			// receives it.
			int nStatus = write(inputStream, nLength, savePath, callBack);
			inputStream.close();
			entity.consumeContent();
			downloadFinished(callBack, nStatus);
		}catch (Exception e) {
			e.printStackTrace();
			if(entity != null){
				try {
					entity.consumeContent();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			callBack.downloadFinish(DownloadCallBack.KHH_DOWNLOAD_STATUS_FAIL);
		}
	
	}
	
	private int write(InputStream inputStream, long nLength, String savePath, DownloadCallBack callBack){
		int nStatus = DownloadCallBack.KHH_DOWNLOAD_STATUS_FAIL;
	
		if(inputStream != null){
			if(savePath != null && savePath.length() > 0){
				File savefile = new File(savePath);
				if(savefile != null){
					// Any existing file at the path is replaced, not appended to.
					if(savefile.exists()){
						savefile.delete();
					}
					
					try{
						FileOutputStream fos = new FileOutputStream(savefile);
						if(fos != null){
							int nHasRead = 0;
							byte[] buf = new byte[KHH_DOWNLOAD_FILE_BUF_MAX_LEN];
							if(buf != null){
								int nProgress = 0;
								while(true){
									int numread = inputStream.read(buf);
									if(numread <= 0){
										break;
									}
									
									// Checked after a read but before that chunk is written, so
									// the chunk read when the cancel is seen is dropped and the
									// partial file stays on disk.
									if(mIsCancel){
										break;
									}
									
									nHasRead += numread;
									int nBeforeProgress = nProgress;
									
									// 计算进度条位置
									if (nLength > 0) {
										// With a known length, this is the percentage of bytes
										// read; for example, 2048 of 10000 bytes gives 20. It is
										// capped at 100 in case more bytes arrive than announced.
										nProgress = (int) (((float) nHasRead / (float) nLength) * 100);
										if (nProgress > 100) {
											nProgress = 100;
										}
									} else {
										// With an unknown length, each chunk adds 2, held at 99 so
										// that completion is never claimed early; the 50th chunk
										// would reach 100 and is clamped.
										nProgress += KHH_DOWNLOAD_FILE_DEFAULT_SETP_PROGRESS_VALUE;		
										if (nProgress >= KHH_DOWNLOAD_FILE_DEFAULT_MAX_PROGRESS_VALUE) {
											nProgress = KHH_DOWNLOAD_FILE_DEFAULT_MAX_PROGRESS_VALUE;
										}
									}
									
									// Only increases are reported, so chunks that leave the
									// whole-number percentage unchanged trigger no callback.
									if(nProgress > nBeforeProgress){
										callBack.updateProgress(nProgress);
									}
									
									// 写入到文件中
									fos.write(buf, 0, numread);
								}
									
								fos.flush();
								fos.close();
								
								// Success needs some data and, with a known length, at least 99
								// percent read, for example 9900 of 10000 bytes. A stream that
								// ends earlier or delivers nothing reports fail unless canceled.
								if(nHasRead > 0 && (nLength <= 0 || nProgress >= KHH_DOWNLOAD_FILE_DEFAULT_MAX_PROGRESS_VALUE) 
										&& !mIsCancel){
									nStatus = DownloadCallBack.KHH_DOWNLOAD_STATUS_SUCCESS;
								}else if(mIsCancel){
									nStatus = DownloadCallBack.KHH_DOWNLOAD_STATUS_CANCELED;
								}
							}else{
								fos.close();
							}
						}
					}catch(Exception e){
						// An I/O error leaves nStatus at fail.
						e.printStackTrace();
					}
				}
			}
		}
		
		return nStatus;
	}
	
	private void downloadFinished(DownloadCallBack callBack, int nStatus){
		mIsCancel = false;
		
		if(callBack != null){
			callBack.downloadFinish(nStatus);
		}
	}
	
	private class DownloadRunnable implements BaseRunnable{

		private DownloadCallBack mCallBack = null;
		private String mUrl = null;
		private String mSavePath = null;
		
		@Override
		public void run() {
			doDownload(mUrl, mSavePath, mCallBack);
		}

		@Override
		public <T> void setParams(T... params) {
			// The casts assume the array built in download; any other types throw
			// ClassCastException here.
			mUrl = (String)params[0];
			mSavePath = (String)params[1];
			mCallBack = (DownloadCallBack)params[2];
		}
		
	}
}
