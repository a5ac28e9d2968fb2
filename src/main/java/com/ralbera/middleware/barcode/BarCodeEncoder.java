/*
 * Renders a string as a barcode Bitmap on its own worker thread, following the same message flow
 * as the decoder. run() prepares a Looper, binds mEncodeHandler, posts START and loops. START
 * encodes mEncodeStr in mFormat, sends ENCODEOK with the bitmap under ZXingEncodeKey, or
 * ENCODEFAIL, to mMainHandler, then posts STOP to quit the Looper. stopEncoder() sets mStopFlag,
 * which the pixel loop polls so it can abandon work.
 */
package com.ralbera.middleware.barcode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

public class BarCodeEncoder extends Thread {
	private Handler mMainHandler = null;
	private Handler mEncodeHandler = null;
	private boolean mStopFlag = false;
	private String mEncodeStr = null;
	/**
	 * Read only when START is handled, so setFormat should be called before start(); a change
	 * after encoding has begun does not affect that image.
	 */
	private BarcodeFormat mFormat = BarcodeFormat.QR_CODE;

	public BarCodeEncoder(Handler mainHandler, String encodeStr) {
		mMainHandler = mainHandler;
		mEncodeStr = encodeStr;
	}

	public void stopEncoder() {
		mStopFlag = true;
		if (mEncodeHandler != null) {
			Message msg = new Message();
			msg.what = BarCodeCommonUtil.ZXING_THREAD_STOP;
			mEncodeHandler.sendMessage(msg);
		}
	}

	@Override
	public void run() {
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}

		mEncodeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == BarCodeCommonUtil.ZXING_THREAD_STOP) {
					Looper looper = getLooper();
					if (Looper.getMainLooper() != looper) {
						looper.quit();
					}
				} else if (msg.what == BarCodeCommonUtil.ZXING_THREAD_START) {
					Bitmap bmp = EncodeTextToImage(mEncodeStr);
					Message msgback = new Message();
					if (bmp != null) {
						Bundle bundle = new Bundle();
						bundle.putParcelable(BarCodeCommonUtil.ZXingEncodeKey,
								bmp);
						msgback.setData(bundle);
						msgback.what = BarCodeCommonUtil.ZXING_THREAD_ENCODEOK;
					} else {
						msgback.what = BarCodeCommonUtil.ZXING_THREAD_ENCODEFAIL;
					}
					mMainHandler.sendMessage(msgback);

					// Without this STOP the thread would remain in Looper.loop() after replying.
					stopEncoder();
                }
            }
        };

		Message msg = new Message();
		msg.what = BarCodeCommonUtil.ZXING_THREAD_START;
		mEncodeHandler.sendMessage(msg);

		Looper.loop();
	}

	private Bitmap EncodeTextToImage(String encodeStr) {
		Bitmap bitmap = null;
		// Null or empty text yields a null bitmap, and so ENCODEFAIL, without calling ZXing.
		if (encodeStr == null || encodeStr.length() <= 0) {
			return bitmap;
		}

		try {
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");

			// 100x100 is only the requested size; the writer may return a matrix of a different
			// size, so the real dimensions are read back before the bitmap is allocated.
			int nWidth = 100;
			int nHeight = 100;
			MultiFormatWriter writer = new MultiFormatWriter();
			BitMatrix bitMatrix = writer.encode(encodeStr, mFormat, nWidth,
					nHeight, hints);

			nWidth = bitMatrix.getWidth();
			nHeight = bitMatrix.getHeight();

			bitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
			for (int x = 0; x < nWidth; x++) {
				if (mStopFlag) {
					return null;
				} else {
					for (int y = 0; y < nHeight; y++) {
						if (mStopFlag) {
							return null;
						} else {
							// Set matrix modules become black pixels and the rest white, with one
							// setPixel call per cell.
							bitmap.setPixel(x, y,
									bitMatrix.get(x, y) ? Color.BLACK
											: Color.WHITE);
						}
					}
				}
			}
		} catch (WriterException e) {
			// Only WriterException is caught here; it becomes a null bitmap and hence ENCODEFAIL.
			e.printStackTrace();
			bitmap = null;
		}

		return bitmap;
	}

	public BarcodeFormat getFormat() {
		return mFormat;
	}

	public void setFormat(BarcodeFormat format) {
		mFormat = format;
	}
}
