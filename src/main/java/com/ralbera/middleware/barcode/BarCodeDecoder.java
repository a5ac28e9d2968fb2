/*
 * Decodes a barcode from a Bitmap on its own worker thread and reports the text back through a
 * caller-supplied Handler. run() gives the thread a Looper, binds mDecodeHandler to it and posts
 * itself a START message. Handling START decodes the image, sends DECODEOK with the text or
 * DECODEFAIL to mMainHandler, then posts STOP, which quits the Looper and ends the thread.
 * mStopFlag is shared with stopDecoder(), which another thread may call to abandon pixel
 * conversion early.
 */
package com.ralbera.middleware.barcode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

public class BarCodeDecoder extends Thread {
	private Handler mMainHandler = null;
	private Handler mDecodeHandler = null;
	private boolean mStopFlag = false;
	private Bitmap mBitmap = null;

	public BarCodeDecoder(Handler mainHandler, Bitmap bmp) {
		mMainHandler = mainHandler;
		mBitmap = bmp;
	}

	/**
	 * If this runs before run() has created mDecodeHandler, only the flag is set; conversion then
	 * sees the flag, returns null, and DECODEFAIL is reported.
	 */
	public void stopDecoder() {
		mStopFlag = true;
		if (mDecodeHandler != null) {
			Message msg = new Message();
			msg.what = BarCodeCommonUtil.ZXING_THREAD_STOP;
			mDecodeHandler.sendMessage(msg);
		}
	}

	@Override
	public void run() {
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}

		// The no-argument Handler binds to the Looper of the thread executing run(), so decoding
		// happens off the caller's thread.
		mDecodeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == BarCodeCommonUtil.ZXING_THREAD_STOP) {
					Looper looper = getLooper();
					// This guard keeps STOP from ever quitting the main thread's Looper.
					if (Looper.getMainLooper() != looper) {
						looper.quit();
					}
				} else if (msg.what == BarCodeCommonUtil.ZXING_THREAD_START) {
					String decodeStr = decodeImageToText(mBitmap);
					Message msgback = new Message();
					if (decodeStr != null) {
						Bundle bundle = new Bundle();
						bundle.putString(
								BarCodeCommonUtil.ZXingDecodeKey,
								decodeStr);
						msgback.setData(bundle);
						msgback.what = BarCodeCommonUtil.ZXING_THREAD_DECODEOK;
					} else {
						msgback.what = BarCodeCommonUtil.ZXING_THREAD_DECODEFAIL;
					}
					mMainHandler.sendMessage(msgback);

					// Posting STOP after the reply lets Looper.loop() return; without it the
					// thread would stay parked after decoding.
					stopDecoder();
                }
            }
        };

		Message msg = new Message();
		msg.what = BarCodeCommonUtil.ZXING_THREAD_START;
		mDecodeHandler.sendMessage(msg);

		Looper.loop();
	}

	private String decodeImageToText(Bitmap bmp) {
		String decodeStr = null;
		if (bmp == null) {
			return decodeStr;
		}
		try {
			int nWidth = bmp.getWidth();
			int nHeight = bmp.getHeight();
			int[] pixels = new int[nWidth * nHeight * 4];
			bmp.getPixels(pixels, 0, nWidth, 0, 0, nWidth, nHeight);

			// convert the ARGB pixels to grayscale luminance bytes
			int offset = 0;
			byte[] bytePixels = new byte[nWidth * nHeight * 4];
			// x walks rows and y walks columns; offset is the index of the current row's first
			// pixel, advanced by nWidth after each row.
			for (int x = 0; x < nHeight; x++) {
				if (mStopFlag) {
					return null;
				} else {
					for (int y = 0; y < nWidth; y++) {
						if (mStopFlag) {
							return null;
						} else {
							int value = pixels[offset + y];
							int rvalue = (value >> 16) & 0xFF;
							int gvalue = (value >> 8) & 0xFF;
							int bvalue = value & 0xFF;
							// Luminance is the plain mean of R, G and B, ignoring alpha:
							// 0xFF336699 gives (51+102+153)/3 = 102.
							value = (rvalue + gvalue + bvalue) / 3;
							bytePixels[offset + y] = (byte) value;
						}
					}
				}
				offset += nWidth;
			}

			// The gray bytes are passed to ZXing as a Y plane covering the whole image, uncropped
			// and not mirrored.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
					bytePixels, nWidth, nHeight, 0, 0, nWidth, nHeight, false);
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));

			MultiFormatReader reader = new MultiFormatReader();
			Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
			hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
			// decode throws when no barcode is found; the catch below turns that into a null
			// result and hence DECODEFAIL.
			Result result = reader.decode(bitmap, hints);

			decodeStr = result.getText();
		} catch (Exception e) {
			e.printStackTrace();
			decodeStr = null;
		}

		return decodeStr;
	}
}
